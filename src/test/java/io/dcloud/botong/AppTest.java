/*
 * Drives whole screens under Robolectric and checks what reaches them: list taps on the launcher
 * opening further activities, a refused connection and an HTTP 500 becoming toasts, a cleared
 * sign-in leading to ZXRegisterActivity, and answers being dropped once their screen is destroyed.
 * Several tests replace the stub with a local HttpServer from answering. That call repoints
 * api.base, so every screen opened afterwards in the same test calls the new server. In the
 * destroy tests, that server holds each answer behind a CountDownLatch so a screen can be
 * destroyed while its request is still pending. The latch must be released only after destroy, or
 * the check proves nothing.
 */
package io.dcloud.botong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import io.dcloud.botong.activity.MainActivity;
import io.dcloud.botong.activity.zxcourse.ZXCourseRecordActivity;
import io.dcloud.botong.activity.zxdoexeces.PreviousPastActivity;
import io.dcloud.botong.activity.zxlogin.ZXRegisterActivity;
import io.dcloud.botong.fragment.zxlivestreaming.ZXPlaybackTimeFragment;
import io.dcloud.botong.fragment.zxmy.ZXMineFragment;
import io.dcloud.botong.stub.Screens;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher, and what every request shares. Each of RxJavaDataImp's forms reaches the stub through the
 * job tests: headers (est_add), query (agreement), form fields (playback by day), an empty POST (playback by
 * course), JSON (comment, question), multipart (picture) and a plain GET (projects to ask about).
 */
public class AppTest extends ScreenTest {

    @Test
    public void launcherOpensAnActivityAndAFragment() throws Exception {
        Activity launcher = open(MainActivity.class, "课程：体验课与我的项目", "题库：已购项目");
        Screens.tap(launcher, "课程：协议书");
        // getNextStartedActivity yields the intent the tap started, and Screens.open sets that
        // activity up so its own text can be awaited.
        shows(Screens.open(shadowOf(launcher).getNextStartedActivity()), "学员服务协议");
        Screens.tap(launcher, "我的：个人信息");
        shows(Screens.open(shadowOf(launcher).getNextStartedActivity()), "姓名: 张三");
    }

    @Test
    public void failedRequestsReachTheScreen() throws Exception {
        // Binding port 0 takes a free port, and closing the socket releases it, so nothing is
        // listening there when the screen sends its request; that gives the connection failure the
        // first toast expects.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("api.base", "http://127.0.0.1:" + closed);
        open(ZXCourseRecordActivity.class, "[toast] Failed to connect");
        // A latch with a count of zero never blocks, so this server answers at once with status
        // 500; the expected toast names the status even though the body carries err 0.
        HttpServer failing = answering(500, new CountDownLatch(0));
        open(ZXCourseRecordActivity.class, "[toast] HTTP 500");
        failing.stop(0);
    }

    /** A server in place of the stub, whose every answer is an empty list, with that status, once released. */
    private static HttpServer answering(int status, CountDownLatch release) throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build api.base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"err\":0,\"msg\":\"\",\"data\":[]}".getBytes();
            try {
                // This blocks the server's handler thread until the test counts the latch down;
                // with a count of zero it returns at once.
                release.await();
                exchange.sendResponseHeaders(status, body.length);
                exchange.getResponseBody().write(body);
            } catch (InterruptedException | IOException e) {
                // the screen's request was cancelled, or the test ended
            }
            // The exchange is closed on every path, including an interrupted wait, so no
            // connection is left open.
            exchange.close();
        });
        server.start();
        // From here on, requests go to this server; the stub keeps running until ScreenTest's
        // @After stops it.
        System.setProperty("api.base", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    @Test
    public void anExpiredSignInOpensTheSignInScreen() throws Exception {
        // Clearing the "user" preferences removes the token that Screens.signIn saved before the
        // test, so the screen's request goes out without a sign-in.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        Activity screen = open(ZXMineFragment.class, "[toast] 登录已过期，请重新登录");
        Activity signIn = Screens.open(shadowOf(screen).getNextStartedActivity());
        assertEquals(ZXRegisterActivity.class, signIn.getClass());
        // Screens.texts also includes the latest toast, so this passes whether the message is on
        // the sign-in screen itself or only in the toast the previous screen raised.
        shows(signIn, "登录已过期，请重新登录");
    }

    @Test
    public void closingAScreenDropsItsPendingAnswer() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // A latch of one holds every answer until countDown below, so both screens' requests are
        // still pending while the first screen is destroyed.
        HttpServer held = answering(200, release);
        ActivityController<Activity> closed = Screens.controller(Screens.intent(PreviousPastActivity.class));
        ActivityController<Activity> open = Screens.controller(Screens.intent(PreviousPastActivity.class));
        // Only the first screen is taken through pause, stop and destroy; the second stays resumed
        // and serves as the control.
        closed.pause().stop().destroy();
        release.countDown();
        ListView openList = open.get().findViewById(R.id.list);
        // This polls for up to five seconds, idling the main looper so that posted results are
        // delivered; an adapter on the open screen shows that the released answers have arrived.
        for (long deadline = System.currentTimeMillis() + 5000; openList.getAdapter() == null && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(openList.getAdapter());
        // The extra 300 ms and the idle give the closed screen's answer time to land as well, so a
        // null adapter afterwards means the answer was dropped, not merely late.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ListView) closed.get().findViewById(R.id.list)).getAdapter());
        held.stop(0);
    }

    @Test
    public void closingAScreenDropsEveryRequestItStarted() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer held = answering(200, release);
        ActivityController<Activity> closed = Screens.controller(Screens.intent(ZXPlaybackTimeFragment.class));
        // The click starts a second request on top of whatever the screen sent during setup, so
        // destroy has more than one request to drop.
        Screens.click(closed.get(), "查询");
        closed.pause().stop().destroy();
        release.countDown();
        // No screen is left to show an answer, so the loop waits up to one second for any toast at
        // all; the assertion below passes only if none appeared.
        for (long deadline = System.currentTimeMillis() + 1000; ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull("an answer reached the closed screen", ShadowToast.getTextOfLatestToast());
        held.stop(0);
    }
}
