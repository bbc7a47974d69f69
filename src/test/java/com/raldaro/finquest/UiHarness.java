package com.raldaro.finquest;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.raldaro.finquest.models.Pojo;
import com.raldaro.finquest.sessions.prefs.SPUser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * Test harness: the stand-in of stubs/ on the port of the base.url setting, the network guard, the
 * device's part (Firebase's init provider) and the steps a user takes on a screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UiHarness {
    /** The seeded user of stubs/data/standin-seed.json. */
    protected static final String SEEDED_PHONE = "9876543210";
    protected static final String SEEDED_PASSWORD = "secret123";
    /** What something tried to reach off this machine (sent to a dead local proxy instead). */
    static final List<String> offHost = Collections.synchronizedList(new ArrayList<>());
    protected static StandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        guardNetwork();
        standIn = StandIn.start(URI.create(System.getProperty("base.url")).getPort());
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void startFirebase() {
        deviceStart();
    }

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    /** Loopback stays direct; anything else goes to a closed local port and is recorded. */
    static void guardNetwork() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (host != null && (host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]"))) {
                    return List.of(Proxy.NO_PROXY);
                }
                offHost.add(uri.toString());
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** What the device does at process start and Robolectric does not: the manifest's init provider. */
    static void deviceStart() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.raldaro.finquest.firebaseinitprovider");
    }

    /** Runs the main looper until the condition holds; network replies arrive through it. */
    protected static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity some screen started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started activity and opens it as the system would. */
    protected static Activity follow(String what) throws Exception {
        Intent[] next = new Intent[1];
        await(what, () -> (next[0] = nextStarted()) != null);
        Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until no progress dialog shows: each request has had its reply or its error. */
    protected static void awaitNoProgress() {
        await("pending replies", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Runs the steps while the backend answers every call with status 500, then brings the stand-in back. */
    protected static void withServerError(Runnable steps) throws IOException {
        int port = standIn.port();
        standIn.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        try {
            steps.run();
        } finally {
            failing.stop(0);
            standIn = StandIn.start(port);
        }
    }

    /** A list row bound to row 0, which has an image, then reused for row 1, which has none: the layout's own picture is back. */
    protected static void assertReusedRowDropsImage(RecyclerView.Adapter adapter, Activity activity, int imageId) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        ImageView image = holder.itemView.findViewById(imageId);
        Drawable.ConstantState own = image.getDrawable() == null ? null : image.getDrawable().getConstantState();
        int size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        holder.itemView.measure(size, size);
        holder.itemView.layout(0, 0, 400, 400);
        adapter.bindViewHolder(holder, 0);
        await("row 0's image", () -> image.getDrawable() != null && image.getDrawable().getConstantState() != own);
        adapter.bindViewHolder(holder, 1);
        assertSame(adapter.getClass().getSimpleName(), own, image.getDrawable() == null ? null : image.getDrawable().getConstantState());
    }

    /** Two rows for a list: the first with one of the stand-in's images, the second with none. */
    protected static ArrayList<Pojo> imageThenNone() {
        ArrayList<Pojo> rows = new ArrayList<>();
        for (String image : new String[] {standIn.baseUrl() + "images/blue.png", ""}) {
            Pojo row = new Pojo();
            row.setImages(image);
            row.setStatussAns("0");
            rows.add(row);
        }
        return rows;
    }

    /** Signs the seeded user in on the stand-in and stores the session as the app does. */
    protected static void signIn() throws Exception {
        JSONObject reply = post("login", "phone=" + SEEDED_PHONE + "&password=" + SEEDED_PASSWORD);
        JSONObject user = reply.getJSONObject("user_detail");
        SPUser.setValue(RuntimeEnvironment.getApplication(), "token", reply.getString("access_token"));
        SPUser.setValue(RuntimeEnvironment.getApplication(), "username", user.getString("name"));
        SPUser.setValue(RuntimeEnvironment.getApplication(), "usermobile", user.getString("phone"));
        SPUser.setValue(RuntimeEnvironment.getApplication(), "userid", user.getString("id"));
        SPUser.setValue(RuntimeEnvironment.getApplication(), "newstype", "list-news");
    }

    static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(standIn.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The texts a user sees on the screen, one line each, with the view's id name. */
    static String screen(Activity activity) {
        return "== " + activity.getClass().getSimpleName() + "\n" + texts(activity.getWindow().getDecorView());
    }

    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        dump(root, out);
        return out.toString();
    }

    private static void dump(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            String text = tv.getText().toString();
            if (text.isEmpty() && tv.getHint() != null) {
                text = "(" + tv.getHint() + ")";
            }
            if (!text.isEmpty() || !id.isEmpty()) {
                out.append("  ").append(id.isEmpty() ? "" : "[" + id + "] ").append(text)
                        .append(tv.getError() != null ? "  ! " + tv.getError() : "").append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), out);
            }
        }
    }
}
