/*
 * Lists each day's study from the track reply, with the date first and then the course and its
 * minutes.
 */
package io.dcloud.botong.fragment.zxcourse;

import android.os.Bundle;
import android.view.View;

import io.dcloud.botong.adapter.zxcourse.ZXCourseCollQuesAdapter;
import io.dcloud.botong.base.BaseFragment;
import io.dcloud.botong.bean.zxcourse.ZXCourseHistoryBean;
import io.dcloud.botong.bean.zxcourse.ZXCourseTrackBean;
import io.dcloud.botong.presenter.course.ZXCourseHistoryPresenter;

import java.util.HashMap;

/** Minutes studied each day, by course; a tap asks whether that course may be studied. */
public class ZXCourseTrackFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        new ZXCourseHistoryPresenter(this).track(new HashMap<>(), new HashMap<>());
    }

    public void onScuess(Object o) {
        if (o instanceof ZXCourseTrackBean) {
            ZXCourseCollQuesAdapter adapter = new ZXCourseCollQuesAdapter(getActivity());
            // The track reply's items are ZXCourseHistoryBean.DataBean, the same type the history
            // screen uses.
            for (ZXCourseHistoryBean.DataBean day : ((ZXCourseTrackBean) o).data) {
                adapter.add(day.id, day.date + "  " + day.name + "  " + day.minutes + "分钟");
            }
            // The adapter is also the tap handler, and it uses the id stored with each row.
            rows(adapter, adapter);
        }
    }
}
