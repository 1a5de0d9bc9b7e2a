/*
 * Lists the lives of my projects using the shared row format from ZXLiveFragment.
 */
package io.dcloud.botong.fragment.zxcourse;

import android.os.Bundle;
import android.view.View;

import io.dcloud.botong.adapter.zxcourse.ZXLiveStreamAdapter;
import io.dcloud.botong.base.BaseFragment;
import io.dcloud.botong.bean.zxcourse.CourseLiveBean;
import io.dcloud.botong.bean.zxlive.ZXLiveStreamBean;
import io.dcloud.botong.fragment.zxlivestreaming.ZXLiveFragment;
import io.dcloud.botong.presenter.course.ZXCourseLivePresenter;

import java.util.HashMap;

/** Upcoming lives of my projects; a tap books one. */
public class ZXLiveStreamingFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter is created inline; no field keeps it, and nothing stops it.
        new ZXCourseLivePresenter(this).starts(new HashMap<>(), new HashMap<>());
    }

    public void onScuess(Object o) {
        if (o instanceof CourseLiveBean) {
            ZXLiveStreamAdapter adapter = new ZXLiveStreamAdapter(getActivity());
            // CourseLiveBean carries ZXLiveStreamBean items, so ZXLiveFragment.row formats each
            // one and the id goes with it.
            for (ZXLiveStreamBean.DataBean live : ((CourseLiveBean) o).data) {
                adapter.add(live.id, ZXLiveFragment.row(live));
            }
            // The adapter is both the row source and the tap handler.
            rows(adapter, adapter);
        }
    }
}
