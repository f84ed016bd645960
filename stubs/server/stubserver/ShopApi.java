package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.BookingApi.amount;
import static stubserver.BookingApi.find;
import static stubserver.BookingApi.money;
import static stubserver.BookingApi.split;
import static stubserver.StubServer.console;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.now;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

/**
 * The shop: products by category, wishlists, the cart's prices, coupons and gift vouchers, payment
 * methods and orders. The cart itself lives in the app; an order is priced here from the
 * catalogue, takes its items from the stock and is paid on delivery or by PayPal.
 */
class ShopApi {

    private final StubServer s;
    private final Map<String, Set<String>> wishlists = new HashMap<>();
    private final Map<String, Integer> stock = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    // Voucher codes checked at the checkout, latest last: the order only tells the voucher's value.
    private final List<String> appliedVouchers = new ArrayList<>();
    private int lastOrderId = 1000;

    ShopApi(StubServer s) {
        this.s = s;
        for (JsonElement e : s.catalog.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            stock.put(str(p, "product_id"), Integer.parseInt(str(p, "product_available")));
        }
    }

    void register() {
        s.route("Homeapi/product_by_category", this::productsOfCategory);
        s.route("Homeapi/product_detail", this::productDetail);
        s.route("Add_wishlist/add_wishlist", this::addWish);
        s.route("Homeapi/delete_wishlist", this::deleteWish);
        s.route("Homeapi/wishlist", this::wishlist);
        s.route("Homeapi/cart_update", this::cart);
        s.route("Homeapi/apply_coupon", this::applyCoupon);
        s.route("home/apply_voucher", this::applyVoucher);
        s.route("Paymentmethodlist/payment_methods", this::paymentMethods);
        s.route("Homeapi/create_order", this::createOrder);
        s.route("home/order_delete", this::deleteOrder);
        s.route("home/paypal_success", this::paypalSuccess);
        s.route("Homeapi/order_history", this::orderHistory);
        s.route("Homeapi/order_detail", this::orderDetail);
    }

    // ---- products and wishlist ----

    private JsonObject productsOfCategory(JsonObject b) {
        String categoryId = str(b, "category_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.catalog.getAsJsonArray("products")) {
            if (str(e.getAsJsonObject(), "category_id").equals(categoryId)) {
                list.add(product(e.getAsJsonObject(), str(b, "user_id")));
            }
        }
        JsonObject r = find(s.catalog.getAsJsonArray("shop_categories"), "category_id", categoryId) == null
                ? fail("Unknown category.") : ok(list.size() + " product(s).");
        r.add("product", list);
        return r;
    }

    private JsonObject productDetail(JsonObject b) {
        JsonObject p = catalogProduct(str(b, "product_id"));
        if (p == null) {
            return fail("This product is no longer available.");
        }
        JsonObject r = ok("");
        r.add("product", product(p, str(b, "user_id")));
        return r;
    }

    private JsonObject addWish(JsonObject b) {
        JsonObject error = checkWish(b);
        if (error != null) {
            return error;
        }
        wishes(str(b, "user_id")).add(str(b, "product_id"));
        return ok("Added to your wishlist.");
    }

    private JsonObject deleteWish(JsonObject b) {
        JsonObject error = checkWish(b);
        if (error != null) {
            return error;
        }
        wishes(str(b, "user_id")).remove(str(b, "product_id"));
        return ok("Removed from your wishlist.");
    }

    private JsonObject checkWish(JsonObject b) {
        if (s.user(str(b, "user_id")) == null) {
            return fail("Please sign in to use your wishlist.");
        }
        return catalogProduct(str(b, "product_id")) == null ? fail("Unknown product.") : null;
    }

    private JsonObject wishlist(JsonObject b) {
        String userId = str(b, "user_id");
        JsonArray list = new JsonArray();
        if (s.user(userId) == null) {
            JsonObject r = fail("Please sign in to see your wishlist.");
            r.add("product", list);
            return r;
        }
        for (String id : wishes(userId)) {
            list.add(product(catalogProduct(id), userId));
        }
        JsonObject r = ok(list.size() == 0 ? "Your wishlist is empty." : "");
        r.add("product", list);
        return r;
    }

    // ---- checkout ----

    /** The app's cart rows with today's product data. */
    private JsonObject cart(JsonObject b) {
        JsonArray list = new JsonArray();
        if (!b.has("product") || !b.get("product").isJsonArray()) {
            return fail("Your bag could not be read.");
        }
        int unknown = 0;
        for (JsonElement e : b.getAsJsonArray("product")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject p = catalogProduct(str(row, "product_id"));
            if (p == null) {
                unknown++;
                continue;
            }
            JsonObject line = product(p, str(row, "user_id"));
            line.addProperty("cartid", str(row, "cartid").isEmpty() ? str(row, "cart_id") : str(row, "cartid"));
            String qty = str(row, "quantity").isEmpty() ? str(row, "qty") : str(row, "quantity");
            line.addProperty("quantity", qty.isEmpty() ? "1" : qty);
            line.addProperty("selected_size", str(row, "size"));
            line.addProperty("selected_color", str(row, "color"));
            list.add(line);
        }
        JsonObject r = ok(list.size() + " item(s) in your bag."
                + (unknown > 0 ? " " + unknown + " item(s) are no longer sold and were left out." : ""));
        r.add("product", list);
        return r;
    }

    /** One entry per bag product the coupon is good for, in the shape of the app's Coupon. */
    private JsonObject applyCoupon(JsonObject b) {
        JsonObject coupon = coupon(str(b, "coupon_code"));
        if (coupon == null) {
            return fail("This coupon code is not valid.");
        }
        JsonArray list = new JsonArray();
        for (String id : split(str(b, "product_id"))) {
            if (catalogProduct(id) != null && couponFits(coupon, id)) {
                JsonObject c = new JsonObject();
                c.addProperty("product_id", id);
                c.addProperty("coupon_type", str(coupon, "coupon_type"));
                c.addProperty("coupon", str(coupon, "coupon"));
                list.add(c);
            }
        }
        if (list.size() == 0) {
            return fail("This coupon does not apply to the products in your bag.");
        }
        JsonObject r = ok("Coupon " + str(coupon, "coupon_code") + " applied.");
        r.add("product", list);
        r.addProperty("coupon", str(coupon, "coupon_code"));
        r.addProperty("coupon_id", str(coupon, "coupon_id"));
        return r;
    }

    private JsonObject applyVoucher(JsonObject b) {
        String code = str(b, "voucher_code").trim().toUpperCase();
        JsonObject voucher = s.vouchers.get(code);
        if (voucher == null) {
            return fail("This voucher code is not valid.");
        }
        if (voucher.get("used").getAsBoolean()) {
            return fail("This voucher has already been used.");
        }
        appliedVouchers.remove(code);
        appliedVouchers.add(code);
        JsonObject r = ok("Gift voucher of $" + money(amount(str(voucher, "voucher_value"))) + " applied.");
        r.addProperty("voucher_code", code);
        r.addProperty("voucher_value", money(amount(str(voucher, "voucher_value"))));
        return r;
    }

    private JsonObject paymentMethods(JsonObject b) {
        JsonObject r = ok("Please choose how you would like to pay.");
        r.add("payment_options", s.catalog.getAsJsonArray("payment_methods").deepCopy());
        return r;
    }

    // ---- orders ----

    /** Prices the order from the catalogue (the app's figures are only compared), takes the stock. */
    private JsonObject createOrder(JsonObject b) {
        String userId = str(b, "user_id");
        JsonObject user = s.user(userId);
        if (user == null) {
            return fail("Unknown user. Please sign in again.");
        }
        String payment = str(b, "payment_type");
        boolean offered = false;
        for (JsonElement e : s.catalog.getAsJsonArray("payment_methods")) {
            offered |= e.getAsString().equals(payment);
        }
        if (!offered) {
            return fail("Please choose one of the offered payment methods.");
        }
        JsonArray rows = b.has("product") && b.get("product").isJsonArray() ? b.getAsJsonArray("product") : new JsonArray();
        if (rows.size() == 0) {
            return fail("Your bag is empty.");
        }
        JsonArray addresses = b.has("billing_address") && b.get("billing_address").isJsonArray()
                ? b.getAsJsonArray("billing_address") : new JsonArray();
        JsonObject address = addresses.size() > 0 ? addresses.get(0).getAsJsonObject() : new JsonObject();
        String blank = StubServer.missing(address, "first_name", "address1", "city", "zip");
        if (blank != null) {
            return fail("Please choose a delivery address.");
        }

        JsonArray lines = new JsonArray();
        Map<String, Integer> taken = new HashMap<>();
        double subtotal = 0, tax = 0, couponDiscount = 0;
        String currency = "$";
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            JsonObject p = catalogProduct(str(row, "product_id"));
            if (p == null) {
                return fail("A product in your bag is no longer sold.");
            }
            String id = str(p, "product_id");
            int qty;
            try {
                qty = Integer.parseInt(str(row, "product_quantity").trim());
            } catch (NumberFormatException ex) {
                qty = 0;
            }
            if (qty < 1) {
                return fail("Please check the quantity of " + str(p, "product_name") + ".");
            }
            int wanted = qty + (taken.containsKey(id) ? taken.get(id) : 0);
            if (wanted > stock.get(id)) {
                return fail(stock.get(id) == 0 ? str(p, "product_name") + " is out of stock."
                        : "Only " + stock.get(id) + " of " + str(p, "product_name") + " left.");
            }
            taken.put(id, wanted);

            double price = amount(str(p, "product_price"));
            double unitTax = amount(str(p, "tax"));
            double discount = 0;
            String couponCode = str(row, "coupon_code").trim();
            JsonObject coupon = null;
            if (!couponCode.isEmpty()) {
                coupon = coupon(couponCode);
                if (coupon == null || !couponFits(coupon, id)) {
                    return fail("The coupon " + couponCode + " is not valid for " + str(p, "product_name") + ".");
                }
                discount = unitDiscount(coupon, price);
            }
            subtotal += price * qty;
            tax += unitTax * qty;
            couponDiscount += discount * qty;
            currency = str(p, "product_currency");

            JsonObject line = new JsonObject();
            line.addProperty("product_id", id);
            line.addProperty("product_name", str(p, "product_name"));
            line.addProperty("currency", currency);
            line.addProperty("price", money(price - discount));
            line.addProperty("original_price", money(price));
            line.addProperty("coupon", coupon == null ? "" : str(coupon, "coupon_id"));
            line.addProperty("coupon_code", coupon == null ? "" : str(coupon, "coupon_code"));
            line.addProperty("product_quantity", String.valueOf(qty));
            line.addProperty("tax", unitTax);
            line.addProperty("image", str(p, "product_image"));
            line.addProperty("size", str(row, "size"));
            line.addProperty("color", str(row, "color"));
            lines.add(line);
        }

        // A gift voucher counts only without a coupon, as at the app's checkout. The order carries
        // just its value, so it is matched with the latest unused voucher of that value checked here.
        String voucherCode = "";
        double voucherDiscount = 0;
        double giftValue = amount(str(b, "gift_discount"));
        if (couponDiscount == 0 && giftValue > 0) {
            for (int i = appliedVouchers.size() - 1; i >= 0 && voucherCode.isEmpty(); i--) {
                JsonObject v = s.vouchers.get(appliedVouchers.get(i));
                if (!v.get("used").getAsBoolean() && Math.abs(amount(str(v, "voucher_value")) - giftValue) < 0.005) {
                    voucherCode = appliedVouchers.get(i);
                }
            }
            if (voucherCode.isEmpty()) {
                return fail("The gift voucher could not be checked. Please apply it again.");
            }
            voucherDiscount = Math.min(giftValue, subtotal + tax);
        }
        double shipping = amount(str(b, "shipping"));
        double grandTotal = subtotal + tax + shipping - couponDiscount - voucherDiscount;
        if (Math.abs(grandTotal - amount(str(b, "grand_total"))) > 0.005) {
            console("[ORDER] the app's total " + str(b, "grand_total") + " differs from the computed " + money(grandTotal));
        }

        for (Map.Entry<String, Integer> t : taken.entrySet()) {
            stock.put(t.getKey(), stock.get(t.getKey()) - t.getValue());
        }
        if (!voucherCode.isEmpty()) {
            s.vouchers.get(voucherCode).addProperty("used", true);
            appliedVouchers.remove(voucherCode);
        }
        boolean cod = payment.equals("COD");
        String id = String.valueOf(++lastOrderId);
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("user_id", userId);
        o.addProperty("order_date", now("yyyy-MM-dd HH:mm"));
        o.addProperty("delivery_status", cod ? "" : "Awaiting payment");
        o.addProperty("payment_type", payment);
        o.addProperty("paid", false);
        o.addProperty("currency", currency);
        o.add("product", lines);
        o.add("shipping_address", address.deepCopy());
        o.addProperty("shipping_city", str(address, "city"));
        o.addProperty("shipping_zipcode", str(address, "zip"));
        o.addProperty("subtotal", money(subtotal));
        o.addProperty("tax", money(tax));
        o.addProperty("shipping", shipping == 0 ? "0" : money(shipping));
        o.addProperty("coupon_discount", money(couponDiscount));
        o.addProperty("voucher_discount", voucherDiscount == 0 ? "0" : money(voucherDiscount));
        o.addProperty("voucher_code", voucherCode);
        o.addProperty("grand_total", money(grandTotal));
        o.addProperty("order_total", money(grandTotal));
        orders.put(id, o);
        if (cod) {
            confirm(o);
        }
        JsonObject r = ok(cod ? "Your order #" + id + " has been placed." : "Order #" + id + " created. Please complete the payment.");
        r.addProperty("orderid", id);
        return r;
    }

    /** A PayPal payment that was cancelled or failed: the unpaid order goes, its stock and voucher come back. */
    private JsonObject deleteOrder(JsonObject b) {
        JsonObject o = orders.get(str(b, "order_id"));
        if (o == null) {
            return fail("Unknown order.");
        }
        if (o.get("paid").getAsBoolean() || str(o, "payment_type").equals("COD")) {
            return fail("Order #" + str(o, "order_id") + " cannot be cancelled here.");
        }
        for (JsonElement e : o.getAsJsonArray("product")) {
            JsonObject line = e.getAsJsonObject();
            String id = str(line, "product_id");
            stock.put(id, stock.get(id) + Integer.parseInt(str(line, "product_quantity")));
        }
        if (!str(o, "voucher_code").isEmpty()) {
            s.vouchers.get(str(o, "voucher_code")).addProperty("used", false);
        }
        orders.remove(str(o, "order_id"));
        return ok("Order #" + str(o, "order_id") + " has been cancelled.");
    }

    private JsonObject paypalSuccess(JsonObject b) {
        JsonObject o = orders.get(str(b, "order_id"));
        if (o == null || !str(o, "user_id").equals(str(b, "user_id"))) {
            return fail("Unknown order.");
        }
        if (o.get("paid").getAsBoolean()) {
            return fail("Order #" + str(o, "order_id") + " has already been paid.");
        }
        JsonObject details = b.has("payment_details") && b.get("payment_details").isJsonObject()
                ? b.getAsJsonObject("payment_details").deepCopy() : new JsonObject();
        o.addProperty("paid", true);
        o.addProperty("delivery_status", "");
        o.add("payment_details", details);
        confirm(o);
        return ok("Payment received. Thank you for your order.");
    }

    private JsonObject orderHistory(JsonObject b) {
        String userId = str(b, "user_id");
        JsonArray list = new JsonArray();
        if (s.user(userId) == null) {
            JsonObject r = fail("Please sign in to see your orders.");
            r.add("order", list);
            return r;
        }
        List<JsonObject> all = new ArrayList<>(orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            if (str(all.get(i), "user_id").equals(userId)) {
                list.add(all.get(i).deepCopy());
            }
        }
        JsonObject r = ok(list.size() == 0 ? "You have no orders yet." : "");
        r.add("order", list);
        return r;
    }

    private JsonObject orderDetail(JsonObject b) {
        JsonObject o = orders.get(str(b, "order_id"));
        String userId = str(b, "user_id");
        if (o == null || (!userId.isEmpty() && !str(o, "user_id").equals(userId))) {
            return fail("Unknown order.");
        }
        JsonObject r = ok("Order #" + str(o, "order_id"));
        r.add("order", o.deepCopy());
        return r;
    }

    // ---- helpers ----

    private void confirm(JsonObject o) {
        JsonObject user = s.user(str(o, "user_id"));
        console("[MAIL] To: " + str(user, "email") + " | Subject: Your order #" + str(o, "order_id") + " | Thank you, "
                + str(user, "first_name") + ". Total " + str(o, "currency") + str(o, "grand_total") + " ("
                + (str(o, "payment_type").equals("COD") ? "cash on delivery" : "paid by " + str(o, "payment_type"))
                + "), delivered to " + str(o, "shipping_city") + " " + str(o, "shipping_zipcode") + ".");
        s.pushNotification(str(o, "user_id"), "Order", "Your order #" + str(o, "order_id") + " of "
                + str(o, "currency") + str(o, "grand_total") + " is confirmed.");
    }

    private JsonObject catalogProduct(String id) {
        return find(s.catalog.getAsJsonArray("products"), "product_id", id);
    }

    /** A product as the app reads it: today's stock and whether it is on this user's wishlist. */
    private JsonObject product(JsonObject p, String userId) {
        JsonObject copy = p.deepCopy();
        copy.addProperty("product_available", String.valueOf(stock.get(str(p, "product_id"))));
        copy.addProperty("product_wished", wishes(userId).contains(str(p, "product_id")) ? 1 : 0);
        return copy;
    }

    private Set<String> wishes(String userId) {
        if (!wishlists.containsKey(userId)) {
            wishlists.put(userId, new LinkedHashSet<String>());
        }
        return wishlists.get(userId);
    }

    /** The catalogue coupon with that code (any case), if it is still valid. */
    private JsonObject coupon(String code) {
        for (JsonElement e : s.catalog.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "coupon_code").equalsIgnoreCase(code.trim())) {
                String till = str(c, "valid_till");
                return till.isEmpty() || !LocalDate.now().isAfter(LocalDate.parse(till)) ? c : null;
            }
        }
        return null;
    }

    /** An empty product list means every product. */
    private static boolean couponFits(JsonObject coupon, String productId) {
        JsonArray ids = coupon.getAsJsonArray("product_ids");
        if (ids == null || ids.size() == 0) {
            return true;
        }
        for (JsonElement e : ids) {
            if (e.getAsString().equals(productId)) {
                return true;
            }
        }
        return false;
    }

    /** "P" is a percentage of the price, anything else an amount off, as the app works it out. */
    private static double unitDiscount(JsonObject coupon, double price) {
        double value = amount(str(coupon, "coupon"));
        double discount = str(coupon, "coupon_type").equalsIgnoreCase("P") ? price / 100 * value : value;
        return Math.min(price, Math.round(discount * 100.0) / 100.0);
    }
}
