/*
 * A tap sends ZXCourseHistoryPresenter.forbidden with the tapped row's id and this adapter as the
 * receiver, so the answer's msg shows as a toast.
 */
package io.dcloud.botong.adapter.zxcourse;

import android.content.Context;

import io.dcloud.botong.adapter.TextAdapter;
import io.dcloud.botong.presenter.course.ZXCourseHistoryPresenter;

import java.util.HashMap;
import java.util.Map;

/** Study track rows; a tap asks whether that course may be studied. */
public class ZXCourseCollQuesAdapter extends TextAdapter {
    public ZXCourseCollQuesAdapter(Context context) {
        super(context);
    }

    @Override
    protected void click(Map<String, Object> query) {
        new ZXCourseHistoryPresenter(this).forbidden(new HashMap<>(), query);
    }
}
