/*
 * Shows the extra "msg" as an unlabelled line. The startLogin methods in BaseActivity and
 * BaseFragment open it with the same message they toast.
 */
package io.dcloud.botong.activity.zxlogin;

import android.os.Bundle;

import io.dcloud.botong.R;
import io.dcloud.botong.base.BaseActivity;

/**
 * Stand-in for the sign-in screen, which is not rebuilt here: it shows the message it was opened with.
 */
public class ZXRegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen);
        line("", getIntent().getStringExtra("msg"));
    }
}
