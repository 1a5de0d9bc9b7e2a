/*
 * Checks the question-bank screens against the stub data: past papers with their done counts, the
 * bank home's sections, all projects or only the bought ones, where to continue within a project,
 * and posting a comment. Two tests open TopicFragment twice and expect a section to be missing the
 * second time. In the daily-notice test, the first opening must leave behind whatever state
 * suppresses the second notice; the version test instead edits server.data between the two
 * openings.
 */
package io.dcloud.botong;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import io.dcloud.botong.activity.zxdoexeces.PreviousPastActivity;
import io.dcloud.botong.activity.zxdoexeces.ZXAllProjectActivity;
import io.dcloud.botong.activity.zxdoexeces.ZXHaveBuyActivity;
import io.dcloud.botong.fragment.zxbank.TopicFragment;
import io.dcloud.botong.stub.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BankTest extends ScreenTest {

    @Test
    public void listsPastPapersWithWhatIsDone() throws Exception {
        assertFalse(Screens.texts(open(PreviousPastActivity.class, "2024年一建经济真题  已做100/100题", "2023年二建管理真题  已做0/80题"))
                .contains("第一章"));
    }

    @Test
    public void showsTheBankHome() throws Exception {
        open(TopicFragment.class, "手机号: 13800000001", "第一章 资金时间价值  已做12/20题", "第一章 施工组织  已做0/10题",
                "项目: 一级建造师（已购买）、二级建造师、消防工程师", "继续做题: 第一章 资金时间价值 第13题",
                "做题统计: 已做112题 答对80题 正确率71% 学习2天", "老师: 王老师（高级讲师）、李老师（讲师）");
    }

    @Test
    public void showsAnUpdateOnlyWhenItIsNewer() throws Exception {
        open(TopicFragment.class, "新版本: 1.1.0 新增学习统计");
        // The test relies on edits to server.data reaching the next answer; setting version to 1
        // should make the served version no longer newer, so no update is shown.
        server.data.getJSONObject("version").put("version", 1);
        // Screens.await spends the full five seconds waiting for text that should never appear and
        // then returns what is shown, so assertFalse checks its absence after that wait.
        assertFalse(Screens.await(Screens.open(TopicFragment.class), "新版本").contains("新版本"));
    }

    @Test
    public void showsTheDailyNoticeOncePerDay() throws Exception {
        open(TopicFragment.class, "[dialog]\n今日直播已更新，记得按时学习");
        // Screens.texts reports a dialog only while it is showing and was built on the activity
        // being read, so the second screen is judged on its own dialog.
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(Screens.await(Screens.open(TopicFragment.class), "[dialog]").contains("[dialog]"));
    }

    @Test
    public void listsAllProjectsOrTheBoughtOnes() throws Exception {
        open(ZXAllProjectActivity.class, "一级建造师（已购买）", "二级建造师", "消防工程师");
        assertFalse(Screens.texts(open(ZXHaveBuyActivity.class, "一级建造师（已购买）")).contains("二级建造师"));
    }

    @Test
    public void showsWhereToGoOnInAProject() throws Exception {
        Activity screen = open(ZXAllProjectActivity.class, "二级建造师");
        Screens.tap(screen, "一级建造师");
        // The tap changes text on the same screen instead of starting an activity, so the same
        // activity is read again.
        shows(screen, "继续做题: 第一章 资金时间价值 第13题");
        Screens.tap(screen, "二级建造师");
        shows(screen, "继续做题: 该项目暂无未完成的练习");
    }

    @Test
    public void postsAComment() throws Exception {
        Activity screen = open(TopicFragment.class, "手机号");
        Screens.click(screen, "发表评论");
        // The empty comment must be turned away with this toast; the success toast afterwards
        // replaces it as the latest one, and that is what texts reports.
        shows(screen, "[toast] 评论内容不能为空");
        Screens.type(screen, "评论内容", "讲得很清楚");
        Screens.click(screen, "发表评论");
        shows(screen, "[toast] 评论成功");
    }
}
