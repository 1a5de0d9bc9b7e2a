/*
 * Lists the question bank's projects from ZXBankQuestionPresenter.getFirst and, on a tap, asks
 * getcontinue for that project's resume point, which shows as a line above the list. Both answers
 * arrive at onScuess and are told apart by type. Subclasses choose the presenter through
 * presenter() and filter rows through shows(). presenter() runs once in onCreate, and that one
 * instance serves later taps and is stopped in onDestroy.
 */
package io.dcloud.botong.activity.zxdoexeces;

import android.os.Bundle;

import io.dcloud.botong.R;
import io.dcloud.botong.base.BaseActivity;
import io.dcloud.botong.bean.zxtopic.CountinueBean;
import io.dcloud.botong.bean.zxtopic.ZXProjectBean;
import io.dcloud.botong.presenter.question.ZXBankQuestionPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The question bank's projects; a tap shows where to go on in that project. */
public class ZXAllProjectActivity extends BaseActivity {
    private ZXBankQuestionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen);
        presenter = presenter();
        presenter.getFirst(new HashMap<>());
    }

    protected ZXBankQuestionPresenter presenter() {
        return new ZXBankQuestionPresenter(this);
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    /** Whether the list shows this project. */
    protected boolean shows(ZXProjectBean.DataBean project) {
        return true;
    }

    public void onScuess(Object o) {
        if (o instanceof ZXProjectBean) {
            // projects and rows are filled together, so a tapped position indexes the project
            // behind that row even when shows() skips some.
            List<ZXProjectBean.DataBean> projects = new ArrayList<>();
            List<String> rows = new ArrayList<>();
            for (ZXProjectBean.DataBean project : ((ZXProjectBean) o).data) {
                if (shows(project)) {
                    projects.add(project);
                    rows.add(row(project));
                }
            }
            rows(rows, (parent, view, position, id) -> {
                HashMap<String, Object> query = new HashMap<>();
                // For example, position 1 is the second project shown after filtering, not the
                // second one in the answer.
                query.put("pid", projects.get(position).id);
                presenter.getcontinue(new HashMap<>(), query);
            });
        } else if (o instanceof CountinueBean) {
            line("继续做题: ", where((CountinueBean) o));
        }
    }

    /** A project as a row: its name, and whether it is bought. */
    public static String row(ZXProjectBean.DataBean project) {
        // A buy of 1 appends 已购买 in full-width brackets; any other value appends nothing.
        return project.name + (project.buy == 1 ? "（已购买）" : "");
    }

    /** Where to go on: the paper and question, or why there is none. */
    public static String where(CountinueBean bean) {
        // For example, title 第一章 and index 5 give "第一章 第5题"; with no data, the server's msg is
        // returned instead.
        return bean.data == null ? bean.msg : bean.data.title + " 第" + bean.data.index + "题";
    }
}
