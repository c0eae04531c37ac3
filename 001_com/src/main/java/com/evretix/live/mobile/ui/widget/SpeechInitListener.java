package com.evretix.live.mobile.ui.widget;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;

class SpeechInitListener implements InitListener {
    final BottomNavigationView owner;

    SpeechInitListener(BottomNavigationView owner) {
        this.owner = owner;
    }

    @Override
    public void onInit(int code) {
        // A nonzero code means initialisation failed. initRetries works as a one-shot flag, so the
        // recognizer and dialog are recreated at most once, with the owner's initListener.
        if (code != 0) {
            System.out.println("初始化失败");
            if (this.owner.initRetries == 0) {
                this.owner.initRetries = 1;
                this.owner.speechRecognizer = SpeechRecognizer.createRecognizer(this.owner.context, this.owner.initListener);
                this.owner.recognizerDialog = new RecognizerDialog(this.owner.context, this.owner.initListener);
                return;
            }
            return;
        }
        System.out.println("初始化成功");
    }
}
