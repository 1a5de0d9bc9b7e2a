/*
 * Accepts presenter answers and ignores every one of them, so nothing is shown.
 */
package io.dcloud.botong.activity.zxmy;

import io.dcloud.botong.base.BaseActivity;

/** No presenter is built for this screen; it has only the callbacks the presenters name. */
public class ZXInformationListActivity extends BaseActivity {

    public void onScuess(Object o) {
    }
}
