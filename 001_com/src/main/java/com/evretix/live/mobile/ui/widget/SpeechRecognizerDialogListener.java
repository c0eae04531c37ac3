/*
 * Passes speech results to BottomNavigationView one at a time: searching is set before
 * onRecognizeResult and stays set until a dismiss or resume clears it, so any results in between
 * are dropped. Errors are only printed.
 */
package com.evretix.live.mobile.ui.widget;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

class SpeechRecognizerDialogListener implements RecognizerDialogListener {
    final BottomNavigationView owner;

    SpeechRecognizerDialogListener(BottomNavigationView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
        if (!this.owner.searching) {
            this.owner.searching = true;
            this.owner.onRecognizeResult(recognizerResult);
        }
    }

    @Override
    public void onError(SpeechError speechError) {
        System.out.println(speechError.getPlainDescription(true));
    }
}
