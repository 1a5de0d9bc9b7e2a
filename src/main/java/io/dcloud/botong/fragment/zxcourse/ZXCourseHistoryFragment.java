/*
 * Lists one row per record from the history reply, showing the name, the date and the minutes
 * studied. The presenter is created inline and kept by no field.
 */
package io.dcloud.botong.fragment.zxcourse;

import android.os.Bundle;
import android.view.View;

import io.dcloud.botong.adapter.zxcourse.ZXCourseHistoryTwoAdapter;
import io.dcloud.botong.base.BaseFragment;
import io.dcloud.botong.bean.zxcourse.ZXCourseHistoryBean;
import io.dcloud.botong.presenter.course.ZXCourseHistoryPresenter;

import java.util.HashMap;

/** The latest study of each course; a tap asks whether it may be studied. */
public class ZXCourseHistoryFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        new ZXCourseHistoryPresenter(this).history(new HashMap<>(), new HashMap<>());
    }

    public void onScuess(Object o) {
        if (o instanceof ZXCourseHistoryBean) {
            ZXCourseHistoryTwoAdapter adapter = new ZXCourseHistoryTwoAdapter(getActivity());
            // Each record's id is stored next to its text in the adapter.
            for (ZXCourseHistoryBean.DataBean record : ((ZXCourseHistoryBean) o).data) {
                adapter.add(record.id, record.name + "  " + record.date + "  学习" + record.minutes + "分钟");
            }
            // The same adapter is passed as the row source and as the tap handler, so taps are
            // handled by ZXCourseHistoryTwoAdapter.
            rows(adapter, adapter);
        }
    }
}
