/*
 * Checks the course screens for the signed-in tok-zhang user: trial courses and study cards that
 * work only once, a guide shown on first opening only, project, course and study-time lists,
 * agreements chosen by id, history and track rows, and live bookings. Several tests act twice and
 * expect a different answer the second time. They therefore rely on changes lasting within one
 * test, while ScreenTest starts a new stub for each test.
 */
package io.dcloud.botong;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import io.dcloud.botong.activity.AgreementActivity;
import io.dcloud.botong.activity.zxcourse.ZXCourseRecordActivity;
import io.dcloud.botong.activity.zxcourse.ZXStuHaveBuyActivity;
import io.dcloud.botong.activity.zxcourse.ZXStudentAllProjectActivity;
import io.dcloud.botong.fragment.zxcourse.ZXCourseFragment;
import io.dcloud.botong.fragment.zxcourse.ZXCourseHistoryFragment;
import io.dcloud.botong.fragment.zxcourse.ZXCourseTabFragment;
import io.dcloud.botong.fragment.zxcourse.ZXCourseTrackFragment;
import io.dcloud.botong.fragment.zxcourse.ZXLiveStreamingFragment;
import io.dcloud.botong.presenter.course.ZXCourseLivePresenter;
import io.dcloud.botong.stub.Screens;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CourseTest extends ScreenTest {

    @Test
    public void addsATrialCourseOnce() throws Exception {
        Activity screen = open(ZXCourseFragment.class, "体验课: 施工管理");
        Screens.tap(screen, "施工管理");
        // The first tap adds the course; the identical second tap must meet the already-added
        // answer.
        shows(screen, "[toast] 添加成功");
        Screens.tap(screen, "施工管理");
        shows(screen, "[toast] 已添加过该体验课程");
    }

    @Test
    public void showsTheGuideTheFirstTimeOnly() throws Exception {
        open(ZXCourseFragment.class, "引导: ", "我的项目: 一级建造师");
        // The second opening waits for the project line and then checks that the guide's text is
        // gone.
        assertFalse(Screens.texts(open(ZXCourseFragment.class, "我的项目: 一级建造师")).contains("引导"));
    }

    @Test
    public void activatesAStudyCardOnce() throws Exception {
        // The trailing newline pins the whole line, so it matches "一级建造师" alone and not
        // "一级建造师、二级建造师", which appears once the card has been activated.
        Activity screen = open(ZXCourseFragment.class, "我的项目: 一级建造师\n");
        Screens.type(screen, "学习卡号", "ZX2026A");
        Screens.click(screen, "激活学习卡");
        shows(screen, "[toast] 激活成功", "我的项目: 一级建造师、二级建造师");
        // The field still holds ZX2026A, so this second click reuses the same card.
        Screens.click(screen, "激活学习卡");
        shows(screen, "[toast] 学习卡已被使用");
        Screens.type(screen, "学习卡号", "NOPE");
        Screens.click(screen, "激活学习卡");
        shows(screen, "[toast] 学习卡不存在");
    }

    @Test
    public void listsMyProjects() throws Exception {
        open(ZXStudentAllProjectActivity.class, "我的项目: 1个", "一级建造师");
        // signIn overwrites the saved token, so the next screen asks as the tok-li user, who is
        // expected to have no projects.
        Screens.signIn("tok-li");
        open(ZXStuHaveBuyActivity.class, "我的项目: 暂无项目");
    }

    @Test
    public void listsTheCoursesOfMyProjects() throws Exception {
        // 施工管理 is not among the signed-in user's project courses here, so it must not be listed.
        assertFalse(Screens.texts(open(ZXCourseTabFragment.class, "课程: 2门", "建设工程经济  王老师", "建设工程法规")).contains("施工管理"));
    }

    @Test
    public void analysesStudyTime() throws Exception {
        open(ZXCourseRecordActivity.class, "累计学习: 110分钟", "今日学习: 30分钟", "学习天数: 3天");
    }

    @Test
    public void theCourseHomeHearsFromItsLivePresenter() throws Exception {
        Activity screen = open(ZXCourseFragment.class, "我的项目: 一级建造师\n");
        // With the stub stopped, the presenter's request is refused. The presenter is built by
        // hand on the fragment that MainActivity placed in android.R.id.content, and its failure
        // must still reach that fragment as a toast.
        server.stop();
        new ZXCourseLivePresenter((ZXCourseFragment) screen.getFragmentManager().findFragmentById(android.R.id.content)).analyse(new HashMap<>());
        shows(screen, "[toast] Failed to connect");
    }

    @Test
    public void showsAnAgreementAndWhetherItIsSigned() throws Exception {
        open(AgreementActivity.class, "学员服务协议", "状态: 已签署");
        // Opened without an id extra, the screen shows the signed agreement; id 2 gives an
        // unsigned one.
        Intent second = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("id", 2);
        shows(Screens.open(second), "重学协议", "状态: 未签署");
        // putExtra replaces the id on the same intent, and 9 must give the not-found text.
        shows(Screens.open(second.putExtra("id", 9)), "协议不存在");
    }

    @Test
    public void historyRowsTellWhetherTheirCourseIsOpen() throws Exception {
        Activity screen = open(ZXCourseHistoryFragment.class, "建设工程经济", "施工管理");
        Screens.tap(screen, "建设工程经济");
        shows(screen, "[toast] 课程已开通，可以学习");
        Screens.tap(screen, "施工管理");
        shows(screen, "[toast] 课程未开通，请先购买");
    }

    @Test
    public void trackShowsEachDaysMinutes() throws Exception {
        Activity screen = open(ZXCourseTrackFragment.class, "建设工程经济  30分钟", "建设工程法规  45分钟", "施工管理  15分钟");
        Screens.tap(screen, "施工管理");
        shows(screen, "[toast] 课程未开通，请先购买");
    }

    @Test
    public void booksAnUpcomingLiveOfMyProjectsOnce() throws Exception {
        Activity screen = open(ZXLiveStreamingFragment.class, "经济精讲直播", "法规串讲公开课");
        // The text is read only after both awaited rows have appeared, so a missing 施工管理冲刺 is not
        // just a list that has not loaded yet.
        assertFalse(Screens.texts(screen).contains("施工管理冲刺"));
        Screens.tap(screen, "经济精讲直播");
        shows(screen, "[toast] 预约成功");
        Screens.tap(screen, "经济精讲直播");
        shows(screen, "[toast] 已预约过该直播");
    }
}
