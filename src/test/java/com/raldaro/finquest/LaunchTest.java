/*
 * Checks that the app starts. The launcher login screen refuses an empty mobile number, the
 * registration screen still builds after its push-token fetch fails, and each activity declared in
 * the app's own package can be created for a signed-in user.
 */
package com.raldaro.finquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.raldaro.finquest.ui.activity.LoginNew3Activity;
import com.raldaro.finquest.ui.activity.LoginNeww1Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app starts: the launcher screen, the FCM-less registration screen, and every declared screen. */
public class LaunchTest extends UiHarness {

    @Test
    public void launcherRefusesAnEmptyNumber() {
        Activity login = Robolectric.buildActivity(LoginNeww1Activity.class).setup().get();
        click(login, R.id.btn_login);
        // An empty number sets an error on the field and starts no other screen.
        assertEquals("Please enter Mobile Number !", ((EditText) login.findViewById(R.id.edt_mobile)).getError().toString());
        assertEquals(null, nextStarted());
    }

    @Test
    public void registrationScreenOpensWithoutAnFcmToken() {
        Activity register = Robolectric.buildActivity(LoginNew3Activity.class).setup().get();
        // The failed fetch is seen only through the activity's log tag, so the test polls the log
        // until that message appears.
        await("the token fetch to fail", () -> ShadowLog.getLogsForTag("LoginNew3Activity").stream()
                .anyMatch(l -> l.msg.startsWith("Fetching FCM registration token failed")));
        assertNotNull(register.findViewById(R.id.btn_Submit));
    }

    @Test
    public void everyDeclaredScreenOpensForASignedInUser() throws Exception {
        // Many screens expect a session, so the user signs in before any of them is created.
        signIn();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo("com.raldaro.finquest", PackageManager.GET_ACTIVITIES).activities;
        int opened = 0;
        for (ActivityInfo info : activities) {
            // Activities that libraries declare in the manifest fall outside the app's package and
            // are skipped.
            if (info.name.startsWith("com.raldaro.finquest.")) {
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup().get();
                opened++;
            }
        }
        // This count must track the manifest: adding or removing an app screen changes it.
        assertEquals(27, opened);
    }
}
