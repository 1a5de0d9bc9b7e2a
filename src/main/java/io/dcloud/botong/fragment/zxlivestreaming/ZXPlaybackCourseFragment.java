/*
 * Shows one row per course from the playback reply. Each row holds the course name and then its
 * lives, one per line, in the shared live format.
 */
package io.dcloud.botong.fragment.zxlivestreaming;

import android.os.Bundle;
import android.view.View;

import io.dcloud.botong.base.BaseFragment;
import io.dcloud.botong.bean.zxlive.ZXLiveStreamBean;
import io.dcloud.botong.bean.zxlive.ZXPlaybackCourseBean;
import io.dcloud.botong.presenter.live.NewLivePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Playbacks of my projects, a course a row. */
public class ZXPlaybackCourseFragment extends BaseFragment {
    private NewLivePresenter presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = new NewLivePresenter(this);
        // Only one map is passed; the reply is the ZXPlaybackCourseBean branch below.
        presenter.livePlayBackCourse(new HashMap<>());
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    public void onScuess(Object o) {
        if (o instanceof ZXPlaybackCourseBean) {
            List<String> rows = new ArrayList<>();
            for (ZXPlaybackCourseBean.DataBean course : ((ZXPlaybackCourseBean) o).data) {
                // A course with two lives becomes three lines: its name, then each live indented
                // by two spaces.
                StringBuilder row = new StringBuilder(course.name);
                for (ZXLiveStreamBean.DataBean live : course.lives) {
                    row.append("\n  ").append(ZXLiveFragment.row(live));
                }
                rows.add(row.toString());
            }
            // The rows have no tap listener.
            rows(rows, null);
        }
    }
}
