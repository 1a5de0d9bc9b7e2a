package io.dcloud.botong.activity.zxlogin;

import io.dcloud.botong.base.BaseActivity;

/** No presenter gives this screen anything. */
public class ZXInterestedActivity extends BaseActivity {
}
