/*
 * Serves both as the launcher list and as a host for one fragment. Each title in
 * R.array.screen_titles maps to the class at the same index in R.array.screen_classes. A tap
 * starts that class when it is an activity; otherwise it starts MainActivity again with the class
 * name, which onCreate then adds over the whole content area.
 */
package io.dcloud.botong.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import io.dcloud.botong.R;
import io.dcloud.botong.base.BaseActivity;

import java.util.Arrays;

/** The launcher: a list of the screens. A fragment is shown in a MainActivity of its own, named by the extra "fragment". */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragment = getIntent().getStringExtra("fragment");
        if (fragment != null) {
            // Only on a fresh start: after a recreation the fragment manager restores the fragment
            // itself, and adding it again would stack a second copy.
            if (savedInstanceState == null) {
                getFragmentManager().beginTransaction().add(android.R.id.content, Fragment.instantiate(this, fragment)).commit();
            }
            // Returning here skips the list layout, which would otherwise be set under the
            // fragment.
            return;
        }
        setContentView(R.layout.screen);
        String[] classes = getResources().getStringArray(R.array.screen_classes);
        rows(Arrays.asList(getResources().getStringArray(R.array.screen_titles)), (parent, view, position, id) -> {
            // Array entries are relative to getPackageName(), joined to it with a dot.
            Class<?> screen = screen(getPackageName() + "." + classes[position]);
            startActivity(Activity.class.isAssignableFrom(screen) ? new Intent(this, screen)
                    : new Intent(this, MainActivity.class).putExtra("fragment", screen.getName()));
        });
    }

    /**
     * A name that does not resolve ends in IllegalStateException, so the two arrays must stay
     * aligned and name real classes.
     */
    private static Class<?> screen(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
