/*
 * Part of the stand-in's tooling, for the start command (Show) and the tests: serves the stub backend to the
 * app, opens the app's screens under Robolectric, acts on them as a user would, and reads what they show.
 */
package io.dcloud.botong.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.dcloud.botong.activity.MainActivity;

import java.io.File;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public final class Screens {
    private Screens() {
    }

    /** Starts the stub backend, points the app at it (api.base) and signs in with the token, if one is given. */
    public static StubServer serve(String token) throws IOException {
        StubServer server = new StubServer();
        System.setProperty("api.base", server.base());
        signIn(token);
        return server;
    }

    /** Saves the token as the app's sign-in keeps it. */
    public static void signIn(String token) {
        if (token != null && !token.isEmpty()) {
            RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        }
    }

    /** Opens an activity, or a fragment inside MainActivity as the launcher does. */
    public static Activity open(Class<?> screen) {
        return open(intent(screen));
    }

    public static Intent intent(Class<?> screen) {
        Context app = RuntimeEnvironment.getApplication();
        return Activity.class.isAssignableFrom(screen) ? new Intent(app, screen)
                : new Intent(app, MainActivity.class).putExtra("fragment", screen.getName());
    }

    public static Activity open(Intent intent) {
        return controller(intent).get();
    }

    /** Opens the activity that the intent names, and returns what drives its life cycle. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> controller(Intent intent) {
        try {
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the screen shows the text, or five seconds pass; returns what it shows. */
    public static String await(Activity activity, String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        String shown = texts(activity);
        while (!shown.contains(text) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shown = texts(activity);
        }
        return shown;
    }

    /** Every text the screen shows: its views, its lists' rows, its showing dialog, and the latest toast. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && owner(dialog.getContext()) == activity) {
            out.append("[dialog]\n");
            collect(dialog.getWindow().getDecorView(), out);
        }
        if (ShadowToast.getLatestToast() != null) {
            out.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    /** The activity a dialog was built on; getOwnerActivity() is set only for an activity's managed dialogs. */
    private static Context owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                collect(adapter.getView(i, null, (ViewGroup) view), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        } else if (view instanceof EditText) {
            out.append('[').append(((EditText) view).getHint()).append(": ").append(((EditText) view).getText()).append("]\n");
        } else if (view instanceof Button) {
            out.append('<').append(((Button) view).getText()).append(">\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
    }

    /** Types into the first field whose hint holds the given words. */
    public static void type(Activity activity, String hint, String text) {
        EditText field = find(activity.getWindow().getDecorView(), EditText.class, hint);
        field.setText(text);
    }

    /** Clicks the first button with the given label. */
    public static void click(Activity activity, String label) {
        find(activity.getWindow().getDecorView(), Button.class, label).performClick();
    }

    /** Taps the first row of the list that holds the given words. */
    public static void tap(Activity activity, String words) {
        ListView list = find(activity.getWindow().getDecorView(), ListView.class, null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof TextView && ((TextView) row).getText().toString().contains(words)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new IllegalArgumentException("no row holds " + words);
    }

    /** Answers the picker the screen opened with the given file. */
    public static void pick(Activity activity, File file) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static <T extends View> T find(View view, Class<T> type, String words) {
        if (type.isInstance(view) && (words == null || String.valueOf(view instanceof EditText
                ? ((EditText) view).getHint() : ((TextView) view).getText()).contains(words))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && !(view instanceof AdapterView) && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
