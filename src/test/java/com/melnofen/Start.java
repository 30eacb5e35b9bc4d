package com.melnofen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app the way its host does; Robolectric is the host here. StandInTestBase starts the
 * stand-in server and points the app at it; this launches SplashActivity as the launcher would, lets
 * the app run until it opens its next screen, and prints each screen: the activity and the texts
 * (or hints) it shows.
 * Run: see README ("Start the app"). Not a test: no test runner picks this class up.
 */
public class Start extends StandInTestBase {

    /**
     * Runs the one test through JUnitCore so the class can be started as a plain program. It exits
     * 1 when the test failed, after printing each failure's stack trace.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        SplashActivity splash = launch();
        print(splash);
        LoginActivity login = next(splash, LoginActivity.class);
        idle(600);
        print(login);
    }

    private static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so children of a hidden layout are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so empty fields still print what they ask for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
