/*
 * Base class for the screen tests. Screens.serve points api.base at a new stub for every test and
 * saves tok-zhang, and @After stops that stub. shows and open wait up to five seconds for each
 * text and fail with the screen's full text.
 */
package io.dcloud.botong;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import io.dcloud.botong.stub.Screens;
import io.dcloud.botong.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test: a fresh stub backend, signed in as the data file's first user. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected StubServer server;

    @Before
    public void serve() throws Exception {
        server = Screens.serve("tok-zhang");
    }

    @After
    public void stopServing() {
        server.stop();
    }

    /** Waits until the screen shows each text in turn, and fails with what it shows if it doesn't. */
    protected static String shows(Activity activity, String... texts) throws InterruptedException {
        String shown = "";
        // Texts are awaited in order, each with its own five-second limit, and the string returned
        // is the last one read.
        for (String text : texts) {
            shown = Screens.await(activity, text);
            assertTrue("expected " + text + " in:\n" + shown, shown.contains(text));
        }
        return shown;
    }

    protected static Activity open(Class<?> screen, String... texts) throws InterruptedException {
        Activity activity = Screens.open(screen);
        shows(activity, texts);
        return activity;
    }
}
