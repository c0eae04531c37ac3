/*
 * Login-choice screen for posting comments: it gets the CyanSdk singleton, inflates the layout and
 * then attaches one click listener to each of four login buttons. Each listener receives this
 * activity.
 */
package com.evretix.live.mobile.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.evretix.live.mobile.R;
import com.sohu.cyan.android.sdk.api.CyanSdk;

public class CommentByLoginActivity extends Activity {
    
    CyanSdk cyanSdk;
    
    /**
     * findViewById needs the content view, so this must run after setContentView in onCreate.
     */
    private void bindLoginButtons() {
        Button btnSinaWeibo = (Button)findViewById(R.id.loginweibo);
        Button btnQQ = (Button)findViewById(R.id.loginqq);
        Button btnSohu = (Button)findViewById(R.id.loginsohu);
        Button btnAnonymous = (Button)findViewById(R.id.loginsso);
        
        btnSinaWeibo.setOnClickListener(new SinaWeiboLoginClickListener(this));
        btnQQ.setOnClickListener(new QqLoginClickListener(this));
        btnSohu.setOnClickListener(new SohuLoginClickListener(this));
        btnAnonymous.setOnClickListener(new AnonymousLoginClickListener(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The SDK instance is fetched before the buttons are bound, so it is already set when any
        // listener reaches it through this activity.
        cyanSdk = CyanSdk.getInstance(this);
        
        setContentView(R.layout.comment_by_login);
        
        bindLoginButtons();
        
    }

}
