/*
 * Fills the question bank's home screen from eight requests sent together in onViewCreated. Their
 * replies arrive through onScuess in any order, and each runtime type has its own independent
 * branch that adds a line, a list of rows or a dialog. The phone number arrives as a raw JSON
 * String, not a bean. A comment field built by input() posts its text. Its result comes back as a
 * RegistBean and is toasted.
 */
package io.dcloud.botong.fragment.zxbank;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.botong.activity.zxdoexeces.PreviousPastActivity;
import io.dcloud.botong.activity.zxdoexeces.ZXAllProjectActivity;
import io.dcloud.botong.base.BaseApp;
import io.dcloud.botong.base.BaseFragment;
import io.dcloud.botong.bean.FrameBean;
import io.dcloud.botong.bean.RegistBean;
import io.dcloud.botong.bean.StatisticsBean;
import io.dcloud.botong.bean.UpdateBean;
import io.dcloud.botong.bean.zxcourse.ZXTeacherBean;
import io.dcloud.botong.bean.zxtopic.CountinueBean;
import io.dcloud.botong.bean.zxtopic.ZXProjectBean;
import io.dcloud.botong.bean.zxtopic.ZXTopicBean;
import io.dcloud.botong.presenter.question.ZXBankQuestionPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The question bank's home: who is signed in, updates, projects, progress, chapter papers, teachers, comments. */
public class TopicFragment extends BaseFragment {
    private ZXBankQuestionPresenter presenter;
    /**
     * The field from input(); its button posts the trimmed text as the comment content.
     */
    private EditText comment;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = new ZXBankQuestionPresenter(this);
        // The listener reads comment when the button is tapped, and by then the field has been
        // assigned.
        comment = input("评论内容", "发表评论", v -> {
            HashMap<String, Object> body = new HashMap<>();
            body.put("content", comment.getText().toString().trim());
            presenter.postComment(new HashMap<>(), body);
        });
        // The only request here with a non-empty query: type is 1.
        HashMap<String, Object> chapters = new HashMap<>();
        chapters.put("type", 1);
        presenter.getPhone();
        presenter.update();
        presenter.getCheckPop(new HashMap<>());
        presenter.getFirst(new HashMap<>());
        presenter.getcontinue(new HashMap<>(), new HashMap<>());
        presenter.getStatistics(new HashMap<>(), new HashMap<>());
        presenter.getData(new HashMap<>(), chapters);
        presenter.postCode(new HashMap<>());
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    public void onScuess(Object o) {
        // Every String reply is treated as the phone answer and parsed with fastjson down to
        // data.phone.
        if (o instanceof String) {
            line("手机号: ", JSONObject.parseObject((String) o).getJSONObject("data").getString("phone"));
        } else if (o instanceof UpdateBean) {
            UpdateBean.InfoBean info = ((UpdateBean) o).info;
            try {
                // A line appears only when the server's version is higher than the installed
                // versionCode. For example, 12 against an installed 11 shows the line, while 11 or
                // lower shows nothing.
                if (info.version > getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode) {
                    line("新版本: ", info.name + " " + info.content);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Looking up this app's own package name is the only case that throws here.
                onFaile(e.getMessage());
            }
        } else if (o instanceof FrameBean) {
            // A dialog is shown only when frame is 1; its OK button has no action beyond closing
            // it.
            if (((FrameBean) o).data.frame == 1) {
                new AlertDialog.Builder(getActivity()).setMessage(((FrameBean) o).data.text).setPositiveButton("知道了", null).show();
            }
        } else if (o instanceof ZXProjectBean) {
            List<String> names = new ArrayList<>();
            for (ZXProjectBean.DataBean project : ((ZXProjectBean) o).data) {
                // Each project is formatted by ZXAllProjectActivity.row, and the results are
                // joined with 、 on one line.
                names.add(ZXAllProjectActivity.row(project));
            }
            line("项目: ", TextUtils.join("、", names));
        } else if (o instanceof CountinueBean) {
            line("继续做题: ", ZXAllProjectActivity.where((CountinueBean) o));
        } else if (o instanceof StatisticsBean) {
            StatisticsBean.DataBean s = ((StatisticsBean) o).data;
            line("做题统计: ", "已做" + s.done + "题 答对" + s.right + "题 正确率" + s.rate + "% 学习" + s.days + "天");
        } else if (o instanceof ZXTopicBean) {
            // The paper rows get a null listener, so this screen adds no tap action for them.
            rows(PreviousPastActivity.papers((ZXTopicBean) o), null);
        } else if (o instanceof ZXTeacherBean) {
            List<String> names = new ArrayList<>();
            for (ZXTeacherBean.DataBean teacher : ((ZXTeacherBean) o).data) {
                names.add(teacher.name + "（" + teacher.title + "）");
            }
            // An empty teacher list shows 暂无 instead of an empty line.
            line("老师: ", names.isEmpty() ? "暂无" : TextUtils.join("、", names));
        } else if (o instanceof RegistBean) {
            BaseApp.toast(((RegistBean) o).msg);
        }
    }
}
