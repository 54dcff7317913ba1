/*
 * Login screen with two ripple buttons. Once a ripple animation finishes, onComplete picks the
 * next screen by view id: MainActivity for login, PhoneNumberActivity for sign-up. It then
 * finishes this activity so Back does not return to it. init looks up the views in the inflated
 * layout, so it must run after setContentView.
 */
package com.welsalia.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.welsalia.R;

public class LoginActivity extends AppCompatActivity implements RippleView.OnRippleCompleteListener {
    RippleView lsignUpBtnRipple, loginBtnRipple;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(LoginActivity.this);
        init();
    }

    public void init() {
        lsignUpBtnRipple = (RippleView) findViewById(R.id.lsignUpBtnRipple);
        loginBtnRipple = (RippleView) findViewById(R.id.loginBtnRipple);
        // The activity listens to both ripples itself, so onComplete has to tell them apart by id.
        loginBtnRipple.setOnRippleCompleteListener(this);
        lsignUpBtnRipple.setOnRippleCompleteListener(this);
    }


    @Override
    public void onComplete(RippleView rippleView) {
        Log.d("id", "" + rippleView.getId());
        // Any id other than these two falls through, and nothing happens.
        switch (rippleView.getId()) {
            case R.id.loginBtnRipple:
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.lsignUpBtnRipple:
                startActivity(new Intent(LoginActivity.this, PhoneNumberActivity.class));
                finish();
                break;
        }
    }
}
