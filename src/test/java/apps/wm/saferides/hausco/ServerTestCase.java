package apps.wm.saferides.hausco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apps.wm.saferides.hausco.custom_ui.EnvoloProgressDialog;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;

import stubserver.StubServer;

/**
 * Base of the job tests: the stand-in server runs in-process on a free port for each test
 * class, and the "hausco.api" setting points the app's requests at it. The UI helpers all the
 * job tests share (screens, views, lists, toasts) and what the server keeps are here too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected static StubServer server;
    private static final AtomicInteger users = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("hausco.api", server.apiBase());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("hausco.api");
    }

    @Before
    public void idleMainLooper() {
        idle();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (where Volley hands its answers) until the condition holds, for up to 15 s. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Waits until the request that showed the progress dialog has been answered. */
    protected static void waitForServer() {
        waitUntil(() -> !EnvoloProgressDialog.getInstance().isShowing());
    }

    /** Posts a request built by the app's WebApiParams straight to the server and returns its answer. */
    protected static JsonObject post(String url, HashMap<String, String> params) throws Exception {
        String path = url.substring(url.indexOf(StubServer.API_PATH) + StubServer.API_PATH.length());
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiBase() + path).openConnection();
        c.setDoOutput(true);
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(in.next()).getAsJsonObject();
        }
    }

    /** Registers a new user on the server (password "secret123") and stores it as the app's signed-in user. */
    protected static User signedInUser() throws Exception {
        String email = "user" + users.incrementAndGet() + "." + System.nanoTime() + "@example.com";
        JsonObject answer = post(WebConstants.REGISTER_API_URL, WebApiParams.getRegistrationParam(
                "Ann", "Lee", email, "secret123", "5551234567", "1 Main Street"));
        User user = new Gson().fromJson(answer.get("userDetails"), User.class);
        HausCoPreference.getInstance(RuntimeEnvironment.getApplication()).saveUserDetails(user);
        return user;
    }

    // ---- what the server keeps ----

    /** The appointment as the server keeps it. */
    protected static JsonObject appointment(String id) {
        synchronized (server) {
            JsonObject appointment = server.appointments.get(id);
            assertNotNull("the server has no appointment " + id, appointment);
            return appointment.deepCopy();
        }
    }

    /** The OTP the server "sent by SMS" for the appointment. */
    protected static String otp(String appointmentId) {
        JsonElement otp = appointment(appointmentId).get("otp");
        assertNotNull("no OTP sent for appointment " + appointmentId, otp);
        return otp.getAsString();
    }

    // ---- screens ----

    /**
     * Starts the screen of the Intent with a copy of it, as Android delivers one: the extras are
     * parcelled, so the screen does not share a list with the screen that started it.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent delivered = Intent.CREATOR.createFromParcel(parcel);
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, delivered).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            parcel.recycle();
        }
    }

    /** Waits until the activity starts another one (the server's answer arriving) and returns its Intent. */
    protected static Intent nextStarted(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The Intent the activity starts next (waiting for the server's answer), checked to open that screen. */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent intent = nextStarted(from);
        assertOpens(expected, intent);
        return intent;
    }

    protected static void assertOpens(Class<? extends Activity> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    // ---- views ----

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The latest toast's message: the app's own (WebmazixToast) text, or a plain toast's text. */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        TextView msg = view == null ? null : (TextView) view.findViewById(R.id.tvToastMsg);
        return msg != null ? msg.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this message (the server's answer arriving). */
    protected static void assertToast(String expected) {
        try {
            waitUntil(() -> expected.equals(toastText()));
        } catch (AssertionError e) {
            assertEquals(expected, toastText());
        }
    }

    /** The TextView showing exactly that text under root, or null. */
    protected static TextView textView(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews in the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Every TextView's text (hidden ones marked) and every layout's size under root: what a failed search saw. */
    private static List<String> describe(View root, List<String> into) {
        if (root instanceof TextView) {
            into.add(((TextView) root).getText() + (root.isShown() ? "" : " (hidden)"));
        } else if (root instanceof ViewGroup) {
            into.add(root.getClass().getSimpleName() + " " + root.getWidth() + "x" + root.getHeight());
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                describe(((ViewGroup) root).getChildAt(i), into);
            }
        }
        return into;
    }

    /** Runs the main looper, then measures and lays the view out again at its size. */
    protected static void layOut(View view) {
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    // ---- lists ----

    /** The row at that adapter position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row at " + position, holder != null);
        return holder.itemView;
    }

    /** The row of the list showing the text, scrolled into view. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        fail("no row shows " + text + " in " + texts(list));
        return null;
    }

    /** The first row whose view of that id shows the text. */
    protected static View rowWith(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            View view = row.findViewById(id);
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return row;
            }
        }
        fail("no row showing " + text);
        return null;
    }

    /** The row, among those laid out now in any list under root, holding a TextView with exactly that text; or null. */
    protected static View laidOutRow(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (textView(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = laidOutRow(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The laid-out list row (of any list on the screen) holding that text, once it is there. */
    protected static View waitForRow(Activity screen, String text) {
        View[] found = new View[1];
        try {
            waitUntil(() -> (found[0] = laidOutRow(screen.getWindow().getDecorView(), text)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no row \"" + text + "\" on " + screen.getClass().getSimpleName()
                    + ", which shows " + describe(screen.getWindow().getDecorView(), new ArrayList<>()));
        }
        return found[0];
    }

    /**
     * The result PayPal's PaymentActivity would hand back after approving the payment it was started
     * with: built here, by the tests alone, since nothing pays.
     */
    protected static Intent payPalResult(Intent paypal, String paymentId, String transactionId) throws Exception {
        Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(
                String.class, String.class, String.class, String.class, String.class);
        proof.setAccessible(true);
        Constructor<PaymentConfirmation> confirm = PaymentConfirmation.class.getDeclaredConstructor(
                String.class, PayPalPayment.class, ProofOfPayment.class);
        confirm.setAccessible(true);
        PaymentConfirmation c = confirm.newInstance("mock", paypal.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT),
                proof.newInstance("approved", paymentId, "2026-12-18T10:00:00Z", "sale", transactionId));
        return new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, c);
    }
}
