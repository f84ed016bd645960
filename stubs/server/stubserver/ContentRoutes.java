package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.console;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.failMissing;
import static stubserver.StubServer.isEmail;
import static stubserver.StubServer.missing;
import static stubserver.StubServer.now;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

/**
 * The home data and the content pages (about us, contact, feedback, testimonials, gallery, network),
 * read from the catalogue. Enquiries and feedback are stored and mailed to the business.
 */
public class ContentRoutes {

    private final StubServer s;
    private final List<JsonObject> enquiries = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();

    ContentRoutes(StubServer s) {
        this.s = s;
        s.route("Home/home_data", this::home);
        s.route("About_us/about_us", b -> result("About_us", list(s.catalog.get("about"))));
        s.route("Contact_us/contact_detail", b -> result("Contact_us_detail", list(s.catalog.get("contact"))));
        s.route("Contact_us/save_contact", this::saveContact);
        s.route("Feedback/feedback", this::feedback);
        s.route("Ourclient_say/client_sya", b -> result("our_client_review", s.catalog.get("testimonials")));
        s.route("Gallery/gallery_image", this::gallery);
        s.route("Network/network", this::network);
    }

    /** Main service categories, banner images and shop categories for the signed-in home. */
    private JsonObject home(JsonObject b) {
        JsonArray categories = new JsonArray();
        for (JsonElement e : s.catalog.getAsJsonArray("service_categories")) {
            JsonObject main = e.getAsJsonObject().deepCopy();
            main.remove("sub_categories");
            categories.add(main);
        }
        JsonArray slider = new JsonArray();
        for (JsonElement e : s.catalog.getAsJsonArray("banner")) {
            JsonObject image = new JsonObject();
            image.add("image", e);
            slider.add(image);
        }
        JsonObject r = ok("");
        r.add("service_category", categories);
        r.add("slider", slider);
        r.add("shop_category", s.catalog.get("shop_categories"));
        return r;
    }

    /** The stored enquiries, oldest first. */
    public List<JsonObject> enquiries() {
        synchronized (s) {
            return new ArrayList<>(enquiries);
        }
    }

    /** The stored feedback, oldest first. */
    public List<JsonObject> feedback() {
        synchronized (s) {
            return new ArrayList<>(feedback);
        }
    }

    private JsonObject saveContact(JsonObject b) {
        String blank = missing(b, "name", "phone_no", "email", "category", "message");
        if (blank != null) {
            return failMissing(blank);
        }
        if (!isEmail(str(b, "email"))) {
            return fail("Please enter a valid email address.");
        }
        if (!str(b, "user_id").isEmpty() && s.user(str(b, "user_id")) == null) {
            return fail("Unknown user. Please sign in again.");
        }
        JsonObject enquiry = b.deepCopy();
        enquiry.addProperty("date", now("yyyy-MM-dd HH:mm"));
        enquiries.add(enquiry);
        mailBusiness("Enquiry: " + str(b, "category"), b, str(b, "phone_no"), str(b, "message"));
        return ok("Thank you for contacting us. We will get back to you soon.");
    }

    private JsonObject feedback(JsonObject b) {
        String blank = missing(b, "name", "number", "email", "feedback");
        if (blank != null) {
            return failMissing(blank);
        }
        if (!isEmail(str(b, "email"))) {
            return fail("Please enter a valid email address.");
        }
        if (!str(b, "user_id").isEmpty() && s.user(str(b, "user_id")) == null) {
            return fail("Unknown user. Please sign in again.");
        }
        JsonObject entry = b.deepCopy();
        entry.addProperty("date", now("yyyy-MM-dd HH:mm"));
        feedback.add(entry);
        mailBusiness("Feedback", b, str(b, "number"), str(b, "feedback"));
        return ok("Thank you for your feedback.");
    }

    private void mailBusiness(String subject, JsonObject b, String phone, String text) {
        console("[MAIL] To: " + str(s.catalog.getAsJsonObject("contact"), "email") + " | Subject: " + subject
                + " | From: " + str(b, "name") + " <" + str(b, "email") + ">, phone " + phone + " | " + text);
    }

    /** Each gallery list as objects with the one key the app reads for it. */
    private JsonObject gallery(JsonObject b) {
        JsonObject g = s.catalog.getAsJsonObject("gallery");
        JsonObject result = new JsonObject();
        result.add("make_up_image", images(g.getAsJsonArray("make_up"), "make_up"));
        result.add("eyebrow_tattooing_image", images(g.getAsJsonArray("eyebrow_tattooing"), "eyebrow_tattooing_gallery"));
        result.add("hair_styling_image", images(g.getAsJsonArray("hair_styling"), "hair_styling"));
        JsonObject r = ok("");
        r.add("result", result);
        return r;
    }

    private static JsonArray images(JsonArray urls, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement url : urls) {
            JsonObject o = new JsonObject();
            o.add(key, url);
            out.add(o);
        }
        return out;
    }

    private JsonObject network(JsonObject b) {
        JsonObject r = ok("");
        r.add("result", s.catalog.get("network"));
        return r;
    }

    private static JsonArray list(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** {"status":1,"message":"","result":{key: value}} */
    private static JsonObject result(String key, JsonElement value) {
        JsonObject result = new JsonObject();
        result.add(key, value);
        JsonObject r = ok("");
        r.add("result", result);
        return r;
    }
}
