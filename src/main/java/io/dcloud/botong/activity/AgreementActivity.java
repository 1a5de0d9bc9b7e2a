/*
 * Loads one agreement through ZXAgreementPresenter and shows the answer as labelled lines: its
 * title, its signed state and then its content.
 */
package io.dcloud.botong.activity;

import android.os.Bundle;

import io.dcloud.botong.R;
import io.dcloud.botong.base.BaseActivity;
import io.dcloud.botong.bean.zxcourse.ZXAgreementBean;
import io.dcloud.botong.presenter.course.ZXAgreementPresenter;

import java.util.HashMap;

/** An agreement, by the extra "id" (1 when not given), and whether the user signed it. */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen);
        HashMap<String, Object> query = new HashMap<>();
        query.put("id", getIntent().getIntExtra("id", 1));
        // The first map goes out empty, and only the query carries the id.
        new ZXAgreementPresenter(this).starts(new HashMap<>(), query);
    }

    public void onScuess(Object o) {
        if (o instanceof ZXAgreementBean) {
            ZXAgreementBean.DataBean agreement = ((ZXAgreementBean) o).data;
            // With no data, the server's msg takes the unlabelled line by itself.
            if (agreement == null) {
                line("", ((ZXAgreementBean) o).msg);
                return;
            }
            line("", agreement.title);
            line("状态: ", agreement.sign == 1 ? "已签署" : "未签署");
            // Lines are keyed by label, so the title's "" and the content's "\n" must differ, or
            // one would replace the other; the "\n" label also starts the content on a line of its
            // own.
            line("\n", agreement.content);
        }
    }
}
