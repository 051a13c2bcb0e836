/*
 * Drives the registration list, form, result and detail screens end to end under Robolectric
 * against a BackendServer stub, which HttpUtil is pointed at through a system property. Each test
 * signs a member in by writing JSON into shared preferences and builds the list activity. It then
 * builds every screen the list or form starts from the captured intent, since Robolectric only
 * records started activities. Background HTTP answers reach the screens through the main looper,
 * so the helpers idle or advance it and poll until a condition holds. Results between screens are
 * handed over by hand, and the stub's stored state is read back directly over HTTP.
 */
package com.dranerix.ycrs.activity.wsbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranerix.ycrs.R;
import com.dranerix.ycrs.db.AppUserData;
import com.dranerix.ycrs.stub.BackendServer;
import com.dranerix.ycrs.util.HttpUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YdjyScreensTest {
    /**
     * Access token of the member signed in by the first test; registrations(TOKEN) reads back only
     * that member's entries from the stub.
     */
    private static final String TOKEN = "new-member-token";
    /**
     * A new stub is started before and stopped after each test.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // spinners select as on a device (Robolectric's default calls the listener with no view)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        server = BackendServer.start();
        // Set only after start, because it needs the stub's url; HttpUtil.address uses it to send
        // the app's requests to the stub.
        System.setProperty(HttpUtil.SERVER, server.url());
    }

    @After
    public void stopServer() {
        // Both properties are cleared so a later test neither reaches a stopped stub nor inherits
        // real spinner selection.
        System.clearProperty(HttpUtil.SERVER);
        System.clearProperty("robolectric.useRealSpinnerSelection");
        server.stop();
    }

    @Test
    public void newMemberRegistersSeesItPendingAndWithdrawsIt() throws Exception {
        // A member with no registration on the stub yet, so the list goes on to start the form for
        // a result.
        signIn("{accessToken:'" + TOKEN + "',memberNickName:'李四',memberCard:'320902199207154521',memberTel:'13912345678'}");
        YDJYListPriviewActivity list = Robolectric.buildActivity(YDJYListPriviewActivity.class).setup().get();
        // Moves the paused looper clock on a second so tasks the list posts with a delay can run;
        // await then polls for the HTTP answer.
        advance(1000);
        await(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toForm = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(YDJYFormActivity.class.getName(), toForm.intent.getComponent().getClassName());

        YDJYFormActivity form = Robolectric.buildActivity(YDJYFormActivity.class, toForm.intent).setup().get();
        // Sex and birth date agree with the card number: digits 7 to 14 give 19920715, and the
        // 17th digit, 2, is even, hence 女.
        assertEquals("李四 女 1992-07-15 320902199207154521 13912345678", texts(form.tvUsername, form.tvSex,
                form.tvBirth, form.tvUsercard, form.tvUserphone1));

        // each check in turn, as the fields before it are filled
        submitShows(form, "异地联系地址不能为空");
        form.etUseradress.setText("上海市浦东新区世纪大道100号");
        submitShows(form, "请选择险种");
        // These positions are what the stored record later shows as insuredType 01 and remoteType
        // 02.
        select(form.spInsureType, 1);
        submitShows(form, "请选择人员类别");
        select(form.spUserType, 2);
        submitShows(form, "身份证不能为空");
        // Real JPEG files in external storage, so the picker can list them and the form has large
        // images to shrink and upload.
        String[] pictures = {picture("DCIM/sfz.jpg"), picture("DCIM/jzz.jpg"), picture("Pictures/sbk.jpg")};
        pick(form, R.id.ll_sfz, pictures[0]);
        submitShows(form, "居住证不能为空");
        pick(form, R.id.ll_jzz, pictures[1]);
        submitShows(form, "社会保障卡不能为空");
        pick(form, R.id.ll_sbk, pictures[2]);
        assertEquals("已选择 已选择 已选择", texts(form.tvSfz, form.tvJzz, form.tvSbk));
        submitShows(form, "省份不能为空");
        // Seven digits are refused; the eleven-digit number below passes.
        form.tvUserphone2.setText("1391234");
        submitShows(form, "联系电话2号码格式不正确");
        form.tvUserphone2.setText("13800001111");

        // province, city and district load in cascade; another province drops the city and district
        await(() -> form.spProvince.getCount() > 1);
        select(form.spProvince, item(form.spProvince, "江苏省"));
        await(() -> form.spCity.getCount() > 1);
        select(form.spCity, item(form.spCity, "南京市"));
        await(() -> form.spDistrict.getCount() > 1);
        select(form.spDistrict, item(form.spDistrict, "玄武区"));
        select(form.spProvince, item(form.spProvince, "上海市"));
        // Exactly 2 city entries shows the 江苏省 cities were replaced, and the submit after it
        // proves the earlier 南京市 choice was dropped.
        await(() -> form.spCity.getCount() == 2);
        submitShows(form, "城市不能为空");
        select(form.spCity, item(form.spCity, "上海市"));
        // Waits on position 2 rather than on a count, because the old 玄武区 list already had more
        // than one entry.
        await(() -> "浦东新区".equals(form.spDistrict.getItemAtPosition(2)));
        submitShows(form, "区县不能为空");
        select(form.spDistrict, item(form.spDistrict, "浦东新区"));

        click(form.btnSubmit);
        await(form::isFinishing);
        // 202 is the result code the form finishes with on success; it is handed to the list by
        // hand further down.
        assertEquals(202, shadowOf(form).getResultCode());
        assertEquals("亲~,您已登记成功", ShadowToast.getTextOfLatestToast());
        // Read straight from the stub: the typed fields, the spinner codes, the chosen place and
        // an audit status of 0, which the list shows as 待审核.
        JSONObject stored = registrations(TOKEN).getJSONObject(0);
        assertEquals("李四 320902199207154521 13912345678 13800001111 上海市浦东新区世纪大道100号 01 02 上海市 上海市 浦东新区 310115 3101 0",
                String.join(" ", stored.getString("name"), stored.getString("idCard"), stored.getString("linkPhone"),
                        stored.getString("phone"), stored.getString("residentialAddress"), stored.getString("insuredType"),
                        stored.getString("remoteType"), stored.getString("province"), stored.getString("city"),
                        stored.getString("area"), stored.getString("areaCode"), stored.getString("cityNumber"),
                        stored.getString("auditStatus")));
        // Each uploaded picture is fetched back and decoded with its size recorded; halving 2400 x
        // 1600 gives 1200 x 800, whose width still exceeds 1080, so a second halving gives 600 x
        // 400.
        for (String url : new String[] {stored.getString("idCardUrl"), stored.getString("residentialProofUrl"), stored.getString("sscUrl")}) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            byte[] file = read(url);
            assertTrue(BitmapFactory.decodeByteArray(file, 0, file.length, size) != null);
            assertEquals(url, 600, size.outWidth); // 2400 x 1600 halved until it fits 1080 x 1920
        }

        // back on the list: the new registration, pending; 添加 is refused while it is
        shadowOf(list).receiveResult(toForm.intent, 202, null);
        advance(1000);
        await(() -> list.xrecycleYdjyPriview.getAdapter().getItemCount() == 1);
        click(list.ivMenuRight);
        await(() -> "您有一条登记正在审核中，请勿重复添加".equals(ShadowToast.getTextOfLatestToast()));
        View row = list.xrecycleYdjyPriview.findViewHolderForAdapterPosition(0).itemView;
        // tv_ydjy_place holds province, city and district as one text, so three views yield five
        // words.
        assertEquals("李四 上海市 上海市 浦东新区 待审核", texts(row.findViewById(R.id.tv_ydjy_name),
                row.findViewById(R.id.tv_ydjy_place), row.findViewById(R.id.tv_ydjy_status)));
        click(row);
        // Kept so a second result screen can be built from the same intent after the withdrawal.
        Intent toResult = shadowOf(list).getNextStartedActivity();

        // the result screen: its message; 撤回, confirmed, withdraws and opens the form
        YDJYResultActivity result = Robolectric.buildActivity(YDJYResultActivity.class, toResult).setup().get();
        assertEquals("待审核", result.tvResultMsg.getText().toString());
        withdraw(result);
        await(result::isFinishing);
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        assertEquals(YDJYFormActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // The stub now holds nothing for TOKEN, which is why the menu opens the form again and a
        // second withdrawal fails.
        assertEquals(0, registrations(TOKEN).size());
        click(list.ivMenuRight); // 添加 is allowed again: the form
        await(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        assertEquals(toForm.intent.getComponent(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent());

        // nothing left to withdraw: the failure message, and the screen stays
        YDJYResultActivity again = Robolectric.buildActivity(YDJYResultActivity.class, toResult).setup().get();
        withdraw(again);
        await(() -> "撤回失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void reviewedRegistrationOpensItsDetailAndDocuments() throws Exception {
        // The stub's sample member already has one reviewed registration, so the list shows it and
        // starts no form.
        signIn(BackendServer.SAMPLE_MEMBER);
        YDJYListPriviewActivity list = Robolectric.buildActivity(YDJYListPriviewActivity.class).setup().get();
        advance(1000);
        await(() -> list.xrecycleYdjyPriview.getAdapter().getItemCount() == 1);
        assertNull(shadowOf(list).getNextStartedActivityForResult());

        // scrolled to the end: page 2 is empty, so the end toast, and the list keeps its one row
        list.xrecycleYdjyPriview.onScrollStateChanged(0);
        advance(1000);
        await(() -> "亲~，已经到底了!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.xrecycleYdjyPriview.getAdapter().getItemCount());

        click(list.xrecycleYdjyPriview.findViewHolderForAdapterPosition(0).itemView);
        YDJYDetailActivity detail = Robolectric.buildActivity(YDJYDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // tvUserphone2 is empty for this member, which texts turns into the double space after
        // 13812345678; the card's 17th digit, 3, is odd, hence 男.
        assertEquals("张三 男 1985-03-15 320902198503151234 13812345678  职工医保 异地长期居住人员 上海市 上海市 浦东新区 "
                + "上海市浦东新区世纪大道100号", texts(detail.tvUsername, detail.tvSex, detail.tvBirth, detail.tvUsercard,
                detail.tvUserphone1, detail.tvUserphone2, detail.tvInsuretype, detail.tvUsertype, detail.tvGotowhere,
                detail.tvUseradress));
        // Each document link opens the web view with a url extra, and the bytes behind that url
        // must decode as an image.
        for (TextView document : new TextView[] {detail.tvSfz, detail.tvJzz, detail.tvSbk}) {
            click(document);
            Intent page = shadowOf(detail).getNextStartedActivity();
            assertEquals(SingletonWebViewActivity.class.getName(), page.getComponent().getClassName());
            byte[] png = read(page.getStringExtra("url"));
            assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length) != null);
        }
    }

    @Test
    public void withNoMemberSignedInTheListOpensTheFormThatRefusesToSubmit() throws Exception {
        // Nothing is written to the preferences, so no member is signed in; the list still starts
        // the form, and submitting fails on the first check, the missing user.
        YDJYListPriviewActivity list = Robolectric.buildActivity(YDJYListPriviewActivity.class).setup().get();
        advance(1000);
        await(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        YDJYFormActivity form = Robolectric.buildActivity(YDJYFormActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        submitShows(form, "用户信息不能为空");
    }

    @Test
    public void listShowsItsFailureTextWithTheServerDown() throws Exception {
        signIn(BackendServer.SAMPLE_MEMBER);
        // Binding port 0 yields a free port and closing the socket frees it again, so connections
        // to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(HttpUtil.SERVER, "http://127.0.0.1:" + closed.getLocalPort());
        }
        YDJYListPriviewActivity list = Robolectric.buildActivity(YDJYListPriviewActivity.class).setup().get();
        // Read before any looper time passes, while the load is still pending.
        assertEquals("异地就医登记努力加载中...", list.tvEmpty.getText().toString());
        advance(1000);
        // The menu button turning visible marks that the failed load has finished.
        await(() -> list.ivMenuRight.getVisibility() == View.VISIBLE);
        assertEquals("异地就医登记数据加载失败，请重试", list.tvEmpty.getText().toString());
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());

        // a code other than 200 fails the load and ends it too: the next pull loads the list
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with HTTP 200 but a body code of 500, so the failure must come from
        // the body, not the status.
        refusing.createContext("/", ex -> {
            byte[] body = "{\"code\":500,\"msg\":\"系统繁忙\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        System.setProperty(HttpUtil.SERVER, "http://127.0.0.1:" + refusing.getAddress().getPort());
        YDJYListPriviewActivity refused = Robolectric.buildActivity(YDJYListPriviewActivity.class).setup().get();
        advance(1000);
        await(() -> "异地就医登记数据加载失败，请重试".equals(refused.tvEmpty.getText().toString()));
        refusing.stop(0);
        System.setProperty(HttpUtil.SERVER, server.url());
        // Same activity, stub restored: one row after the pull shows the refused load did not
        // leave the list stuck.
        refused.refresh();
        advance(1000);
        await(() -> refused.xrecycleYdjyPriview.getAdapter().getItemCount() == 1);
    }

    /**
     * commit writes synchronously, so the activity built next already reads this member.
     */
    private static void signIn(String member) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppUserData.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AppUserData.KEY, member).commit();
    }

    /**
     * Polls for up to 20 seconds, idling the main looper so posted callbacks run and sleeping 10
     * ms so background HTTP threads progress; the final assert checks again, so a timeout fails
     * the test instead of passing quietly.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * idleFor advances Robolectric's paused clock, running tasks posted with delays up to millis;
     * unlike await, it waits no real time.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap; idling lets ButterKnife's debouncing take the next one. */
    private static void click(View view) {
        // performClick returns false when no click listener handled the tap, which fails the test.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void submitShows(YDJYFormActivity form, String message) {
        click(form.btnSubmit);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * With real spinner selection enabled in setup, setSelection and an idle deliver
     * onItemSelected as a device would, which is what starts the cascading loads.
     */
    private static void select(AppCompatSpinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Linear search by equal item; an absent name fails with an AssertionError naming it.
     */
    private static int item(AppCompatSpinner spinner, String name) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Joins the texts with single spaces; an empty text still gets its separator, giving a double
     * space. Every view must be a TextView.
     */
    private static String texts(View... views) {
        StringBuilder sb = new StringBuilder();
        for (View v : views) {
            sb.append(sb.length() == 0 ? "" : " ").append(((TextView) v).getText());
        }
        return sb.toString();
    }

    /** A 2400 x 1600 JPEG at path in the device's storage. */
    private static String picture(String path) throws Exception {
        // Creates missing folders; the returned absolute path is what the picker lists and what
        // pick searches for.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Taps a document row, picks path in the picker, and hands the picker's answer back. */
    private static void pick(YDJYFormActivity form, int row, String path) {
        click(form.findViewById(row));
        ShadowActivity.IntentForResult toPicker = shadowOf(form).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, toPicker.intent).setup().get();
        // The picker's first content child is taken as its list, and rows are searched by item
        // equality with path.
        ListView rows = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        int i = 0;
        while (!path.equals(rows.getItemAtPosition(i))) {
            i++;
        }
        rows.performItemClick(null, i, i);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not return the picker's result itself, so its result intent is handed
        // to the form here.
        shadowOf(form).receiveResult(toPicker.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /**
     * Taps the menu button, then the positive button of the confirmation dialog it opened.
     */
    private static void withdraw(YDJYResultActivity result) {
        click(result.ivMenuRight);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Asks the stub directly, outside the app, for the token's first page of 15 registrations and
     * returns data.aaData.
     */
    private JSONArray registrations(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/app/getYdjyAuditingList").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{start:1,length:15,accessToken:'" + token + "'}").getBytes(StandardCharsets.UTF_8));
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("data").getJSONArray("aaData");
    }

    /**
     * Whole body at url, used for uploaded pictures and document pages.
     */
    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
