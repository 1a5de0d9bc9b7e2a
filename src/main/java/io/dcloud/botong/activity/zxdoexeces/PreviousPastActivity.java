/*
 * Requests past papers with type 2 through ZXBankPreviousPastPresenter and lists one row for each
 * paper. The presenter is kept in a field so onDestroy can stop the same instance that onCreate
 * started.
 */
package io.dcloud.botong.activity.zxdoexeces;

import android.os.Bundle;

import io.dcloud.botong.R;
import io.dcloud.botong.base.BaseActivity;
import io.dcloud.botong.bean.zxtopic.PreviousPastBean;
import io.dcloud.botong.presenter.question.ZXBankPreviousPastPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Past papers (type 2). */
public class PreviousPastActivity extends BaseActivity {
    private ZXBankPreviousPastPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen);
        presenter = new ZXBankPreviousPastPresenter(this);
        HashMap<String, Object> query = new HashMap<>();
        query.put("type", 2);
        // type goes in the query map, and the first map is sent empty.
        presenter.getData(new HashMap<>(), query);
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter before the base class tears the activity down.
        presenter.stop();
        super.onDestroy();
    }

    public void onScuess(Object o) {
        if (o instanceof PreviousPastBean) {
            rows(papers((PreviousPastBean) o), null);
        }
    }

    /** A paper a row: its title, and how many of its questions the user did. */
    public static List<String> papers(PreviousPastBean bean) {
        List<String> rows = new ArrayList<>();
        for (PreviousPastBean.DataBean paper : bean.data) {
            // For example, title 模拟卷, done 3 and count 20 give "模拟卷  已做3/20题", with two spaces
            // after the title.
            rows.add(paper.title + "  已做" + paper.done + "/" + paper.count + "题");
        }
        return rows;
    }
}
