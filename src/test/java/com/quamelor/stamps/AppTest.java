package com.quamelor.stamps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.quamelor.stamps.localDB.DatabaseClient;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.retrofit.ApiInterface;
import com.quamelor.stamps.utils.SessionManager;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import standin.Backend;

/**
 * Base of the app's tests: the stand-in backend runs with its seed data, the device is online, and
 * the local database is the new test's own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        Field instance = DatabaseClient.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        setOnline(true);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Points the app's backend client at a closed port of this machine, so each call fails to
     * connect.
     */
    protected static void backendUnreachable() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        backendAt(port);
    }

    /**
     * Points the app's backend client at a server of this machine that answers every call with 200
     * and that body.
     */
    protected static void backendAnswers(String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        backendAt(server.getAddress().getPort());
    }

    private static void backendAt(int port) throws Exception {
        Field client = AppController.class.getDeclaredField("apiManager");
        client.setAccessible(true);
        client.set(AppController.getInstance(), new Retrofit.Builder().baseUrl("http://localhost:" + port + "/")
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class));
    }

    /**
     * Stores the session a sign-in of that seed user stores, with a token the backend accepts.
     */
    protected static void signedInAs(String email, String roleName) {
        Context context = context();
        SessionManager.put(context, "loggedIn", true);
        SessionManager.put(context, "accessToken", Backend.signIn(email));
        SessionManager.put(context, "userName", Backend.user(email).get("fullName").getAsString());
        SessionManager.put(context, "emailId", email);
        SessionManager.put(context, "roleName", roleName);
    }

    /**
     * Runs the main looper until the condition holds, letting network calls and worker threads
     * post their results; fails after ten seconds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The text of the latest toast, whether ViewUtils' centred one or a plain one; null if none.
     */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null && toast.getView().findViewById(R.id.text) != null) {
            return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    protected static Class<?> nextStarted(Activity activity) {
        android.content.Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(android.content.Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
