/*
 * Drives the signed-in Home screen under Robolectric. Each test signs in, builds Home, taps views
 * by id, then checks the shown fragment, tab icons, dialogs, started screens and stored session
 * values. Helpers advance the main looper by fixed times, draw frames so the drawer can slide, and
 * wait for RecyclerView rows that fill in only after network replies. get() asks the server at
 * standIn's base URL for its own state, using the stored bearer token, so a test can see that a
 * choice was saved remotely and not only shown.
 */
package com.raldaro.finquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.slider.Slider;
import com.raldaro.finquest.sessions.prefs.SPUser;
import com.raldaro.finquest.ui.activity.CalculatorList;
import com.raldaro.finquest.ui.activity.Home;
import com.raldaro.finquest.ui.activity.LoginNeww1Activity;
import com.raldaro.finquest.ui.activity.MySubscription;
import com.raldaro.finquest.ui.adaptors.SharksAdaptor;
import com.raldaro.finquest.ui.fragments.Courses;
import com.raldaro.finquest.ui.fragments.Feed;
import com.raldaro.finquest.ui.fragments.Sharks;
import com.raldaro.finquest.ui.fragments.Stocks;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Issue 6: Home's tabs, drawer and back, the Stocks and Sharks tabs, the drawer pages, the calculators. */
public class HomeTest extends UiHarness {

    /** A reply still on its way would reach the next test's looper: wait for it. */
    @After
    public void awaitReplies() {
        awaitNoProgress();
    }

    private Home home() throws Exception {
        // The session must exist before Home is built, since Home reads it as it starts.
        signIn();
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    private static void idle(int millis) {
        // Moves the main looper's clock forward, running every task due in that span, so posted
        // work and short animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws a second of frames as a device does (Robolectric draws none): the drawer slides on draw. */
    private static void frames(Activity a) {
        View root = a.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames, each followed by 16 ms of looper time, cover about 0.96 s, which is enough
        // for the drawer's slide to settle.
        for (int i = 0; i < 60; i++) {
            root.draw(canvas);
            idle(16);
        }
    }

    /** Home's frame holds this fragment, only its tab's icon is highlighted, and the bars show as given. */
    private static void assertTab(Home h, Class<?> fragment, int selected, boolean title, boolean links) {
        // A tab click commits its fragment swap later; running pending transactions first makes
        // findFragmentById see the new fragment.
        h.getSupportFragmentManager().executePendingTransactions();
        assertSame(fragment, h.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());
        int[] icons = {R.id.img_feed, R.id.img_stock, R.id.img_sharks, R.id.img_course};
        // Column 1 is the highlighted art and column 0 the plain one. For example, selected = 1
        // expects stockc on img_stock and feedw, sharksw and coursew on the others.
        int[][] art = {{R.drawable.feedw, R.drawable.feedc}, {R.drawable.stockw, R.drawable.stockc},
                {R.drawable.sharksw, R.drawable.sharksc}, {R.drawable.coursew, R.drawable.coursec}};
        for (int i = 0; i < 4; i++) {
            ImageView icon = h.findViewById(icons[i]);
            // getDrawable returns a fresh Drawable each call, so identity is checked on the
            // ConstantState that drawables from one resource share.
            assertSame(h.getDrawable(art[i][i == selected ? 1 : 0]).getConstantState(), icon.getDrawable().getConstantState());
        }
        assertEquals(title, h.findViewById(R.id.rl_title).getVisibility() == View.VISIBLE);
        assertEquals(links, h.findViewById(R.id.tv_calculator).getVisibility() == View.VISIBLE);
        assertEquals(links, h.findViewById(R.id.tv_risk).getVisibility() == View.VISIBLE);
    }

    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // A row exists only once its reply has set the adapter and layout has placed that
        // position, so this polls for both before reading it.
        await("row " + position, () -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static JSONObject get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(standIn.baseUrl() + path).openConnection();
        // Uses the token the app stored at sign-in, so the server answers for the same user the UI
        // shows.
        c.setRequestProperty("Authorization", "Bearer " + SPUser.getValue(RuntimeEnvironment.getApplication(), "token"));
        // Reads the whole body as UTF-8 and expects one JSON object; an HTTP error status makes
        // getInputStream throw, failing the test.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void tabsSwapFragmentsIconsAndTitleBar() throws Exception {
        Home h = home();
        // Feed is the tab at index 0, and it shows neither the title bar nor the calculator and
        // risk links.
        assertTab(h, Feed.class, 0, false, false);
        click(h, R.id.rl_stocks);
        assertTab(h, Stocks.class, 1, true, true);
        // The greeting is built from the seeded user's name.
        assertEquals("Hi, Asha", text(h, R.id.tv_title));
        click(h, R.id.rl_sharks);
        // Of the four tabs, only Stocks shows the calculator and risk links, while the three
        // others after Feed show only the title bar.
        assertTab(h, Sharks.class, 2, true, false);
        click(h, R.id.rl_course);
        assertTab(h, Courses.class, 3, true, false);
        click(h, R.id.rl_feed);
        assertTab(h, Feed.class, 0, false, false);
    }

    @Test
    public void menuTogglesDrawerAndBackGoesToFeedThenCloses() throws Exception {
        Home h = home();
        DrawerLayout drawer = h.findViewById(R.id.drawerlayout);
        View menu = h.findViewById(R.id.rl_menu);
        click(h, R.id.img_menu);
        // The open state changes only after frames let the drawer slide, so each click is followed
        // by drawn frames.
        frames(h);
        assertTrue(drawer.isDrawerOpen(menu));
        click(h, R.id.img_menu);
        frames(h);
        assertFalse(drawer.isDrawerOpen(menu));

        click(h, R.id.rl_stocks);
        // Back from a tab other than Feed returns to Feed and keeps Home open; only back on Feed
        // finishes the activity.
        h.onBackPressed();
        assertTab(h, Feed.class, 0, false, false);
        assertFalse(h.isFinishing());
        h.onBackPressed();
        assertTrue(h.isFinishing());
    }

    @Test
    public void stocksTilesShowTheirCategoryPage() throws Exception {
        Home h = home();
        click(h, R.id.rl_stocks);
        RecyclerView tiles = h.findViewById(R.id.rv_category);
        ViewPager pages = h.findViewById(R.id.viewpager);
        // Asking for row 2 also waits for the category reply, so the counts below are read after
        // the data arrives.
        View pharma = row(tiles, 2).itemView;
        assertEquals(3, tiles.getAdapter().getItemCount());
        assertEquals(3, pages.getAdapter().getCount());
        pharma.performClick();
        idle(100);
        // Tapping the third tile moves the pager to the matching index, 2.
        assertEquals(2, pages.getCurrentItem());
        // Pharma's page, made last, shows its one image.
        RecyclerView images = pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.rv_insight);
        assertEquals(1, images.getAdapter().getItemCount());
    }

    @Test
    public void sharksHoldingsOpenThatSharksTable() throws Exception {
        Home h = home();
        click(h, R.id.rl_sharks);
        RecyclerView sharks = h.findViewById(R.id.rv_sharks);
        assertEquals("Nisha Kapoor", text(row(sharks, 1).itemView, R.id.tv_name));
        // Row 0's holdings link opens a dialog for that first shark, not for the shark in the row
        // checked just above.
        row(sharks, 0).itemView.findViewById(R.id.tv_holdings).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Vikram Rao", text(dialog.getWindow().getDecorView(), R.id.tv_name));
        // Row 1 of the holdings table gives the stock name followed by two percentages, read from
        // the tv_jan and tv_dec columns.
        View tata = row(dialog.findViewById(R.id.rv_holdings), 1).itemView;
        assertEquals("Tata Motors 1.2% 1.7%", text(tata, R.id.tv_stock) + " " + text(tata, R.id.tv_jan) + " " + text(tata, R.id.tv_dec));
    }

    @Test
    public void drawerProfileNotificationsAndSubscription() throws Exception {
        Home h = home();
        click(h, R.id.ll_profile);
        Activity profile = follow("Profile");
        assertEquals("Asha", text(profile, R.id.tv_name));
        // The profile screen shows the name and phone number the seeded account was created with.
        assertEquals(SEEDED_PHONE, text(profile, R.id.tv_mobile));
        click(h, R.id.ll_notification);
        RecyclerView notes = follow("Settings").findViewById(R.id.rv_notification);
        assertEquals("Welcome to FinQuest", text(row(notes, 0).itemView, R.id.tv_title));
        // Three notifications are seeded, and the newest welcome message is listed first.
        assertEquals(3, notes.getAdapter().getItemCount());
        click(h, R.id.ll_subs);
        assertSame(MySubscription.class, follow("MySubscription").getClass());
    }

    @Test
    public void riskProfileTapSavesTheChoice() throws Exception {
        Home h = home();
        click(h, R.id.rl_stocks);
        click(h, R.id.tv_risk);
        Activity risk = follow("RiskProfile");
        // Row 1 of the risk list is the moderate profile.
        View moderate = row(risk.findViewById(R.id.rv_risk), 1).itemView;
        assertEquals("Moderate", text(moderate, R.id.tv_name));
        moderate.performClick();
        // The toast appears once the save reply has come back, so the server check below runs
        // after the save.
        await("toast", () -> "Risk profile set to Moderate".equals(latestToast()));
        // The server's list follows the same order as the rows, so index 1 is the moderate entry,
        // and its "selected" field reads "1" once chosen.
        assertEquals("1", get("risk-profile").getJSONArray("data").getJSONObject(1).getString("selected"));
        click(h, R.id.ll_risk);
        // The drawer's risk entry opens the same screen class as the Stocks tab link.
        assertEquals(risk.getClass(), follow("RiskProfile from the drawer").getClass());
    }

    @Test
    public void drawerTextPagesContactAndShare() throws Exception {
        Home h = home();
        // items, titles and texts are parallel arrays, read together at each index i.
        int[] items = {R.id.ll_policy, R.id.ll_terms, R.id.ll_about};
        String[] titles = {"Privacy Policy", "Terms and Conditions", "About Us"};
        int[] texts = {R.string.dummy_privacy_policy, R.string.dummy_terms, R.string.dummy_about_us};
        for (int i = 0; i < 3; i++) {
            click(h, items[i]);
            Activity page = follow(titles[i]);
            assertEquals(titles[i], text(page, R.id.tv_title));
            assertEquals(h.getString(texts[i]), text(page, R.id.tv_desc));
        }
        click(h, R.id.ll_contactus);
        // screen(...) gathers the page's visible text, and the contact page must include the
        // configured email string.
        assertTrue(screen(follow("Contact us")).contains(h.getString(R.string.contactus_email)));
        click(h, R.id.ll_share);
        // Share starts a chooser rather than the share intent itself; the real intent is carried
        // in EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=com.raldaro.finquest"));
    }

    @Test
    public void logoutAsksThenClearsSessionAndOpensLogin() throws Exception {
        Home h = home();
        click(h, R.id.ll_logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to logout?", shadowOf(dialog).getMessage().toString());
        // Cancelling must only close the dialog, leaving the token in place and starting no
        // screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertFalse(SPUser.getValue(h, "token").isEmpty());
        assertEquals(null, nextStarted());

        click(h, R.id.ll_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // Confirming empties both stored values to "" rather than leaving the old token.
        assertEquals("", SPUser.getValue(h, "token"));
        assertEquals("", SPUser.getValue(h, "username"));
        Intent login = nextStarted();
        assertEquals(LoginNeww1Activity.class.getName(), login.getComponent().getClassName());
        // The flags must match exactly. CLEAR_TASK with NEW_TASK drops Home from the task, so back
        // cannot return to it after logout.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
    }

    @Test
    public void reusedSharkRowDropsTheLastPicture() throws Exception {
        // CalculatorList is built only to host the adapter as its Activity context.
        Activity activity = Robolectric.buildActivity(CalculatorList.class).setup().get();
        assertReusedRowDropsImage(new SharksAdaptor(activity, imageThenNone()), activity, R.id.img_user);
    }

    /** Opens a calculator from the list, checks its results on open, moves the sliders and recomputes. */
    private static void calculator(Activity list, int item, String[] onOpen, float[] sliders, String[] after) throws Exception {
        click(list, item);
        Activity calc = follow("calculator");
        int[] out = {R.id.totalInvestedAmountMaterialTextView, R.id.totalAmountMaterialTextView, R.id.estimatedReturnsMaterialTextView};
        int[] in = {R.id.monthlyInvestmentAmountSlider, R.id.expectedReturnRateSlider, R.id.investmentTimePeriodSlider};
        for (int i = 0; i < 3; i++) {
            // Results shown on open are read before any slider moves, and each slider is then set
            // to the test's input.
            assertEquals(onOpen[i], text(calc, out[i]));
            ((Slider) calc.findViewById(in[i])).setValue(sliders[i]);
        }
        // The results are compared only after the button press.
        click(calc, R.id.button);
        for (int i = 0; i < 3; i++) {
            assertEquals(after[i], text(calc, out[i]));
        }
    }

    @Test
    public void calculatorsShowResultsAndRecompute() throws Exception {
        Home h = home();
        click(h, R.id.rl_stocks);
        click(h, R.id.tv_calculator);
        Activity list = follow("CalculatorList");
        // SIP after the move: 2000 a month for 5 years invests 2000 × 12 × 5 = 120000, and the
        // returns are 156164.76 − 120000 = 36164.76.
        calculator(list, R.id.tv_sip, new String[] {"600000", "1161695.38", "561695.38"},
                new float[] {2000, 10, 5}, new String[] {"120000", "156164.76", "36164.76"});
        // Lumpsum after the move: 20000 at 10% for 2 years grows to 20000 × 1.1 × 1.1 = 24200,
        // leaving 4200 in returns.
        calculator(list, R.id.tv_Lumpsum, new String[] {"10000", "17623.42", "7623.42"},
                new float[] {20000, 10, 2}, new String[] {"20000", "24200", "4200"});
        // For CAGR the sliders take a start of 10000, an end of 20000 and 3 years; the cube root
        // of 2, less 1, is about 0.2599, shown as 25.99 % p.a.
        calculator(list, R.id.tv_cagr, new String[] {"5000", "41.42 % p.a.", "5000"},
                new float[] {10000, 20000, 3}, new String[] {"10000", "25.99 % p.a.", "10000"});
        // NPS after the move: the invested total is 120000 and the returns are 132940.86 − 120000
        // = 12940.86.
        calculator(list, R.id.tv_nps, new String[] {"2520000", "3132780.78", "612780.78"},
                new float[] {1000, 2, 50}, new String[] {"120000", "132940.86", "12940.86"});
    }
}
