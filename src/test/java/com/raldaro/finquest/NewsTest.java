/*
 * Exercises the news feed, the InsightNews index, insights, polls and search against a live
 * server, signed in as the seeded user before each test. Most checks tap a view and then poll
 * until the reply shows as text, an icon or a toast. card() finds a feed page by content rather
 * than by index, because ViewPager keeps several pages as children at once. Several tests change
 * server state, such as bookmarks, votes and chosen categories, and expect the seeded values they
 * start from.
 */
package com.raldaro.finquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raldaro.finquest.models.Employee;
import com.raldaro.finquest.models.Pojo;
import com.raldaro.finquest.sessions.prefs.SPUser;
import com.raldaro.finquest.ui.activity.AllInsight;
import com.raldaro.finquest.ui.activity.AllInsightDetail;
import com.raldaro.finquest.ui.activity.CalculatorList;
import com.raldaro.finquest.ui.activity.Home;
import com.raldaro.finquest.ui.activity.InsightNews;
import com.raldaro.finquest.ui.adaptors.Grid_InsightAdaptor;
import com.raldaro.finquest.ui.adaptors.Home_InsightAdaptor;
import com.raldaro.finquest.ui.adaptors.InsightView_Adaptor;
import com.raldaro.finquest.ui.adaptors.Poll_Ind_Adaptor;
import com.raldaro.finquest.ui.adaptors.SearchAdaptor;
import com.raldaro.finquest.ui.adaptors.SelectCatAdaptor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the feed, InsightNews, insights, polls and search against the stand-in, as the seeded user. */
public class NewsTest extends UiHarness {

    @Before
    public void signedIn() throws Exception {
        signIn();
    }

    @Test
    public void feedNewsCardBookmarksSharesAndOpens() throws Exception {
        // The first seeded story starts bookmarked, so the first tap removes the bookmark and the
        // second adds it back.
        View card = card(feed(Robolectric.buildActivity(Home.class).setup().get()), title("Sensex closes at a record high"));
        assertEquals("Markets", text(card, R.id.nfbjeh));
        assertTrue(text(card, R.id.tv_desc).startsWith("Banking and IT shares"));
        // The picture loads after the card is drawn, so the test waits for the drawable.
        await("image", () -> ((ImageView) card.findViewById(R.id.img_news)).getDrawable() != null);
        ImageView bookmark = card.findViewById(R.id.img_bookmark);
        assertEquals(R.drawable.bookmarked, icon(bookmark));
        bookmark.performClick();
        await("removed", () -> "Removed News to Bookmark.".equals(latestToast()));
        assertEquals(R.drawable.bookmark, icon(bookmark));
        bookmark.performClick();
        await("added", () -> "Added News to Bookmark.".equals(latestToast()));
        assertEquals(R.drawable.bookmarked, icon(bookmark));
        card.findViewById(R.id.img_shares).performClick();
        // (?s) lets . match line breaks, so the share text can span lines before its final link
        // line.
        assertTrue(nextStarted().getStringExtra(Intent.EXTRA_TEXT).matches("(?s).*\nhttps://app\\.example/1[0-9A-Za-z]{6}"));
        card.findViewById(R.id.tv_read_more).performClick();
        assertWebview("https://news.example/markets/sensex-record-high");
        card.findViewById(R.id.img_settings).performClick();
        assertEquals(InsightNews.class, follow("insight news").getClass());
    }

    @Test
    public void feedPollInsightAndAdCards() throws Exception {
        ViewPager feed = feed(Robolectric.buildActivity(Home.class).setup().get());
        View poll = card(feed, title("Sensex outlook"));
        poll.findViewById(R.id.tv_no).performClick();
        // The expected pair 33% and 66% adds to 99, not 100, so the check must match these strings
        // exactly.
        await("vote", () -> text(poll, R.id.tv_yes).equals("33%"));
        assertEquals("66%", text(poll, R.id.tv_no));
        View insight = card(feed, c -> c.findViewById(R.id.rv_insightview) != null);
        assertEquals(3, ((RecyclerView) insight.findViewById(R.id.rv_insightview)).getAdapter().getItemCount());
        // The ad card is the page with neither a title nor an insight list.
        card(feed, c -> c.findViewById(R.id.tv_title) == null && c.findViewById(R.id.rv_insightview) == null)
                .findViewById(R.id.img_news).performClick();
        assertWebview("https://ads.example/demat");
    }

    @Test
    public void feedModesFromInsightNews() throws Exception {
        InsightNews news = insightNews();
        click(news, R.id.ll_bookmark);
        ViewPager marked = feed(follow("bookmarks"));
        // Only one seeded story is bookmarked, so the bookmark feed has a single page.
        assertEquals(1, marked.getAdapter().getCount());
        card(marked, title("Sensex closes at a record high"));
        // Category row 1 opens a feed holding that category's two stories.
        row(news, R.id.rv_category, 1).performClick();
        ViewPager economy = feed(follow("category"));
        assertEquals(2, economy.getAdapter().getCount());
        card(economy, title("RBI keeps the repo rate unchanged"));
    }

    @Test
    public void insightNewsShowsIndexAndVotes() throws Exception {
        InsightNews news = insightNews();
        assertEquals("3 Topics selected", topic(news));
        assertEquals("Crypto", text(row(news, R.id.rv_category, 3), R.id.tv_name));
        assertEquals(2, ((RecyclerView) news.findViewById(R.id.rv_insight)).getAdapter().getItemCount());
        // A row reused from the answered poll for the unanswered one shows plain answers.
        RecyclerView.Adapter polls = ((RecyclerView) news.findViewById(R.id.rv_poll)).getAdapter();
        // A holder made and bound by hand imitates RecyclerView reusing a row. The FrameLayout
        // serves only as a parent for inflation.
        RecyclerView.ViewHolder reused = polls.createViewHolder(new FrameLayout(news), 0);
        polls.bindViewHolder(reused, 0);
        assertEquals("66%", text(reused.itemView, R.id.tv_yes));
        polls.bindViewHolder(reused, 1);
        assertEquals("Yes No", text(reused.itemView, R.id.tv_yes) + " " + text(reused.itemView, R.id.tv_no));
        View poll = row(news, R.id.rv_poll, 1);
        assertEquals("Do you prefer fixed deposits over debt funds?", text(poll, R.id.tv_mgn));
        poll.findViewById(R.id.tv_yes).performClick();
        // Voting yes on a poll with no earlier votes gives 100% and 0%.
        await("vote", () -> text(poll, R.id.tv_yes).equals("100%"));
        assertEquals("0%", text(poll, R.id.tv_no));
        row(news, R.id.rv_insight, 0).performClick();
        // Tapping an insight opens the image pager dialog, and the first insight has three pages.
        assertEquals(3, pagerCount());
    }

    @Test
    public void filterSubmitStoresTheSelection() throws Exception {
        InsightNews news = insightNews();
        Dialog filter = filter(news);
        // Three of the four seeded categories start ticked.
        assertEquals("1110", ticks(filter));
        tick(filter, 3).performClick();
        filter.findViewById(R.id.btn_submit).performClick();
        // Submitting reloads the index, so its topic count, not the dialog, confirms the save.
        await("reload", () -> topic(news).equals("4 Topics selected"));
        assertEquals("Categories updated successfully", latestToast());
        filter = filter(news);
        assertEquals("1111", ticks(filter));
        tick(filter, 3).performClick();
        // Rows bound again, as after scrolling, keep the ticks as they are now.
        ((RecyclerView) filter.findViewById(R.id.rv_selectCat)).getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After unticking, a rebind must show the unsaved state, 1110, and not the stored 1111.
        assertEquals("1110", ticks(filter));
        filter.findViewById(R.id.btn_submit).performClick();
        await("reload", () -> topic(news).equals("3 Topics selected"));
    }

    @Test
    public void filterWithNothingTickedSaysNoSelection() throws Exception {
        InsightNews news = insightNews();
        Dialog filter = filter(news);
        for (int i = 0; i < 3; i++) {
            // Unticking the first three of the seeded 1110 leaves nothing ticked.
            tick(filter, i).performClick();
        }
        filter.findViewById(R.id.btn_submit).performClick();
        assertEquals("No Selection", latestToast());
        // With no selection the dialog stays open and the stored topics keep their count of 3.
        assertTrue(filter.isShowing());
        assertEquals("3 Topics selected", topic(news));
    }

    @Test
    public void aRejectedSessionEndsEachRequestWithItsError() throws Exception {
        ViewPager feed = feed(Robolectric.buildActivity(Home.class).setup().get());
        View news = card(feed, title("Sensex closes at a record high"));
        View feedPoll = card(feed, title("Sensex outlook"));
        click(insightNews(), R.id.tv_allpoll);
        View listPoll = card(feed(follow("all polls")), title("Sensex outlook"));
        // Views are built with a valid token, and then the token is replaced, so each later
        // request is refused.
        SPUser.setValue(RuntimeEnvironment.getApplication(), "token", "expired");
        int toasts = ShadowToast.shownToastCount();
        news.findViewById(R.id.img_bookmark).performClick();
        // The refused bookmark shows an error toast, so the toast count grows past its earlier
        // value.
        await("the bookmark's error", () -> ShadowToast.shownToastCount() > toasts);
        feedPoll.findViewById(R.id.tv_no).performClick();
        awaitNoProgress();
        listPoll.findViewById(R.id.tv_no).performClick();
        awaitNoProgress();
        InsightNews index = Robolectric.buildActivity(InsightNews.class).setup().get();
        awaitNoProgress();
        // No categories have arrived, so the filter does not open.
        click(index, R.id.rl_filter);
        // A filter dialog would be the latest dialog if it had opened; the progress dialog stays
        // latest instead.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The all-insights screen must also finish its refused load and not be left waiting.
        Robolectric.buildActivity(AllInsight.class).setup();
        awaitNoProgress();
    }

    @Test
    public void reusedNewsRowsDropTheLastImage() throws Exception {
        Activity activity = Robolectric.buildActivity(CalculatorList.class).setup().get();
        ArrayList<Employee> categories = new ArrayList<>();
        // SelectCatAdaptor takes categories, so each row's image is copied into an Employee for
        // it.
        for (Pojo row : imageThenNone()) {
            Employee category = new Employee();
            category.setImages(row.getImages());
            categories.add(category);
        }
        assertReusedRowDropsImage(new SelectCatAdaptor(activity, categories), activity, R.id.img_cat);
        assertReusedRowDropsImage(new Grid_InsightAdaptor(activity, imageThenNone()), activity, R.id.img_insight);
        assertReusedRowDropsImage(new Home_InsightAdaptor(activity, imageThenNone()), activity, R.id.img_insight);
        assertReusedRowDropsImage(new InsightView_Adaptor(activity, imageThenNone()), activity, R.id.img_insight);
        assertReusedRowDropsImage(new Poll_Ind_Adaptor(activity, imageThenNone()), activity, R.id.img_inst);
        assertReusedRowDropsImage(new SearchAdaptor(activity, imageThenNone()), activity, R.id.img_icon);
    }

    @Test
    public void allInsightGridOpensThePagerAndDetailShowsPlaceholders() throws Exception {
        click(insightNews(), R.id.tv_viewinsite);
        Activity all = follow("all insights");
        RecyclerView grid = all.findViewById(R.id.rv_insight);
        await("insights", () -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        row(all, R.id.rv_insight, 1).performClick();
        // Row 1 opens the pager dialog for the second insight, which has two pages.
        assertEquals(2, pagerCount());
        RecyclerView pages = Robolectric.buildActivity(AllInsightDetail.class).setup().get().findViewById(R.id.rv_insight);
        assertEquals(4, pages.getAdapter().getItemCount());
        // The detail screen's list has four items and one item decoration.
        assertEquals(1, pages.getItemDecorationCount());
    }

    @Test
    public void pollListPagesAndVotes() throws Exception {
        click(insightNews(), R.id.tv_allpoll);
        ViewPager pager = feed(follow("all polls"));
        assertEquals(2, pager.getAdapter().getCount());
        View poll = card(pager, title("Sensex outlook"));
        poll.findViewById(R.id.tv_no).performClick();
        await("no", () -> text(poll, R.id.tv_no).equals("66%"));
        poll.findViewById(R.id.tv_yes).performClick();
        // The second tap switches the vote, so the shares swap and no third vote is counted.
        await("yes", () -> text(poll, R.id.tv_yes).equals("66%"));
        assertEquals("33%", text(poll, R.id.tv_no));
    }

    @Test
    public void pollActivityShowsOnePollOrAll() throws Exception {
        InsightNews news = insightNews();
        row(news, R.id.rv_poll, 1).performClick();
        ViewPager one = feed(follow("one poll"));
        assertEquals(1, one.getAdapter().getCount());
        View poll = card(one, title("Where do you park savings?"));
        poll.findViewById(R.id.tv_no).performClick();
        await("no", () -> text(poll, R.id.tv_no).equals("33%"));
        assertEquals("66%", text(poll, R.id.tv_yes));
        click(news, R.id.rl_poll);
        // rl_poll opens the poll screen with every poll, while a row opens it with that row's poll
        // alone.
        assertEquals(2, feed(follow("all polls")).getAdapter().getCount());
    }

    @Test
    public void newsSearchListsMatchesAndOpensOne() throws Exception {
        Activity search = search();
        type(search, R.id.et_search, "repo rate");
        click(search, R.id.img_search);
        RecyclerView results = search.findViewById(R.id.rv_search);
        await("results", () -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getItemCount());
        View row = row(search, R.id.rv_search, 0);
        assertEquals("RBI keeps the repo rate unchanged", text(row, R.id.tv_title));
        row.performClick();
        assertWebview("https://news.example/economy/repo-rate-unchanged");
    }

    @Test
    public void newsSearchEmptyQueryAndNoMatch() throws Exception {
        Activity search = search();
        click(search, R.id.img_search);
        // An empty query only sets a field error, and no request is made.
        assertEquals("Please enter search text !", ((TextView) search.findViewById(R.id.et_search)).getError());
        type(search, R.id.et_search, "zzz");
        click(search, R.id.img_search);
        await("no match", () -> "No news found".equals(latestToast()));
        // With no match the adapter is never set, so the list stays empty and a toast reports it.
        assertNull(((RecyclerView) search.findViewById(R.id.rv_search)).getAdapter());
    }

    private static Activity search() throws Exception {
        click(insightNews(), R.id.et_search);
        return follow("search");
    }

    private static InsightNews insightNews() {
        InsightNews news = Robolectric.buildActivity(InsightNews.class).setup().get();
        // The poll list gets its adapter after the index reply, which marks the screen as loaded.
        await("index", () -> ((RecyclerView) news.findViewById(R.id.rv_poll)).getAdapter() != null);
        return news;
    }

    private static ViewPager feed(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Pages exist only once the feed's reply has set the adapter.
        await("pages", () -> pager.getAdapter() != null);
        return pager;
    }

    /** Swipes through the pager to the first page that matches. */
    private static View card(ViewPager pager, Predicate<View> is) {
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Jumping without smooth scroll, then idling, lets the pager lay out that page and its
            // neighbours.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            // Children include neighbouring pages, and their order need not match page order, so
            // each child is tested.
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (is.test(pager.getChildAt(c))) {
                    return pager.getChildAt(c);
                }
            }
        }
        // Failing here means no page in the whole pager matched.
        throw new AssertionError("no such card");
    }

    private static Predicate<View> title(String title) {
        // Cards without tv_title, such as ads and insight cards, never match.
        return c -> c.findViewById(R.id.tv_title) != null && text(c, R.id.tv_title).equals(title);
    }

    /** A list's row, scrolled into view. */
    private static View row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        rv.scrollToPosition(position);
        // Scrolling needs a layout pass; the 100 ms idle lets it run before the holder is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog filter(InsightNews news) {
        click(news, R.id.rl_filter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The latest dialog is the filter only if opening succeeded; otherwise it is whatever
        // dialog showed last.
        return ShadowDialog.getLatestDialog();
    }

    /** The filter's four ticks, "1" ticked and "0" not, in list order. */
    private static String ticks(Dialog filter) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Each tick is judged by the resource its icon came from, compared with
            // R.drawable.checked.
            out.append(icon(tick(filter, i).findViewById(R.id.img_checked)) == R.drawable.checked ? 1 : 0);
        }
        return out.toString();
    }

    private static View tick(Dialog filter, int position) {
        // Only positions laid out in the dialog's list have a holder, and all four must fit on
        // screen here.
        return ((RecyclerView) filter.findViewById(R.id.rv_selectCat)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The page count of the insight image pager dialog, which must be showing. */
    private static int pagerCount() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((RecyclerView) dialog.findViewById(R.id.rv_insightview)).getAdapter().getItemCount();
    }

    private static void assertWebview(String link) throws Exception {
        WebView web = follow("webview").findViewById(R.id.web_view);
        // The web screen must load exactly this URL, so any change to it, however small, fails the
        // test.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    private static String topic(InsightNews news) {
        return ((TextView) news.findViewById(R.id.tv_topic)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(ImageView view) {
        // Gives the resource id the drawable was inflated from, which lets icons be compared as
        // ints.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
