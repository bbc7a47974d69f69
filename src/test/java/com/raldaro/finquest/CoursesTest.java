/*
 * Drives the course screens with Robolectric against a signed-in session. The tests check that
 * lists render, that taps start the right activity, and that failures end in toasts. rows waits
 * until an adapter is bound and the needed row is laid out. tap clicks a row and drains the main
 * looper, so the activity it starts is recorded before nextStarted or follow reads it. Most tests
 * call signIn first, because every screen sends the stored "token" in its Authorization header.
 * The exceptions register a fresh user or store a rejected token instead.
 */
package com.raldaro.finquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.finquest.sessions.prefs.SPUser;
import com.raldaro.finquest.ui.activity.CalculatorList;
import com.raldaro.finquest.ui.activity.Home;
import com.raldaro.finquest.ui.activity.MyCourseTopics;
import com.raldaro.finquest.ui.activity.MySubscription;
import com.raldaro.finquest.ui.adaptors.FreeCourseAdaptor;
import com.raldaro.finquest.ui.adaptors.InsightAdaptor;
import com.raldaro.finquest.ui.adaptors.PaidCourseAdaptor;
import com.raldaro.finquest.ui.adaptors.SubscriptionAdaptor;
import com.raldaro.finquest.ui.adaptors.VideoAdaptor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Issue 5: the Courses tab, CourseList, a lesson's videos and PDFs, MySubscription. */
public class CoursesTest extends UiHarness {

    /** The RecyclerView once it shows (at least) count rows. */
    private static RecyclerView rows(View root, int id, int count) {
        // Waits for three things: an adapter, at least count items, and a view holder at position
        // count - 1. For count 2 that means the holder for position 1 exists, so tap(rv, 0) and
        // tap(rv, 1) both find a laid-out view.
        RecyclerView rv = root.findViewById(id);
        await(count + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= count
                && rv.findViewHolderForAdapterPosition(count - 1) != null);
        return rv;
    }

    private static void tap(RecyclerView rv, int position) {
        // Fails with a NullPointerException if the position was never laid out; calling rows first
        // prevents that.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted to the main looper, so the activity start it triggers is
        // recorded before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> cls, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // A null key starts the activity with no extras, as the subscriptions screen needs.
        if (key != null) {
            intent.putExtra(key, value);
        }
        // setup drives the activity through create, start and resume, so its load request is
        // already sent when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void assertOpens(Class<?> cls, String courseId) {
        // Reads the intent started by the most recent tap, then checks its target class and the
        // course id passed under "str_id".
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(courseId, next.getStringExtra("str_id"));
    }

    @Test
    public void coursesTabListsSectionsAndBannersAndOpensThem() throws Exception {
        signIn();
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        click(home, R.id.rl_course);
        // The root view of the free list is taken as the tab, so rows can find the other two lists
        // inside the same tab.
        View tab = home.findViewById(R.id.rv_free).getRootView();
        RecyclerView free = rows(tab, R.id.rv_free, 2);
        RecyclerView paid = rows(tab, R.id.rv_paid, 2);
        RecyclerView banner = rows(tab, R.id.rv_insightc, 1);
        // The screen text is passed as each assertion's message, so a failure prints what was
        // shown.
        String shown = screen(home);
        assertTrue(shown, shown.contains("Stock Market Basics") && shown.contains("Personal Budgeting"));
        assertTrue(shown, shown.contains("Options Trading Masterclass") && shown.contains("Mutual Fund Investing"));
        assertEquals(2, banner.getAdapter().getItemCount());
        // The second free row opens course "2" and the second paid row opens course "4", so these
        // checks depend on the order in which the server lists courses.
        tap(free, 1);
        assertOpens(MyCourseTopics.class, "2");
        tap(paid, 1);
        assertOpens(MyCourseTopics.class, "4");
        tap(banner, 0);
        Activity topics = follow("the banner's course");
        await("course header", () -> screen(topics).contains("Options Trading Masterclass"));
        assertTrue(screen(topics).contains("Course duration : 6 months"));
        // Waits for two PDF rows before reading the topic text, which appears once the course's
        // topics have loaded.
        rows(topics.getWindow().getDecorView(), R.id.rv_pdf, 2);
        assertTrue(screen(topics).contains("Calls and puts") && screen(topics).contains("1 Videos, 2 PDF Notes"));
        click(home, R.id.btn_buy);
        assertEquals(MySubscription.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void courseListShowsOneSectionUnderItsTitle() throws Exception {
        signIn();
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        click(home, R.id.rl_course);
        click(home, R.id.tv_all1);
        Activity free = follow("Free Courses");
        rows(free.getWindow().getDecorView(), R.id.rv_course, 2);
        String shown = screen(free);
        // The free list must show only free courses: it has the free title and a free course, and
        // the assertFalse below rules out a paid one.
        assertTrue(shown, shown.contains("[tv_title] Free Courses") && shown.contains("Personal Budgeting"));
        assertFalse(shown, shown.contains("Mutual Fund Investing"));
        tap(free.findViewById(R.id.rv_course), 1);
        assertOpens(MyCourseTopics.class, "2");

        click(home, R.id.tv_all2);
        Activity paid = follow("Paid Courses");
        rows(paid.getWindow().getDecorView(), R.id.rv_course, 2);
        shown = screen(paid);
        assertTrue(shown, shown.contains("[tv_title] Paid Courses") && shown.contains("Mutual Fund Investing"));
        assertFalse(shown, shown.contains("Personal Budgeting"));
        // The first paid row is course "3", while the second row on the tab test was "4".
        tap(paid.findViewById(R.id.rv_course), 0);
        assertOpens(MyCourseTopics.class, "3");
    }

    @Test
    public void lessonListsVideosAndPdfsAndViewsThem() throws Exception {
        signIn();
        Activity topics = open(MyCourseTopics.class, "str_id", "1");
        // Tapping the first topic row opens the lesson that holds its videos and PDFs.
        tap(rows(topics.getWindow().getDecorView(), R.id.rv_pdf, 1), 0);
        Activity lesson = follow("the lesson");
        RecyclerView videos = rows(lesson.getWindow().getDecorView(), R.id.rv_video, 2);
        RecyclerView pdfs = rows(lesson.getWindow().getDecorView(), R.id.rv_pdf, 1);
        String shown = screen(lesson);
        assertTrue(shown, shown.contains("Dividends in five minutes") && shown.contains("Lang.: Hindi"));
        assertTrue(shown, shown.contains("Stock basics notes") && !shown.contains("Quote glossary"));
        tap(videos, 1);
        Intent view = nextStarted();
        // A video opens as a generic view intent whose data is the video's address, not as an
        // in-app player.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://media.example/videos/dividends.mp4", view.getDataString());
        tap(pdfs, 0);
        assertEquals("https://media.example/notes/stock-basics.pdf", nextStarted().getDataString());
    }

    @Test
    public void subscriptionListsTheUsersCoursesAndOpensOne() throws Exception {
        signIn();
        click(Robolectric.buildActivity(Home.class).setup().get(), R.id.ll_subs);
        Activity subs = follow("the drawer's subscriptions");
        assertEquals(MySubscription.class, subs.getClass());
        RecyclerView list = rows(subs.getWindow().getDecorView(), R.id.rv_notification, 1);
        String shown = screen(subs);
        assertTrue(shown, shown.contains("Options Trading Masterclass") && shown.contains("Course duration : 6 months"));
        assertTrue(shown, shown.contains("4999 ₹") && shown.contains("2024-01-01") && shown.contains("2024-12-31"));
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, 0);
        assertOpens(MyCourseTopics.class, "3");
    }

    @Test
    public void newUserHasNoSubscriptions() throws Exception {
        String phone = "9000000005";
        // Registration takes three calls, each reusing verify_id: request an OTP, verify it, then
        // submit the profile, which returns access_token.
        String verifyId = post("register/mobile", "phone=" + phone).getJSONObject("data").getString("verify_id");
        post("register/verify", "verify_id=" + verifyId + "&otp=" + standIn.lastOtp(phone));
        JSONObject user = post("register/submit", "verify_id=" + verifyId + "&name=Nia&age=22&password=pw123456");
        // Stored under "token", the same key that the requests read for their Bearer header.
        SPUser.setValue(RuntimeEnvironment.getApplication(), "token", user.getString("access_token"));
        Activity subs = open(MySubscription.class, null, null);
        await("the toast", () -> "No course found in subscriptions".equals(latestToast()));
        // On the no-courses reply the screen shows the server's message and never binds an
        // adapter.
        assertNull(((RecyclerView) subs.findViewById(R.id.rv_notification)).getAdapter());
    }

    @Test
    public void aRejectedSessionEndsEachLoadWithItsError() throws Exception {
        // A token the server rejects makes every load fail, and each awaitNoProgress checks that
        // the progress dialog still closes.
        SPUser.setValue(RuntimeEnvironment.getApplication(), "token", "expired");
        open(MyCourseTopics.class, "str_id", "1");
        awaitNoProgress();
        open(MySubscription.class, null, null);
        awaitNoProgress();
        // Home's own load is waited out first, so the final wait covers only the course tab's
        // request.
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        awaitNoProgress();
        home.get().findViewById(R.id.rl_course).performClick();
        home.get().getSupportFragmentManager().executePendingTransactions();
        // The user leaves before the course list's reply.
        home.pause().stop().destroy();
        // The reply arrives after destroy; the test passes only if the progress dialog still
        // closes with no activity to show a toast on.
        awaitNoProgress();
    }

    @Test
    public void reusedCourseRowsDropTheLastImage() throws Exception {
        // Any set-up activity serves as the adapters' context; each adapter is given a list whose
        // first item has an image and whose next item has none.
        Activity activity = Robolectric.buildActivity(CalculatorList.class).setup().get();
        assertReusedRowDropsImage(new FreeCourseAdaptor(activity, imageThenNone()), activity, R.id.img_course);
        assertReusedRowDropsImage(new PaidCourseAdaptor(activity, imageThenNone()), activity, R.id.img_course);
        assertReusedRowDropsImage(new VideoAdaptor(activity, imageThenNone()), activity, R.id.img_icon);
        assertReusedRowDropsImage(new SubscriptionAdaptor(activity, imageThenNone()), activity, R.id.img_icon);
        // Each adapter is checked on the image view id that its row layout uses.
        assertReusedRowDropsImage(new InsightAdaptor(activity, imageThenNone()), activity, R.id.img_insight);
    }

    @Test
    public void unknownCourseShowsTheServersMessage() throws Exception {
        signIn();
        open(MyCourseTopics.class, "str_id", "99");
        // A course id the server does not know shows the server's own message as the toast.
        await("the toast", () -> "Course not found".equals(latestToast()));
    }
}
