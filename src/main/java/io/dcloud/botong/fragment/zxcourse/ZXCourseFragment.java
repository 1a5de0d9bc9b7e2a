/*
 * Builds the course home screen from three requests and a card field. The guide reply adds a hint,
 * the project reply lists names, and the trial course reply adds tappable rows. A tap sends that
 * course's id to estAdd. Any other BaseBean reply, such as a card or add result, has its message
 * toasted. A RegistBean with err 0 reloads the project list, so the screen reflects the change.
 */
package io.dcloud.botong.fragment.zxcourse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import io.dcloud.botong.base.BaseApp;
import io.dcloud.botong.base.BaseFragment;
import io.dcloud.botong.bean.BaseBean;
import io.dcloud.botong.bean.RegistBean;
import io.dcloud.botong.bean.zxcourse.ZXAuditionBean;
import io.dcloud.botong.bean.zxcourse.ZXCourseProlistBean;
import io.dcloud.botong.bean.zxcourse.ZXguidanceBean;
import io.dcloud.botong.presenter.course.ZXAuditionPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The course home: the guide, my projects, a study card to activate, and the trial courses to add. */
public class ZXCourseFragment extends BaseFragment {
    private ZXAuditionPresenter presenter;
    /**
     * The field from input(); its button sends the trimmed card number to checkCard as the query.
     */
    private EditText card;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = new ZXAuditionPresenter(this);
        card = input("学习卡号", "激活学习卡", v -> {
            HashMap<String, Object> query = new HashMap<>();
            query.put("card", card.getText().toString().trim());
            presenter.checkCard(new HashMap<>(), query);
        });
        presenter.yindao(new HashMap<>());
        presenter.inprojList(new HashMap<>());
        presenter.starts(new HashMap<>(), new HashMap<>());
    }

    public void onScuess(Object o) {
        if (o instanceof ZXguidanceBean) {
            // The hint shows only when help is 1.
            if (((ZXguidanceBean) o).data.help == 1) {
                line("引导: ", "点选下方的体验课程即可免费试听");
            }
        } else if (o instanceof ZXCourseProlistBean) {
            List<String> names = new ArrayList<>();
            for (ZXCourseProlistBean.DataBean project : ((ZXCourseProlistBean) o).data) {
                names.add(project.name);
            }
            // An empty project list shows 暂无.
            line("我的项目: ", names.isEmpty() ? "暂无" : TextUtils.join("、", names));
        } else if (o instanceof ZXAuditionBean) {
            // Kept for the tap listener, whose position indexes this list in the same order as the
            // rows.
            List<ZXAuditionBean.DataBean> courses = ((ZXAuditionBean) o).data;
            List<String> rows = new ArrayList<>();
            for (ZXAuditionBean.DataBean course : courses) {
                // The (已添加) mark shows only when added is 1.
                rows.add("体验课: " + course.name + "  " + course.teacher + (course.added == 1 ? "（已添加）" : ""));
            }
            rows(rows, (parent, v, position, id) -> {
                HashMap<String, Object> header = new HashMap<>();
                // The tapped course's id goes in the first map, the one named header.
                header.put("id", courses.get(position).id);
                presenter.estAdd(header);
            });
        } else if (o instanceof BaseBean) {
            BaseApp.toast(((BaseBean) o).msg);
            // An err of 0 counts as success and reloads my projects with inprojList; any other err
            // only shows the message.
            if (o instanceof RegistBean && ((RegistBean) o).err == 0) {
                presenter.inprojList(new HashMap<>());
            }
        }
    }
}
