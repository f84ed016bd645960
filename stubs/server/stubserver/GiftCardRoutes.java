package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.console;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.failMissing;
import static stubserver.StubServer.isEmail;
import static stubserver.StubServer.missing;
import static stubserver.StubServer.now;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

/**
 * Gift cards: saved (unpaid) cards a user can edit, delete and pay. A paid card issues one voucher per
 * card, worth its value, usable at the shop's checkout and mailed to the receiver.
 */
class GiftCardRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final StubServer s;
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();
    private int lastCardId = 0;

    GiftCardRoutes(StubServer s) {
        this.s = s;
        s.route("Gift_card/save_gift_card", this::save);
        s.route("Gift_card/update_gift_card", this::update);
        s.route("Gift_card/buyGift_card", this::buy);
        s.route("Gift_card_detail/detail", this::savedCards);
        s.route("Delete_gift_card/delete_gift", this::delete);
    }

    private JsonObject save(JsonObject b) {
        if (s.user(str(b, "user_id")) == null) {
            return fail("Unknown user. Please sign in again.");
        }
        JsonObject card = new JsonObject();
        JsonObject error = fill(card, b);
        if (error != null) {
            return error;
        }
        String id = String.valueOf(++lastCardId);
        card.addProperty("gift_card_id", id);
        card.addProperty("user_id", str(b, "user_id"));
        card.addProperty("status", "saved");
        card.addProperty("created_at", now("yyyy-MM-dd HH:mm"));
        cards.put(id, card);
        JsonObject r = ok("Gift card saved.");
        r.addProperty("gift_card_id", id);
        return r;
    }

    private JsonObject update(JsonObject b) {
        JsonObject card = cards.get(str(b, "gift_card_id"));
        if (card == null || !str(card, "user_id").equals(str(b, "user_id"))) {
            return fail("Unknown gift card.");
        }
        if (str(card, "status").equals("paid")) {
            return fail("This gift card has already been paid.");
        }
        JsonObject error = fill(card, b);
        return error != null ? error : ok("Gift card updated.");
    }

    /** Checks the card fields of a save or update and copies them; the total is worked out here. */
    private static JsonObject fill(JsonObject card, JsonObject b) {
        String blank = missing(b, "sender_name", "receiver_name", "receiver_email", "gift_values", "no_of_gift");
        if (blank != null) {
            return failMissing(blank);
        }
        if (!isEmail(str(b, "receiver_email"))) {
            return fail("Please enter a valid email address for the receiver.");
        }
        double value;
        int count;
        try {
            value = Double.parseDouble(str(b, "gift_values"));
            count = Integer.parseInt(str(b, "no_of_gift").trim());
        } catch (NumberFormatException e) {
            return fail("Please enter a valid gift card value and number of cards.");
        }
        if (value <= 0 || count < 1) {
            return fail("Please enter a valid gift card value and number of cards.");
        }
        card.addProperty("sender_name", str(b, "sender_name").trim());
        card.addProperty("receiver_name", str(b, "receiver_name").trim());
        card.addProperty("receiver_email", str(b, "receiver_email").trim());
        card.addProperty("message", str(b, "message"));
        card.addProperty("gift_values", String.valueOf(value));
        card.addProperty("no_of_gift", String.valueOf(count));
        card.addProperty("total_amount", String.valueOf(value * count));
        return null;
    }

    /** After the payment: marks the card paid, issues its vouchers and mails them to the receiver. */
    private JsonObject buy(JsonObject b) {
        JsonObject card = cards.get(str(b, "gift_card_id"));
        if (card == null) {
            return fail("Unknown gift card.");
        }
        if (str(card, "status").equals("paid")) {
            return fail("This gift card has already been paid.");
        }
        card.addProperty("status", "paid");
        card.addProperty("transaction_id", str(b, "transaction_id"));
        card.addProperty("transaction_time", str(b, "transaction_time"));
        StringBuilder codes = new StringBuilder();
        int count = Integer.parseInt(str(card, "no_of_gift"));
        for (int i = 0; i < count; i++) {
            String code = "GC" + str(card, "gift_card_id") + "-" + Integer.toString(100000 + RANDOM.nextInt(900000), 36).toUpperCase();
            JsonObject voucher = new JsonObject();
            voucher.addProperty("voucher_code", code);
            voucher.addProperty("voucher_value", str(card, "gift_values"));
            voucher.addProperty("gift_card_id", str(card, "gift_card_id"));
            voucher.addProperty("used", false);
            s.vouchers.put(code, voucher);
            codes.append(i == 0 ? "" : ", ").append(code);
        }
        console("[MAIL] To: " + str(card, "receiver_email") + " | Subject: A gift card for you | Hello "
                + str(card, "receiver_name") + ", " + str(card, "sender_name") + " sent you " + count + " gift card(s) of $"
                + str(card, "gift_values") + ": \"" + str(card, "message") + "\" Your voucher code(s): " + codes);
        s.pushNotification(str(card, "user_id"), "Gift card", "Your gift card of $" + str(card, "total_amount")
                + " has been paid and sent to " + str(card, "receiver_email") + ".");
        return ok("Payment successful. The gift card has been sent.");
    }

    private JsonObject savedCards(JsonObject b) {
        String userId = str(b, "user_id");
        JsonArray list = new JsonArray();
        JsonObject r;
        if (s.user(userId) == null) {
            r = fail("Please sign in to see your saved gift cards.");
        } else {
            for (JsonObject card : cards.values()) {
                if (str(card, "user_id").equals(userId) && str(card, "status").equals("saved")) {
                    list.add(card.deepCopy());
                }
            }
            r = ok(list.size() == 0 ? "You have no saved gift cards." : "");
        }
        r.add("ServiceDetails", list);
        return r;
    }

    private JsonObject delete(JsonObject b) {
        JsonObject card = cards.get(str(b, "gift_card_id"));
        if (card == null || !str(card, "user_id").equals(str(b, "user_id"))) {
            return fail("Unknown gift card.");
        }
        if (str(card, "status").equals("paid")) {
            return fail("A paid gift card cannot be deleted.");
        }
        cards.remove(str(card, "gift_card_id"));
        return ok("Gift card deleted.");
    }
}
