package io.dcloud.botong.fragment.zxliveopen;

import android.os.Bundle;
import android.view.View;

import io.dcloud.botong.adapter.zxlive.ZXLiveOpenTwoAdapter;
import io.dcloud.botong.base.BaseFragment;
import io.dcloud.botong.bean.zxlive.ZXLiveStreamBean;
import io.dcloud.botong.fragment.zxlivestreaming.ZXLiveFragment;
import io.dcloud.botong.presenter.live.NewLivePresenter;

import java.util.HashMap;

/** Upcoming open classes; a tap books one. */
public class ZXOpenClassFragment extends BaseFragment {
    private NewLivePresenter presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = new NewLivePresenter(this);
        presenter.openclass(new HashMap<>(), new HashMap<>());
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    public void onScuess(Object o) {
        if (o instanceof ZXLiveStreamBean) {
            ZXLiveOpenTwoAdapter adapter = new ZXLiveOpenTwoAdapter(getActivity());
            for (ZXLiveStreamBean.DataBean live : ((ZXLiveStreamBean) o).data) {
                adapter.add(live.id, ZXLiveFragment.row(live));
            }
            rows(adapter, adapter);
        }
    }
}
