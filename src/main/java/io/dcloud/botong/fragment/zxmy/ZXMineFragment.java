/*
 * Shows the user's name and phone from the profile reply, and a notice when the red-status reply
 * has a positive status.
 */
package io.dcloud.botong.fragment.zxmy;

import android.os.Bundle;
import android.view.View;

import io.dcloud.botong.base.BaseFragment;
import io.dcloud.botong.bean.RedStatusBean;
import io.dcloud.botong.bean.zxcourse.ZXPersonalBean;
import io.dcloud.botong.presenter.my.ZXAskQuestionPresenter;

import java.util.HashMap;

/** My name and phone, and a mark when a question of mine has a new answer. */
public class ZXMineFragment extends BaseFragment {
    private ZXAskQuestionPresenter presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = new ZXAskQuestionPresenter(this);
        // The reply is the ZXPersonalBean branch, which writes two lines.
        presenter.postCode(new HashMap<>());
        // The reply is the RedStatusBean branch.
        presenter.getRed(new HashMap<>());
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    public void onScuess(Object o) {
        if (o instanceof ZXPersonalBean) {
            line("姓名: ", ((ZXPersonalBean) o).data.name);
            line("手机: ", ((ZXPersonalBean) o).data.phone);
        } else if (o instanceof RedStatusBean && ((RedStatusBean) o).data.status > 0) {
            line("答疑: ", "有新回复");
        }
    }
}
