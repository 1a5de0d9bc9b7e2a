/*
 * Builds one question's block: a TextView with the question, its image link, the answer and its
 * follow-ups, then a field and a button for a new follow-up. A tap creates a presenter bound to
 * this view and sends the question's id with the trimmed text. This view's onScuess and onFaile
 * then turn the reply into a toast. The text is fixed at construction, so a follow-up that is sent
 * doesn't appear until the list is loaded again.
 */
package io.dcloud.botong.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.botong.base.BaseApp;
import io.dcloud.botong.bean.QuestListBean;
import io.dcloud.botong.bean.RegistBean;
import io.dcloud.botong.presenter.my.ZXAskQuestionPresenter;

import java.util.HashMap;

/** One question: its picture, answer and follow-ups, and a field to follow it up. */
public class FloorView extends LinearLayout {

    public FloorView(Context context, QuestListBean.DataBean question) {
        super(context);
        setOrientation(VERTICAL);
        StringBuilder text = new StringBuilder("问: " + question.content);
        // The image line appears only when the question has an image, and it shows the URL as
        // text.
        if (!TextUtils.isEmpty(question.image)) {
            text.append("\n图片: ").append(question.image);
        }
        // An empty or null answer shows 暂无回答.
        text.append("\n答: ").append(TextUtils.isEmpty(question.answer) ? "暂无回答" : question.answer);
        // Each earlier follow-up gets its own line, in list order.
        for (String again : question.again) {
            text.append("\n追问: ").append(again);
        }
        TextView view = new TextView(context);
        view.setText(text);
        addView(view);
        EditText content = new EditText(context);
        content.setHint("追问内容");
        addView(content);
        Button button = new Button(context);
        button.setText("追问");
        addView(button);
        // Every tap builds a new presenter, and nothing stops it.
        button.setOnClickListener(v -> {
            HashMap<String, Object> body = new HashMap<>();
            body.put("id", question.id);
            body.put("content", content.getText().toString().trim());
            new ZXAskQuestionPresenter(this).quest_again(new HashMap<>(), body);
        });
    }

    /**
     * Only a RegistBean reply is shown; its message is toasted.
     */
    public void onScuess(Object o) {
        if (o instanceof RegistBean) {
            BaseApp.toast(((RegistBean) o).msg);
        }
    }

    /**
     * A failure's message is toasted as is.
     */
    public void onFaile(String msg) {
        BaseApp.toast(msg);
    }
}
