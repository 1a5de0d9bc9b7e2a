/*
 * Loads playbacks for the date in a text field, once when the view is created and again on each
 * query tap. Each reply replaces the count line and the rows.
 */
package io.dcloud.botong.fragment.zxlivestreaming;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import io.dcloud.botong.base.BaseFragment;
import io.dcloud.botong.bean.zxlive.ZXLiveStreamBean;
import io.dcloud.botong.presenter.live.NewLivePresenter;

import java.util.HashMap;
import java.util.List;

/** Playbacks of my projects, of one day (yyyy-MM-dd) or, with the field empty, of all days. */
public class ZXPlaybackTimeFragment extends BaseFragment {
    private NewLivePresenter presenter;
    /**
     * The field from input(); load() reads it on every call.
     */
    private EditText date;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = new NewLivePresenter(this);
        // The query button calls load() again with the field's current text.
        date = input("日期 yyyy-MM-dd（空为全部）", "查询", v -> load());
        // The first load runs with the field still empty, so it asks for all days.
        load();
    }

    private void load() {
        HashMap<String, Object> fields = new HashMap<>();
        // The date is sent trimmed, as typed, and nothing checks its format.
        fields.put("date", date.getText().toString().trim());
        presenter.LivePlayBackTime(new HashMap<>(), fields);
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    public void onScuess(Object o) {
        if (o instanceof ZXLiveStreamBean) {
            List<String> rows = ZXLiveFragment.rows((ZXLiveStreamBean) o);
            // For example, four playbacks show 4个, and none show 暂无.
            line("回放: ", rows.isEmpty() ? "暂无" : rows.size() + "个");
            rows(rows, null);
        }
    }
}
