/*
 * Lists the courses of one project, or of all my projects, with a count line above the rows.
 */
package io.dcloud.botong.fragment.zxcourse;

import android.os.Bundle;
import android.view.View;

import io.dcloud.botong.base.BaseFragment;
import io.dcloud.botong.bean.zxcourse.ZXClassBean;
import io.dcloud.botong.presenter.course.ZXAuditionPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The courses of the project in the argument "pid", or without it, of my projects. */
public class ZXCourseTabFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        HashMap<String, Object> query = new HashMap<>();
        // Bundle.getInt gives 0 for a missing key, so containsKey is checked first; without it a
        // missing pid would be sent as 0 instead of being left out of the query.
        if (getArguments() != null && getArguments().containsKey("pid")) {
            query.put("pid", getArguments().getInt("pid"));
        }
        new ZXAuditionPresenter(this).getListClass(new HashMap<>(), query);
    }

    public void onScuess(Object o) {
        if (o instanceof ZXClassBean) {
            List<String> rows = new ArrayList<>();
            for (ZXClassBean.DataBean course : ((ZXClassBean) o).data) {
                rows.add(course.name + "  " + course.teacher);
            }
            // For example, three courses show 3门, and none show 暂无.
            line("课程: ", rows.isEmpty() ? "暂无" : rows.size() + "门");
            // The course rows get no tap listener.
            rows(rows, null);
        }
    }
}
