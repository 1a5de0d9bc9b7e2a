/*
 * Checks the live and playback screens: upcoming lives of all projects, open classes only,
 * playbacks for all days or for one chosen date, playbacks grouped by course, and ended open
 * classes to look back on. Order is checked with indexOf on the text Screens.texts joins in view
 * order, so an earlier row has the smaller index.
 */
package io.dcloud.botong;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import io.dcloud.botong.fragment.zxliveopen.ZXLookBackFragment;
import io.dcloud.botong.fragment.zxliveopen.ZXOpenClassFragment;
import io.dcloud.botong.fragment.zxlivestreaming.ZXLiveFragment;
import io.dcloud.botong.fragment.zxlivestreaming.ZXPlaybackCourseFragment;
import io.dcloud.botong.fragment.zxlivestreaming.ZXPlaybackTimeFragment;
import io.dcloud.botong.stub.Screens;

import java.time.LocalDateTime;

import org.junit.Test;

public class LiveTest extends ScreenTest {

    @Test
    public void booksOneOfAllUpcomingLives() throws Exception {
        Activity screen = open(ZXLiveFragment.class, "消防备考公开课");
        String shown = Screens.texts(screen);
        // The whole screen text is the failure message, so a wrong order prints what was shown.
        assertTrue(shown, shown.indexOf("施工管理冲刺") < shown.indexOf("经济精讲直播"));
        Screens.tap(screen, "施工管理冲刺");
        shows(screen, "[toast] 预约成功");
    }

    @Test
    public void booksAnOpenClassOnce() throws Exception {
        Activity screen = open(ZXOpenClassFragment.class, "法规串讲公开课", "消防备考公开课");
        assertFalse(Screens.texts(screen).contains("经济精讲直播"));
        Screens.tap(screen, "消防备考公开课");
        shows(screen, "[toast] 预约成功");
        Screens.tap(screen, "消防备考公开课");
        shows(screen, "[toast] 已预约过该直播");
    }

    @Test
    public void listsPlaybacksOfAllDaysOrOne() throws Exception {
        Activity screen = open(ZXPlaybackTimeFragment.class, "回放: 3个", "经济第一章精讲", "法规第二章精讲");
        // LocalDate.toString gives yyyy-MM-dd. Thirty hours before 10:00 today is 04:00 yesterday,
        // but before 06:00 it falls two days back, so the date depends on the time of the run.
        Screens.type(screen, "日期", LocalDateTime.now().minusHours(30).toLocalDate().toString());
        Screens.click(screen, "查询");
        // The list must shrink to the one playback on that date and drop the other course's
        // playback.
        assertFalse(shows(screen, "回放: 1个", "经济第一章精讲").contains("法规第二章精讲"));
    }

    @Test
    public void groupsPlaybacksByCourse() throws Exception {
        open(ZXPlaybackCourseFragment.class, "建设工程经济\n  经济第一章精讲", "建设工程法规\n  法规入门公开课");
        Screens.signIn("tok-li");
        // The tok-li user's request is expected to end in the load-failure toast instead of
        // groups.
        open(ZXPlaybackCourseFragment.class, "[toast] 加载失败");
    }

    @Test
    public void looksBackOnEndedOpenClasses() throws Exception {
        String shown = Screens.texts(open(ZXLookBackFragment.class, "施工管理公开课", "法规入门公开课"));
        assertTrue(shown, shown.indexOf("施工管理公开课") < shown.indexOf("法规入门公开课"));
        assertFalse(shown.contains("经济第一章精讲"));
    }
}
