/*
 * The README's start command (part of the stand-in's tooling): starts the stub backend, signs in as the data
 * file's first user (-Dtoken names another, -Dtoken= none), opens the launcher or the screen that -Dscreen names
 * (a class below io.dcloud.botong) under Robolectric, follows -Dsteps and prints every text on the screen after
 * each step settles. Steps, split by ';': type:HINT=TEXT, click:LABEL, tap:ROW WORDS, pick:FILE, back.
 */
package io.dcloud.botong.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Show {

    @Test
    public void show() throws Exception {
        StubServer server = Screens.serve(null);
        Screens.signIn(System.getProperty("token", server.data.getJSONArray("users").getJSONObject(0).getString("token")));
        Deque<ActivityController<Activity>> screens = new ArrayDeque<>();
        String screen = System.getProperty("screen", "activity.MainActivity");
        screens.push(Screens.controller(Screens.intent(Class.forName("io.dcloud.botong." + screen))));
        List<String> steps = new ArrayList<>(List.of("opened"));
        steps.addAll(Arrays.asList(System.getProperty("steps", "").split(";")));
        for (String step : steps) {
            if (step.isBlank() || screens.isEmpty()) {
                continue;
            }
            Activity activity = screens.peek().get();
            if (!step.equals("opened")) {
                ShadowToast.reset();
                act(activity, step);
            }
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (activity.isFinishing()) {
                screens.pop().pause().stop().destroy();
                if (!screens.isEmpty()) {
                    screens.peek().restart().resume();
                }
            }
            if (next != null && next.getComponent() != null) {
                screens.peek().pause().stop();
                screens.push(Screens.controller(next));
            }
            if (!screens.isEmpty()) {
                print(step, screens.peek().get());
            }
        }
        server.stop();
    }

    private static void act(Activity activity, String step) {
        String[] parts = step.split(":", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0].trim()) {
            case "type":
                Screens.type(activity, arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                break;
            case "click":
                Screens.click(activity, arg);
                break;
            case "tap":
                Screens.tap(activity, arg);
                break;
            case "pick":
                Screens.pick(activity, new File(arg));
                break;
            case "back":
                activity.finish();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private static void print(String step, Activity activity) throws InterruptedException {
        settle();
        System.out.println("==== " + step + ": " + activity.getClass().getSimpleName() + " ====");
        System.out.print(Screens.texts(activity));
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
