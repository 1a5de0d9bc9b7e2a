/*
 * Reuses ZXLiveFragment's reply handling and onDestroy, and changes only the request sent and the
 * adapter class.
 */
package io.dcloud.botong.fragment.zxliveopen;

import android.os.Bundle;
import android.view.View;

import io.dcloud.botong.adapter.TextAdapter;
import io.dcloud.botong.adapter.zxlive.ZXLiveOpenTwoAdapter;
import io.dcloud.botong.fragment.zxlivestreaming.ZXLiveFragment;
import io.dcloud.botong.presenter.live.NewLivePresenter;

import java.util.HashMap;

/** Upcoming open classes; a tap books one. */
public class ZXOpenClassFragment extends ZXLiveFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Sets the inherited presenter without calling super, so the parent's update request is
        // never sent from here.
        presenter = new NewLivePresenter(this);
        presenter.openclass(new HashMap<>(), new HashMap<>());
    }

    @Override
    protected TextAdapter adapter() {
        return new ZXLiveOpenTwoAdapter(getActivity());
    }
}
