/*
 * Shows the user's questions as a scrolling column, with a title line from the profile reply.
 * onCreateView builds the layout in code and keeps the column in floors. onViewCreated asks for
 * the profile and for page 1 of the questions. Each QuestListBean reply rebuilds the column below
 * its first child, one FloorView per question.
 */
package io.dcloud.botong.fragment.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.dcloud.botong.R;
import io.dcloud.botong.base.BaseFragment;
import io.dcloud.botong.bean.QuestListBean;
import io.dcloud.botong.bean.zxcourse.ZXPersonalBean;
import io.dcloud.botong.presenter.my.ZXAskQuestionPresenter;
import io.dcloud.botong.view.FloorView;

import java.util.HashMap;

/** My questions, each with its answer and follow-ups in a FloorView. */
public class ZXQuesListFragment extends BaseFragment {
    private ZXAskQuestionPresenter presenter;
    /**
     * The vertical column inside the ScrollView; child 0 is the TextView, and every later child is
     * a FloorView.
     */
    private LinearLayout floors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        floors = new LinearLayout(getActivity());
        floors.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getActivity());
        // Child 0 gets the id R.id.text, and it survives every rebuild of the list.
        text.setId(R.id.text);
        floors.addView(text);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(floors);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = new ZXAskQuestionPresenter(this);
        // The reply is the ZXPersonalBean branch, which writes the user's name into the title.
        presenter.postCode(new HashMap<>());
        HashMap<String, Object> query = new HashMap<>();
        // Only the first page is requested; nothing here loads a later one.
        query.put("page", 1);
        presenter.getquesList(new HashMap<>(), query);
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    public void onScuess(Object o) {
        if (o instanceof ZXPersonalBean) {
            line("", ((ZXPersonalBean) o).data.name + "的问题");
        } else if (o instanceof QuestListBean) {
            // Removes every child from index 1 on, keeping the TextView. On the first reply the
            // count is 1, so it removes 0 views.
            floors.removeViews(1, floors.getChildCount() - 1);
            for (QuestListBean.DataBean question : ((QuestListBean) o).data) {
                // Each FloorView posts its own follow-ups, so this fragment doesn't see them.
                floors.addView(new FloorView(getActivity(), question));
            }
        }
    }
}
