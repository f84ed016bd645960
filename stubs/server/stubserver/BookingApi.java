package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.StubServer.console;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.now;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

/**
 * The service side: categories, services, packages, food and opening hours from the catalogue, and
 * the user's appointments (booked, confirmed by an OTP sent by SMS, listed and cancelled) and
 * self-made packages.
 */
class BookingApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter TIME = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("hh:mm a").toFormatter(Locale.US);

    // Statuses as the history screen reads them: "Pending" can be cancelled, "canc" is hidden.
    private static final String AWAITING_OTP = "Awaiting OTP";
    private static final String PENDING = "Pending";
    private static final String CANCELLED = "Cancelled";
    private static final String COMPLETED = "Completed";

    private final StubServer s;
    private final Map<String, JsonObject> appointments;
    private final Map<String, JsonObject> createdPackages = new LinkedHashMap<>();
    private int lastAppointmentId = 0;
    // Created packages get ids of their own range, apart from the catalogue's packages.
    private int lastPackageId = 1000;

    BookingApi(StubServer s) {
        this.s = s;
        this.appointments = s.appointments;
    }

    void register() {
        s.route("Service_category/sub_category", this::subCategories);
        s.route("Service_category/all_category", this::allCategories);
        s.route("Service/service_list", this::services);
        s.route("Service_package/package_list", this::packages);
        s.route("Service_package/package_detail", this::packageDetail);
        s.route("Food/food_list", this::food);
        s.route("Opening_hours/time_slot", this::openingHours);
        s.route("Appointment/book", this::book);
        s.route("Appointment/verify_otp", this::verifyOtp);
        s.route("Appointment/resend_otp", this::resendOtp);
        s.route("Appointment/history", this::history);
        s.route("Appointment/cancel", this::cancel);
        s.route("Create_package/package_list", this::createdPackages);
        s.route("Create_package/create", this::createPackage);
    }

    // ---- catalogue ----

    private JsonObject subCategories(JsonObject b) {
        for (JsonElement e : s.catalog.getAsJsonArray("service_categories")) {
            JsonObject main = e.getAsJsonObject();
            if (str(main, "main_service_category_id").equals(str(b, "main_service_category_id"))) {
                JsonArray subs = main.getAsJsonArray("sub_categories");
                JsonObject r = subs.size() == 0 ? fail("No services in this category yet.") : ok("");
                r.add("ServiceDetails", subs.deepCopy());
                return r;
            }
        }
        JsonObject r = fail("Unknown service category.");
        r.add("ServiceDetails", new JsonArray());
        return r;
    }

    private JsonObject allCategories(JsonObject b) {
        JsonArray all = new JsonArray();
        for (JsonElement e : s.catalog.getAsJsonArray("service_categories")) {
            all.addAll(e.getAsJsonObject().getAsJsonArray("sub_categories").deepCopy());
        }
        JsonObject r = ok("");
        r.add("ServiceDetails", all);
        return r;
    }

    private JsonObject services(JsonObject b) {
        String categoryId = str(b, "service_category_id");
        JsonObject r = subCategory(categoryId) == null ? fail("Unknown service category.") : ok("");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.catalog.getAsJsonArray("services")) {
            if (str(e.getAsJsonObject(), "service_category_id").equals(categoryId)) {
                list.add(e.deepCopy());
            }
        }
        r.add("ServiceDetails", list);
        return r;
    }

    private JsonObject packages(JsonObject b) {
        JsonObject details = new JsonObject();
        details.add("package", expandAll(s.catalog.getAsJsonArray("packages")));
        details.add("group_package", expandAll(s.catalog.getAsJsonArray("group_packages")));
        JsonObject r = ok("");
        r.add("packageDetails", details);
        return r;
    }

    private JsonObject packageDetail(JsonObject b) {
        JsonObject p = catalogPackage(str(b, "service_packages_id"));
        JsonArray list = new JsonArray();
        if (p != null) {
            list.add(expand(p));
        }
        JsonObject r = p == null ? fail("Unknown package.") : ok("");
        r.add("ServiceDetails", list);
        return r;
    }

    private JsonObject food(JsonObject b) {
        JsonObject result = new JsonObject();
        result.add("Food_&_bavrage", s.catalog.getAsJsonArray("food").deepCopy());
        JsonObject r = ok("");
        r.add("result", result);
        return r;
    }

    private JsonObject openingHours(JsonObject b) {
        JsonObject slots = new JsonObject();
        slots.add("Timeing_list", s.catalog.getAsJsonArray("opening_hours").deepCopy());
        JsonObject r = ok("");
        r.add("slot_time", slots);
        return r;
    }

    // ---- appointments ----

    /** The app reads "userDetails" before the status, so it is there on failure too. */
    private JsonObject book(JsonObject b) {
        JsonObject r = bookChecked(b);
        if (!r.has("userDetails")) {
            r.add("userDetails", new JsonObject());
        }
        return r;
    }

    private JsonObject bookChecked(JsonObject b) {
        String userId = str(b, "user_id");
        JsonObject user = s.user(userId);
        if (user == null) {
            return fail("Unknown user. Please sign in again.");
        }
        LocalDate date = parseDate(str(b, "service_date"));
        LocalTime time;
        try {
            time = LocalTime.parse(str(b, "service_time").trim(), TIME);
        } catch (DateTimeParseException e) {
            time = null;
        }
        if (date == null || time == null) {
            return fail("Please pick a date and a time slot.");
        }
        String day = date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
        JsonObject hours = null;
        for (JsonElement e : s.catalog.getAsJsonArray("opening_hours")) {
            if (str(e.getAsJsonObject(), "days").equalsIgnoreCase(day)) {
                hours = e.getAsJsonObject();
            }
        }
        if (hours == null) {
            return fail("Sorry, we are closed on " + day + "s.");
        }
        LocalTime open = LocalTime.parse(str(hours, "start_time"), TIME);
        LocalTime close = LocalTime.parse(str(hours, "end_time"), TIME);
        int slot = Integer.parseInt(str(hours, "slot_time"));
        int sinceOpen = (time.toSecondOfDay() - open.toSecondOfDay()) / 60;
        if (time.isBefore(open) || time.isAfter(close) || sinceOpen % slot != 0) {
            return fail("Please pick one of the offered time slots.");
        }
        if (!LocalDateTime.of(date, time).isAfter(LocalDateTime.now())) {
            return fail("This time slot has already passed.");
        }

        // Services: the price sent must be one the service offers; otherwise its listed price counts.
        String[] ids = split(str(b, "service_id"));
        String[] sentPrices = split(str(b, "service_price"));
        JsonArray serviceDetail = new JsonArray();
        List<String> prices = new ArrayList<>();
        double servicesTotal = 0;
        for (int i = 0; i < ids.length; i++) {
            JsonObject service = service(ids[i]);
            if (service == null) {
                return fail("Unknown service " + ids[i] + ".");
            }
            String price = i < sentPrices.length && offers(service, sentPrices[i]) ? sentPrices[i] : str(service, "price");
            prices.add(price);
            servicesTotal += amount(price);
            JsonObject line = service.deepCopy();
            line.addProperty("price", price);
            serviceDetail.add(line);
        }

        JsonArray foodDetail = new JsonArray();
        double foodTotal = 0;
        for (String foodId : split(str(b, "food_id"))) {
            JsonObject food = find(s.catalog.getAsJsonArray("food"), "Food_id", foodId);
            if (food == null) {
                return fail("Unknown food item " + foodId + ".");
            }
            foodDetail.add(food.deepCopy());
            foodTotal += amount(str(food, "Price"));
        }

        // A package is priced per block of its persons, rounded up, as the app shows it.
        String persons = str(b, "no_of_persons").trim().isEmpty() ? "1" : str(b, "no_of_persons").trim();
        JsonArray packageDetail = new JsonArray();
        double total = servicesTotal + foodTotal;
        String packageId = str(b, "service_packages_id").trim();
        if (!packageId.isEmpty()) {
            JsonObject p = catalogPackage(packageId);
            p = p != null ? expand(p) : packageOfUser(packageId, userId);
            if (p == null) {
                return fail("Unknown package.");
            }
            int base = Math.max(1, intOr(str(p, "no_of_persons"), 1));
            int max = Math.max(base, intOr(str(p, "max_no_of_persons"), 4));
            int count = intOr(persons, 0);
            if (count < 1 || count > max) {
                return fail("This package is for up to " + max + " persons.");
            }
            int blocks = count < base ? 1 : (count + base - 1) / base;
            total = amount(str(p, "price")) * blocks + foodTotal;
            packageDetail.add(p);
        }
        if (ids.length == 0 && packageDetail.size() == 0) {
            return fail("Please choose at least one service.");
        }
        String bookingType = str(b, "booking_type").equals("0") ? "0" : "1";
        if (Math.abs(total - amount(str(b, "total_amount"))) > 0.005) {
            console("[BOOKING] the app's total " + str(b, "total_amount") + " differs from the computed " + money(total));
        }

        String id = String.valueOf(++lastAppointmentId);
        JsonObject a = new JsonObject();
        a.addProperty("service_order_id", id);
        a.addProperty("user_id", userId);
        a.addProperty("status", AWAITING_OTP);
        a.addProperty("service_date", date.toString());
        a.addProperty("service_time", time.format(TIME).toUpperCase(Locale.US));
        a.addProperty("total_amount", money(total));
        a.addProperty("service_id", String.join(",", ids));
        a.addProperty("service_price", String.join(",", prices));
        a.add("service_detail", serviceDetail);
        a.addProperty("food_id", str(b, "food_id"));
        a.add("food_detail", foodDetail);
        a.addProperty("service_packages_id", packageId);
        a.add("package_detail", packageDetail);
        a.addProperty("no_of_persons", persons);
        a.addProperty("booking_type", bookingType);
        a.addProperty("created_at", now("yyyy-MM-dd HH:mm"));
        appointments.put(id, a);
        sendOtp(a, user);
        s.pushNotification(userId, "Appointment", "Appointment #" + id + " on " + date + " at " + str(a, "service_time")
                + " is booked. Enter the code we sent you by SMS to confirm it.");

        JsonObject r = ok("Appointment booked. Please enter the OTP sent to your phone.");
        JsonObject details = new JsonObject();
        details.addProperty("Appoinment Id", id);
        r.add("userDetails", details);
        return r;
    }

    private JsonObject verifyOtp(JsonObject b) {
        JsonObject a = appointmentOf(b, "appoinment_id");
        if (a == null) {
            return fail("Unknown appointment.");
        }
        if (!str(a, "status").equals(AWAITING_OTP)) {
            return fail("This appointment does not wait for a code.");
        }
        if (!str(a, "otp").equals(str(b, "otp_verifie").trim())) {
            return fail("Wrong code. Please check the SMS or ask for a new code.");
        }
        a.remove("otp");
        a.addProperty("status", PENDING);
        s.pushNotification(str(a, "user_id"), "Appointment", "Appointment #" + str(a, "service_order_id") + " on "
                + str(a, "service_date") + " at " + str(a, "service_time") + " is confirmed. See you then!");
        return ok("Your appointment is confirmed.");
    }

    private JsonObject resendOtp(JsonObject b) {
        JsonObject a = appointmentOf(b, "appoinment_id");
        if (a == null) {
            return fail("Unknown appointment.");
        }
        if (!str(a, "status").equals(AWAITING_OTP)) {
            return fail("This appointment does not wait for a code.");
        }
        sendOtp(a, s.user(str(a, "user_id")));
        return ok("A new code has been sent.");
    }

    /** The user's appointments, newest booking first; cancelled ones are left out. */
    private JsonObject history(JsonObject b) {
        String userId = str(b, "user_id");
        if (s.user(userId) == null) {
            return fail("Unknown user. Please sign in again.");
        }
        JsonArray list = new JsonArray();
        List<JsonObject> all = new ArrayList<>(appointments.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject a = all.get(i);
            if (!str(a, "user_id").equals(userId) || str(a, "status").equals(CANCELLED)) {
                continue;
            }
            if (str(a, "status").equals(PENDING) && !startOf(a).isAfter(LocalDateTime.now())) {
                a.addProperty("status", COMPLETED);
            }
            JsonObject copy = a.deepCopy();
            copy.remove("otp");
            list.add(copy);
        }
        JsonObject r = list.size() == 0 ? fail("You don't have any appointment yet.") : ok("");
        r.add("ServiceDetails", list);
        return r;
    }

    private JsonObject cancel(JsonObject b) {
        JsonObject a = appointmentOf(b, "service_order_id");
        if (a == null) {
            return fail("Unknown appointment.");
        }
        String status = str(a, "status");
        if (!status.equals(PENDING) && !status.equals(AWAITING_OTP)) {
            return fail("This appointment can no longer be cancelled.");
        }
        if (!startOf(a).isAfter(LocalDateTime.now())) {
            return fail("This appointment has already started.");
        }
        a.addProperty("status", CANCELLED);
        a.remove("otp");
        s.pushNotification(str(a, "user_id"), "Appointment", "Appointment #" + str(a, "service_order_id") + " on "
                + str(a, "service_date") + " at " + str(a, "service_time") + " has been cancelled.");
        return ok("Your appointment has been cancelled.");
    }

    // ---- created packages ----

    private JsonObject createdPackages(JsonObject b) {
        String userId = str(b, "user_id");
        JsonArray list = new JsonArray();
        JsonObject r = s.user(userId) == null ? fail("Unknown user. Please sign in again.") : ok("");
        for (JsonObject p : createdPackages.values()) {
            if (str(p, "user_id").equals(userId)) {
                list.add(p.deepCopy());
            }
        }
        r.add("packageDetails", list);
        return r;
    }

    private JsonObject createPackage(JsonObject b) {
        String userId = str(b, "user_id");
        if (s.user(userId) == null) {
            return fail("Unknown user. Please sign in again.");
        }
        String title = str(b, "package_title").trim();
        if (title.isEmpty()) {
            return fail("Please give your package a name.");
        }
        String[] ids = split(str(b, "service_ids"));
        if (ids.length == 0) {
            return fail("Please choose the services of your package.");
        }
        JsonArray services = new JsonArray();
        for (String serviceId : ids) {
            JsonObject service = service(serviceId);
            if (service == null) {
                return fail("Unknown service " + serviceId + ".");
            }
            services.add(service.deepCopy());
        }
        for (JsonObject p : createdPackages.values()) {
            if (str(p, "user_id").equals(userId) && str(p, "package_title").equalsIgnoreCase(title)) {
                return fail("You already have a package named " + title + ".");
            }
        }
        String id = String.valueOf(++lastPackageId);
        JsonObject p = new JsonObject();
        p.addProperty("create_package_id", id);
        p.addProperty("user_id", userId);
        p.addProperty("package_title", title);
        p.addProperty("create_time", now("yyyy-MM-dd HH:mm:ss"));
        p.add("service_ids", services);
        createdPackages.put(id, p);
        JsonObject r = ok("Package created.");
        r.addProperty("create_package_id", id);
        return r;
    }

    // ---- helpers ----

    /** A new code, never the one it replaces, "printed" as the SMS the user would get. */
    private void sendOtp(JsonObject a, JsonObject user) {
        String otp;
        do {
            otp = String.valueOf(1000 + RANDOM.nextInt(9000));
        } while (otp.equals(str(a, "otp")));
        a.addProperty("otp", otp);
        console("[SMS] To: " + str(user, "phone") + " | Your code to confirm appointment #" + str(a, "service_order_id")
                + " on " + str(a, "service_date") + " at " + str(a, "service_time") + " is " + otp);
    }

    /** The appointment named by the key, if it belongs to the body's user_id. */
    private JsonObject appointmentOf(JsonObject b, String key) {
        JsonObject a = appointments.get(str(b, key));
        return a != null && str(a, "user_id").equals(str(b, "user_id")) ? a : null;
    }

    private static LocalDateTime startOf(JsonObject a) {
        return LocalDateTime.of(LocalDate.parse(str(a, "service_date")), LocalTime.parse(str(a, "service_time"), TIME));
    }

    /** The app sends dd-MMM-yyyy in the phone's language, e.g. 18-Dec-2026; yyyy-MM-dd is taken too. */
    static LocalDate parseDate(String text) {
        for (Locale locale : new Locale[]{Locale.US, Locale.UK, Locale.getDefault()}) {
            try {
                return LocalDate.parse(text.trim(), new DateTimeFormatterBuilder().parseCaseInsensitive()
                        .appendPattern("dd-MMM-uuuu").toFormatter(locale));
            } catch (DateTimeParseException e) {
                // try the next form
            }
        }
        try {
            return LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private JsonObject subCategory(String id) {
        for (JsonElement e : s.catalog.getAsJsonArray("service_categories")) {
            JsonObject sub = find(e.getAsJsonObject().getAsJsonArray("sub_categories"), "service_category_id", id);
            if (sub != null) {
                return sub;
            }
        }
        return null;
    }

    private JsonObject service(String id) {
        return find(s.catalog.getAsJsonArray("services"), "service_id", id);
    }

    /** Whether the price is the service's own or one of its options' ("-" means on request). */
    private static boolean offers(JsonObject service, String price) {
        if (price.equals(str(service, "price"))) {
            return true;
        }
        for (JsonElement e : service.getAsJsonArray("price_type")) {
            if (e.getAsString().equals(price) && !price.isEmpty() && !price.equals("0")) {
                return true;
            }
        }
        return false;
    }

    private JsonObject catalogPackage(String id) {
        JsonObject p = find(s.catalog.getAsJsonArray("packages"), "service_packages_id", id);
        return p != null ? p : find(s.catalog.getAsJsonArray("group_packages"), "service_packages_id", id);
    }

    /** A created package of the user in the shape of a catalogue package, priced as its services. */
    private JsonObject packageOfUser(String id, String userId) {
        JsonObject c = createdPackages.get(id);
        if (c == null || !str(c, "user_id").equals(userId)) {
            return null;
        }
        double price = 0;
        for (JsonElement e : c.getAsJsonArray("service_ids")) {
            price += amount(str(e.getAsJsonObject(), "price"));
        }
        JsonObject p = new JsonObject();
        p.addProperty("service_packages_id", id);
        p.addProperty("title", str(c, "package_title"));
        p.addProperty("price", money(price));
        p.addProperty("no_of_persons", "1");
        p.addProperty("max_no_of_persons", "4");
        p.addProperty("type", "1");
        p.add("package_detail", c.getAsJsonArray("service_ids").deepCopy());
        return p;
    }

    /** A catalogue package with its services in "package_detail". */
    private JsonObject expand(JsonObject p) {
        JsonObject copy = p.deepCopy();
        JsonArray services = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("service_id_list")) {
            JsonObject service = service(id.getAsString());
            if (service != null) {
                services.add(service.deepCopy());
            }
        }
        copy.remove("service_id_list");
        copy.add("package_detail", services);
        return copy;
    }

    private JsonArray expandAll(JsonArray packages) {
        JsonArray list = new JsonArray();
        for (JsonElement e : packages) {
            list.add(expand(e.getAsJsonObject()));
        }
        return list;
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The comma list's trimmed, non-empty items. */
    static String[] split(String list) {
        List<String> items = new ArrayList<>();
        for (String item : list.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items.toArray(new String[0]);
    }

    /** A price as a number; "-" (on request) and anything else that is not a number count as 0. */
    static double amount(String price) {
        try {
            return Double.parseDouble(price.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int intOr(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
