/*
 * Loads the user's projects through ZXAuditionPresenter.inprojList and lists their names under a
 * count line. Subclasses change the request by overriding load(), which onCreate calls once the
 * layout is set.
 */
package io.dcloud.botong.activity.zxcourse;

import android.os.Bundle;

import io.dcloud.botong.R;
import io.dcloud.botong.base.BaseActivity;
import io.dcloud.botong.bean.zxcourse.ZXCourseProlistBean;
import io.dcloud.botong.presenter.course.ZXAuditionPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** My projects, by name. */
public class ZXStudentAllProjectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen);
        // load() runs after setContentView, because the answer fills views of R.layout.screen.
        load();
    }

    protected void load() {
        new ZXAuditionPresenter(this).inprojList(new HashMap<>());
    }

    public void onScuess(Object o) {
        if (o instanceof ZXCourseProlistBean) {
            ZXCourseProlistBean bean = (ZXCourseProlistBean) o;
            List<String> names = new ArrayList<>();
            // A missing data list counts as no projects, so the line reads 暂无项目 and the list is
            // set empty.
            if (bean.data != null) {
                for (ZXCourseProlistBean.DataBean project : bean.data) {
                    names.add(project.name);
                }
            }
            line("我的项目: ", names.isEmpty() ? "暂无项目" : names.size() + "个");
            rows(names, null);
        }
    }
}
