/*
 * Asks ZXAuditionPresenter.analyse for study durations and shows the total and today's minutes and
 * the number of study days as three labelled lines.
 */
package io.dcloud.botong.activity.zxcourse;

import android.os.Bundle;

import io.dcloud.botong.R;
import io.dcloud.botong.base.BaseActivity;
import io.dcloud.botong.bean.zxcourse.ZXCourseDurationBean;
import io.dcloud.botong.presenter.course.ZXAuditionPresenter;

import java.util.HashMap;

/** Study-time analysis. */
public class ZXCourseRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen);
        new ZXAuditionPresenter(this).analyse(new HashMap<>());
    }

    public void onScuess(Object o) {
        // An answer without data leaves the screen as it was, with no message.
        if (o instanceof ZXCourseDurationBean && ((ZXCourseDurationBean) o).data != null) {
            ZXCourseDurationBean.DataBean duration = ((ZXCourseDurationBean) o).data;
            line("累计学习: ", duration.total + "分钟");
            line("今日学习: ", duration.today + "分钟");
            line("学习天数: ", duration.days + "天");
        }
    }
}
