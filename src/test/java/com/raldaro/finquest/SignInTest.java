/*
 * Drives the sign-up and sign-in screens under Robolectric as a user would, typing into fields and
 * clicking buttons through the UiHarness helpers, then checks which screen opens next, which toast
 * or field error shows, and what lands in the SPUser session. Each click only posts work, so
 * follow and await run the main looper until the server's reply has arrived and acted. OTPs are
 * read from standIn.lastOtp, and server failures come from withServerError, which answers every
 * call with status 500.
 */
package com.raldaro.finquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.raldaro.finquest.sessions.prefs.SPUser;
import com.raldaro.finquest.ui.activity.Home;
import com.raldaro.finquest.ui.activity.Login;
import com.raldaro.finquest.ui.activity.LoginNew2Activity;
import com.raldaro.finquest.ui.activity.LoginNew3Activity;
import com.raldaro.finquest.ui.activity.LoginNew4Activity;
import com.raldaro.finquest.ui.activity.LoginNeww1Activity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-up and both ways of signing in, against the stand-in, as a user goes through the screens. */
public class SignInTest extends UiHarness {

    /** The first screen with a number typed and sent: the OTP screen it leads to. */
    private static Activity sendNumber(String phone) throws Exception {
        Activity first = Robolectric.buildActivity(LoginNeww1Activity.class).setup().get();
        type(first, R.id.edt_mobile, phone);
        click(first, R.id.btn_login);
        // follow runs the main looper until the first screen starts an activity, then builds that
        // activity from the same intent.
        Activity otp = follow("the OTP screen");
        assertTrue(otp instanceof LoginNew2Activity);
        return otp;
    }

    /**
     * Reads the same SPUser store the activities write to, so a test can check what a screen
     * saved.
     */
    private static String session(String key) {
        return SPUser.getValue(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void signUpCreatesTheUserAndGreetsThem() throws Exception {
        Activity otp = sendNumber("9000000001");
        // The code the server holds for this number, so the test can type it without receiving it.
        type(otp, R.id.edt_otp, standIn.lastOtp("9000000001"));
        click(otp, R.id.btn_verify);
        Activity details = follow("the details screen");
        assertTrue(details instanceof LoginNew3Activity);
        type(details, R.id.edt_name, "Kiran");
        type(details, R.id.edt_age, "31");
        type(details, R.id.edt_password, "pass9");
        click(details, R.id.btn_Submit);
        Activity welcome = follow("the start screen");
        assertTrue(welcome instanceof LoginNew4Activity);
        click(welcome, R.id.btn_start);
        // idle() in follow only runs tasks already due, so this moves the looper clock three
        // seconds ahead to let anything the start screen posted with a delay run before Home is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity home = follow("Home");
        assertEquals("Hi, Kiran", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        // A direct login with the new number and password proves the account was stored on the
        // server.
        assertEquals("true", post("login", "phone=9000000001&password=pass9").getString("success"));
    }

    @Test
    public void anExistingUserSignsInByOtp() throws Exception {
        Activity otp = sendNumber(SEEDED_PHONE);
        // The extra the OTP screen got marks the number as registered, which is why verifying
        // leads straight to Home without the details screen.
        assertEquals("1", otp.getIntent().getStringExtra("user_exists"));
        type(otp, R.id.edt_otp, standIn.lastOtp(SEEDED_PHONE));
        click(otp, R.id.btn_verify);
        Activity home = follow("Home");
        assertTrue(home instanceof Home);
        assertEquals("Hi, Asha", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(SEEDED_PHONE, session("usermobile"));
        assertEquals("1", session("userid"));
        assertTrue(session("token").length() > 0);
    }

    @Test
    public void passwordSignInOpensHomeAndAWrongPasswordStays() throws Exception {
        Activity first = Robolectric.buildActivity(LoginNeww1Activity.class).setup().get();
        click(first, R.id.txt_login);
        Activity login = follow("the password screen");
        assertTrue(login instanceof Login);
        type(login, R.id.edt_mobile, SEEDED_PHONE);
        type(login, R.id.edt_password, "wrong");
        click(login, R.id.btn_login);
        // The server's refusal shows as a toast; no activity started and no token stored means the
        // user stays on this screen signed out.
        await("the refusal", () -> "Invalid mobile number or password".equals(latestToast()));
        assertNull(nextStarted());
        assertEquals("", session("token"));

        type(login, R.id.edt_password, SEEDED_PASSWORD);
        click(login, R.id.btn_login);
        assertTrue(follow("Home") instanceof Home);
        assertEquals("Asha", session("username"));
        // Feed reads "newstype" to pick its list, so "list-news" makes it load base_url +
        // "list-news".
        assertEquals("list-news", session("newstype"));
    }

    @Test
    public void aWrongOtpIsRefusedWithTheServersMessage() throws Exception {
        Activity otp = sendNumber("9000000002");
        String right = standIn.lastOtp("9000000002");
        // Picks a code that cannot match: if the issued code is "000000", "111111" is typed
        // instead.
        type(otp, R.id.edt_otp, right.equals("000000") ? "111111" : "000000");
        click(otp, R.id.btn_verify);
        await("the refusal", () -> "Invalid OTP".equals(latestToast()));
        assertNull(nextStarted());
        assertTrue(!otp.isFinishing());
    }

    @Test
    public void aServerErrorIsShownOnEachStep() throws Exception {
        // Each step is built directly and filled in before the server is swapped, so every click
        // inside withServerError reaches the failing server.
        Activity first = Robolectric.buildActivity(LoginNeww1Activity.class).setup().get();
        type(first, R.id.edt_mobile, "9000000003");
        Activity otp = Robolectric.buildActivity(LoginNew2Activity.class).setup().get();
        type(otp, R.id.edt_otp, "123456");
        Activity details = Robolectric.buildActivity(LoginNew3Activity.class).setup().get();
        type(details, R.id.edt_name, "Kiran");
        type(details, R.id.edt_age, "31");
        type(details, R.id.edt_password, "pass9");
        withServerError(() -> {
            for (Activity step : new Activity[] {first, otp, details}) {
                // All three steps expect the same toast text, so without the reset the first
                // step's toast would already satisfy the next await.
                ShadowToast.reset();
                click(step, step == first ? R.id.btn_login : step == otp ? R.id.btn_verify : R.id.btn_Submit);
                await("the error", () -> "500 Internal Server Error".equals(latestToast()));
                assertNull(nextStarted());
            }
        });
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() throws Exception {
        Activity otp = Robolectric.buildActivity(LoginNew2Activity.class).setup().get();
        click(otp, R.id.btn_verify);
        assertTrue(((EditText) otp.findViewById(R.id.edt_otp)).getError() != null);

        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.btn_login);
        assertTrue(((EditText) login.findViewById(R.id.edt_mobile)).getError() != null);

        Activity details = Robolectric.buildActivity(LoginNew3Activity.class).setup().get();
        click(details, R.id.btn_Submit);
        // Each click reports only the first empty field, in the order name, age, third field.
        assertEquals("Please enter Name !", ((EditText) details.findViewById(R.id.edt_name)).getError().toString());
        type(details, R.id.edt_name, "Kiran");
        click(details, R.id.btn_Submit);
        assertEquals("Please enter Age !", ((EditText) details.findViewById(R.id.edt_age)).getError().toString());
        type(details, R.id.edt_age, "31");
        click(details, R.id.btn_Submit);
        assertEquals("Please enter Email !", ((EditText) details.findViewById(R.id.edt_password)).getError().toString());
        assertNull(nextStarted());
    }
}
