/*
 * Narrows the project list to entries whose buy is 1. presenter() builds a ZXBankQuestionPresenter
 * with this screen, as the parent's presenter() does.
 */
package io.dcloud.botong.activity.zxdoexeces;

import io.dcloud.botong.bean.zxtopic.ZXProjectBean;
import io.dcloud.botong.presenter.question.ZXBankQuestionPresenter;

/** Only the bought projects, through the presenter's own branch for this screen. */
public class ZXHaveBuyActivity extends ZXAllProjectActivity {

    @Override
    protected ZXBankQuestionPresenter presenter() {
        return new ZXBankQuestionPresenter(this);
    }

    @Override
    protected boolean shows(ZXProjectBean.DataBean project) {
        return project.buy == 1;
    }
}
