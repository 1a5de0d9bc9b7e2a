/*
 * Reuses the project list screen and its onScuess, changing only load(), which the parent's
 * onCreate calls.
 */
package io.dcloud.botong.activity.zxcourse;

import io.dcloud.botong.presenter.course.ZXAuditionPresenter;

import java.util.HashMap;

/** My bought projects: the same list, through the presenter's own branch for this screen. */
public class ZXStuHaveBuyActivity extends ZXStudentAllProjectActivity {

    @Override
    protected void load() {
        new ZXAuditionPresenter(this).inprojList(new HashMap<>());
    }
}
