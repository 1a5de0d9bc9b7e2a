/*
 * Requests the upcoming lives and shows each as a tappable row. It also provides the row format
 * that the other live and playback screens share. Subclasses choose the request they send and,
 * through adapter(), the adapter, while keeping onScuess and onDestroy. presenter is protected so
 * a subclass can set it in its own onViewCreated, and onDestroy stops whichever presenter was set.
 */
package io.dcloud.botong.fragment.zxlivestreaming;

import android.os.Bundle;
import android.view.View;

import io.dcloud.botong.adapter.TextAdapter;
import io.dcloud.botong.adapter.zxlive.ZXLiveTwoAdapter;
import io.dcloud.botong.base.BaseFragment;
import io.dcloud.botong.bean.zxlive.ZXLiveStreamBean;
import io.dcloud.botong.presenter.live.NewLivePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** All upcoming lives; a tap books one. */
public class ZXLiveFragment extends BaseFragment {
    protected NewLivePresenter presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = new NewLivePresenter(this);
        // The reply is a ZXLiveStreamBean.
        presenter.update(new HashMap<>(), new HashMap<>());
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    /** The adapter whose taps book a live through this screen's branch of LiveDirePresenter. */
    protected TextAdapter adapter() {
        // Subclasses override this, and onScuess calls it once for each reply.
        return new ZXLiveTwoAdapter(getActivity());
    }

    public void onScuess(Object o) {
        if (o instanceof ZXLiveStreamBean) {
            TextAdapter adapter = adapter();
            for (ZXLiveStreamBean.DataBean live : ((ZXLiveStreamBean) o).data) {
                // The live's id is stored with its row so the adapter can act on a tap.
                adapter.add(live.id, row(live));
            }
            rows(adapter, adapter);
        }
    }

    /** A live as a row: its name, teacher and start, and whether it is booked. */
    public static String row(ZXLiveStreamBean.DataBean live) {
        // For example, a live with booked 1 ends in （已预约）; any other value adds nothing.
        return live.name + "  " + live.teacher + "  " + live.start + (live.booked == 1 ? "（已预约）" : "");
    }

    /** The lives as rows. */
    public static List<String> rows(ZXLiveStreamBean bean) {
        // Keeps the order of bean.data and drops the ids, so these rows can't be tied back to a
        // live.
        List<String> rows = new ArrayList<>();
        for (ZXLiveStreamBean.DataBean live : bean.data) {
            rows.add(row(live));
        }
        return rows;
    }
}
