/*
 * Robolectric tests of MainActivity's news tabs against a BackendServer shared by the whole class.
 * Before each test, the six fragment classes lose their static instances and HttpUtil is pointed
 * at the stub. Tabs are opened by clicking the children of ll_tabs, and the main looper is pumped
 * while answers arrive from other threads. The tests cover the banner and detail links, each tab's
 * category, paging with refresh and the end toast, and failure texts for an unreachable server and
 * for an error code. They also check that every fragment class can be built again by name.
 */
package com.dranerix.ycrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerix.ycrs.activity.wsbs.SingletonWebViewActivity;
import com.dranerix.ycrs.activity.wsbs.YDJYListPriviewActivity;
import com.dranerix.ycrs.fragment.news.FragmentNewsDistrict;
import com.dranerix.ycrs.fragment.news.FragmentNewsImportant;
import com.dranerix.ycrs.fragment.news.FragmentNewsPicture;
import com.dranerix.ycrs.fragment.news.FragmentNewsPolicy;
import com.dranerix.ycrs.fragment.news.FragmentNewsUp;
import com.dranerix.ycrs.fragment.news.FragmentNewsVideo;
import com.dranerix.ycrs.stub.BackendServer;
import com.dranerix.ycrs.util.HttpUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Category names in tab order. Row titles start with the name and a full-width colon, and
     * failure texts add 加载失败 and the code in brackets.
     */
    private static final String[] CATEGORIES = {"要闻动态", "图片新闻", "政策法规", "上级动态", "视频新闻", "县区新闻"};
    /**
     * Fragment classes in the same order as CATEGORIES and the tabs, used for resetting and for
     * instantiation.
     */
    private static final Class<?>[] TABS = {FragmentNewsImportant.class, FragmentNewsPicture.class, FragmentNewsPolicy.class,
            FragmentNewsUp.class, FragmentNewsVideo.class, FragmentNewsDistrict.class};
    private static BackendServer server;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class and stopped in stopServer; each test points HttpUtil at it
        // again.
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshFragments() throws Exception {
        // the fragments are singletons: each test starts with new ones
        for (Class<?> c : TABS) {
            // Any static field whose type is the class itself is set to null, whatever its name,
            // so the next access builds a fresh fragment.
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Set for each test, because one test points it elsewhere and clearSetting removes it
        // after every test.
        System.setProperty(HttpUtil.SERVER, server.url());
    }

    @After
    public void clearSetting() {
        System.clearProperty(HttpUtil.SERVER);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 20 s, advancing the looper clock and sleeping in real time, so both
        // posted UI work and other threads make progress.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a timeout fails the test here.
        assertTrue(done.getAsBoolean());
    }

    /** Opens tab i (its list loads 1 s after it shows) and waits until it shows count rows. */
    private XRecyclerView openTab(int i, int count) throws InterruptedException {
        ((ViewGroup) activity.findViewById(R.id.ll_tabs)).getChildAt(i).performClick();
        // idle runs the work the click posted; idleFor then moves the clock 1 s on to start the
        // delayed first load.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        XRecyclerView list = activity.findViewById(R.id.xrecycle_news);
        // Rows arrive from another thread, so the count is polled instead of read once.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    private static String title(XRecyclerView list, int position) {
        // Scrolled into view first, because findViewHolderForAdapterPosition returns null for rows
        // that aren't laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_news_title)).getText().toString();
    }

    /** The detail page opened last: its address, and the article the server gives for it. */
    private String openedArticle() throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // screen that was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingletonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("新闻详情", next.getStringExtra("title"));
        String url = next.getStringExtra("url");
        // Details link to a fixed outside host; HttpUtil.address turns that into the address
        // actually fetched.
        assertTrue(url, url.startsWith("http://203.0.113.10:8011/terminalApp/newsDetails?id="));
        return new String(new URL(HttpUtil.address(url)).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A scroll that stops at the last row (load-more starts 1 s later). */
    private static void scrollToEnd(XRecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The list reacts to the idle state at the last row; the next 1 s of looper time covers
        // its delay before loading.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void launcherShowsTheBannerAndPageOneAndOpensTheirDetails() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Waits for page one, 10 rows, on 要闻.
        XRecyclerView list = openTab(0, 10);
        View banner = activity.findViewById(R.id.banner);
        // Polled rather than checked once, because the banner becomes visible only after its data
        // has loaded.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // Child 0 of the banner is its ViewPager and child 1 its title view.
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        String bannerTitle = ((TextView) ((ViewGroup) banner).getChildAt(1)).getText().toString();
        assertEquals(5, pager.getAdapter().getCount());
        // The title starts with the position and two spaces, as in "1/5  要闻动态…"; substring(5)
        // drops the five characters "1/5  " before the article check.
        assertTrue(bannerTitle, bannerTitle.startsWith("1/5  要闻动态"));
        // Clicking the first banner page must open the detail screen for that item.
        pager.getChildAt(0).performClick();
        assertTrue(openedArticle().contains(bannerTitle.substring(5)));

        String rowTitle = title(list, 3);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The article page must carry the row's title inside an h1.
        assertTrue(openedArticle().contains("<h1>" + rowTitle + "</h1>"));

        // the banner turns by itself every 4 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // After 4 s of looper time, the banner has turned once, from page 0 to page 1.
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(R.id.iv_menu_right).performClick();
        // The right menu icon must open YDJYListPriviewActivity.
        assertEquals(YDJYListPriviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabShowsItsOwnCategory() throws Exception {
        // The controller is kept so that the same activity can be recreated at the end.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        activity = launcher.get();
        for (int i = 5; i >= 0; i--) {
            XRecyclerView list = openTab(i, 10);
            for (int row : new int[]{0, 9}) {
                // Both the first and the last row of page one must carry the tab's category; the
                // first title call only supplies the failure message.
                assertTrue(title(list, row), title(list, row).startsWith(CATEGORIES[i] + "："));
            }
        }
        // recreated (e.g. turned), the launcher opens 要闻 anew
        openTab(3, 10);
        // Tab 3 is open when the activity is recreated; after that, opening tab 0 must show 要闻
        // rows, not rows left over from tab 3.
        activity = launcher.recreate().get();
        assertTrue(title(openTab(0, 10), 0).startsWith(CATEGORIES[0]));
    }

    @Test
    public void aPullRefreshesAndTheEndLoadsTheNextPageUntilTheToast() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        XRecyclerView list = openTab(0, 10);   // 要闻: 23 items
        scrollToEnd(list);
        // Pages hold 10 rows, so the first load-more adds page 2 for 20 rows; no toast appears,
        // because that page was full.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertNull(ShadowToast.getLatestToast());
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        // 23 items arrive as 10, 10 and 3; the short third page brings the end toast.
        assertEquals("亲~，已经到底了!", ShadowToast.getTextOfLatestToast());
        // Row 22 is the 23rd item, which the stub tags （23）.
        assertTrue(title(list, 22).endsWith("（23）"));

        // a pull down from the top, started on a row, loads page 1 again
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // One timestamp for all events: a press at y 20 is dragged 200 px down and released, which
        // the list treats as a pull.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_MOVE, 220},
                {MotionEvent.ACTION_UP, 220}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The refresh replaces all three pages with page 1 again, 10 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // 图片新闻 has 20 items: the end toast comes with the empty page 3
        ShadowToast.reset();
        XRecyclerView pictures = openTab(1, 10);
        scrollToEnd(pictures);
        // 图片新闻's 20 items fill pages 1 and 2 exactly, so no toast appears yet.
        waitFor(() -> pictures.getAdapter().getItemCount() == 20);
        assertNull(ShadowToast.getLatestToast());
        scrollToEnd(pictures);
        waitFor(() -> "亲~，已经到底了!".equals(ShadowToast.getTextOfLatestToast()));
        // The empty page adds nothing, so the count stays at 20.
        assertEquals(20, pictures.getAdapter().getItemCount());
    }

    @Test
    public void withTheServerDownEachTabShowsItsFailure() throws Exception {
        // Binds a free port and closes it again, leaving an address where nothing listens.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty(HttpUtil.SERVER, "http://127.0.0.1:" + free.getLocalPort());
        }
        activity = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < 6; i++) {
            ((ViewGroup) activity.findViewById(R.id.ll_tabs)).getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            TextView empty = activity.findViewById(R.id.tv_empty);
            // Expected text when no answer arrives: the category, 加载失败 and code -1.
            String failure = CATEGORIES[i] + "加载失败[-1]";
            waitFor(() -> empty.isShown() && failure.equals(empty.getText().toString()));
            if (i == 0) {
                // With tab 0's page one failed, the banner is gone from the layout.
                assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
            }
        }
        // the failed refresh has ended: the next one, with the server back, loads page 1
        System.setProperty(HttpUtil.SERVER, server.url());
        XRecyclerView list = activity.findViewById(R.id.xrecycle_news);
        list.refresh();
        // The same 1 s of looper time as a pull, before the request goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aLoadMoreAnsweredWithAnErrorCodeIsAskedForAgain() throws Exception {
        // Answers every path with HTTP 200 and code 503 in the body, so the failure comes from the
        // JSON and not from the connection.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", ex -> {
            byte[] body = "{\"code\":503,\"msg\":\"维护中\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        activity = Robolectric.setupActivity(MainActivity.class);
        try {
            for (int i = 0; i < 6; i++) {
                // Page one loads from the normal stub before the switch, so only the load-more
                // reaches the refusing server.
                XRecyclerView list = openTab(i, 10);
                System.setProperty(HttpUtil.SERVER, "http://127.0.0.1:" + refusing.getAddress().getPort());
                scrollToEnd(list);
                TextView empty = activity.findViewById(R.id.tv_empty);
                String failure = CATEGORIES[i] + "加载失败[503]";
                // The body's code and category must show in the empty view's text.
                waitFor(() -> failure.equals(empty.getText().toString()));
                System.setProperty(HttpUtil.SERVER, server.url());
                scrollToEnd(list);
                // The second try must request page 2 again and not skip it: row 10 is the 11th
                // item, tagged （11）.
                waitFor(() -> list.getAdapter().getItemCount() > 10);
                assertTrue(title(list, 10), title(list, 10).endsWith("（11）"));
            }
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            refusing.stop(0);
        }
    }

    @Test
    public void theFragmentManagerCanMakeEachTabAgain() {
        activity = Robolectric.setupActivity(MainActivity.class);
        for (Class<?> c : TABS) {
            // Fragment.instantiate builds through the public no-argument constructor, as restoring
            // does, so every tab class must have one.
            assertEquals(c, Fragment.instantiate(activity, c.getName()).getClass());
        }
    }
}
