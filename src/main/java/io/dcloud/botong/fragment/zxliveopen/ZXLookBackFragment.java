/*
 * Requests ended open classes and shows them as plain rows in the shared live format. The
 * presenter is kept so onDestroy can stop it.
 */
package io.dcloud.botong.fragment.zxliveopen;

import android.os.Bundle;
import android.view.View;

import io.dcloud.botong.base.BaseFragment;
import io.dcloud.botong.bean.zxlive.ZXLiveStreamBean;
import io.dcloud.botong.fragment.zxlivestreaming.ZXLiveFragment;
import io.dcloud.botong.presenter.live.NewLivePresenter;

import java.util.HashMap;

/** Open classes that have ended, to look back on. */
public class ZXLookBackFragment extends BaseFragment {
    private NewLivePresenter presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = new NewLivePresenter(this);
        // The reply is a ZXLiveStreamBean, handled below.
        presenter.LiveLookBack(new HashMap<>(), new HashMap<>());
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    public void onScuess(Object o) {
        if (o instanceof ZXLiveStreamBean) {
            // The rows are plain text with a null listener, so they don't respond to taps, unlike
            // the upcoming-live lists.
            rows(ZXLiveFragment.rows((ZXLiveStreamBean) o), null);
        }
    }
}
