/*
 * Runs the app by hand: a deque of open activities is kept as a stack whose top is the current
 * screen, each input line acts on that screen, and settle then pumps the main looper, builds every
 * activity the app started and drops those that finished. show prints the top screen with any open
 * dialog and the latest toast, and once the stack is empty the loop stops reading. The class does
 * not extend UiHarness, so its setup hooks never run and the network guard and init provider are
 * started by hand.
 */
package com.raldaro.finquest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldaro.finquest.ui.activity.LoginNeww1Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): opens the manifest's launcher, LoginNeww1Activity, under Robolectric
 * (the host here) against the running stand-in, and prints what the screen shows. Then it reads a
 * user's steps from standard input, one a line, and prints the screen after each:
 * "type ID TEXT", "click ID-or-text", "wait SECONDS", "back", "quit".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Deque<Activity> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        UiHarness.guardNetwork();
        UiHarness.deviceStart();
        screens.push(Robolectric.buildActivity(LoginNeww1Activity.class).setup().get());
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // show runs before every read, so each step's result is printed and an emptied stack ends
        // the loop without waiting for input.
        for (String line; show() && (line = in.readLine()) != null; ) {
            // A limit of 3 keeps spaces in the typed text: "type edt_name Kiran Rao" gives the
            // text "Kiran Rao".
            String[] words = line.trim().split(" ", 3);
            try {
                switch (words[0]) {
                    // With no text the field is cleared; a view that is not an EditText throws,
                    // which the catch below prints.
                    case "type":
                        ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                        break;
                    case "click":
                        // Skips "click " so a text key may hold spaces, as in "click Sign In".
                        find(line.trim().substring(6)).performClick();
                        break;
                    case "wait":
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
                        break;
                    case "back":
                        screens.peek().onBackPressed();
                        break;
                    case "quit":
                        return;
                    default:
                        System.out.println("? " + line + "  (steps: type ID TEXT | click ID-or-text | wait SECONDS | back | quit)");
                        // An unknown step changes nothing, so settle is skipped and the screen is
                        // printed again.
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle();
        }
    }

    /** Lets network replies arrive, then follows the screens the app opened or closed. */
    private void settle() throws Exception {
        // About 1.5 s of real time in 10 ms slices, so replies finished on background threads can
        // post to the main looper and run.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (Intent next; (next = UiHarness.nextStarted()) != null; ) {
            // An intent with no component, such as an implicit one, cannot be built here, so it is
            // only printed.
            if (next.getComponent() == null) {
                System.out.println("-> " + next);
                continue;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screens.push(Robolectric.buildActivity(cls, next).setup().get());
            // Settling again follows any screen the new one starts on creation.
            settle();
        }
        // Removes finished screens anywhere in the stack, such as one that closed itself after
        // opening the next.
        screens.removeIf(Activity::isFinishing);
    }

    /** Prints the top screen, or that the app has closed and no steps are read any more. */
    private boolean show() {
        if (screens.isEmpty()) {
            System.out.println("-- the app has closed");
            return false;
        }
        System.out.print(UiHarness.screen(screens.peek()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.print("-- dialog\n" + UiHarness.texts(dialog.getWindow().getDecorView()));
        }
        // Nothing here resets the toast record, so the last toast is printed again after later
        // steps until another replaces it.
        String toast = UiHarness.latestToast();
        if (toast != null) {
            System.out.println("-- toast: " + toast);
        }
        System.out.flush();
        return true;
    }

    /** A view of the current screen or its open dialog, by id name or by the text it shows. */
    private View find(String key) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is searched first, so its buttons win over views on the screen behind it.
        View[] roots = dialog != null && dialog.isShowing()
                ? new View[] {dialog.getWindow().getDecorView(), screens.peek().getWindow().getDecorView()}
                : new View[] {screens.peek().getWindow().getDecorView()};
        for (View root : roots) {
            int id = root.getResources().getIdentifier(key, "id", root.getContext().getPackageName());
            View found = id != 0 ? root.findViewById(id) : null;
            if (found == null) {
                found = byText(root, key);
            }
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no view " + key);
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) {
            View clickable = view;
            // A label inside a clickable row is traded for the nearest clickable ancestor, so
            // performClick reaches the row's listener; with none, the label itself is returned.
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
