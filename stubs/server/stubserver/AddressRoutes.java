package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.failMissing;
import static stubserver.StubServer.missing;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

/**
 * The users' delivery addresses: list, add and remove.
 */
class AddressRoutes {

    private static final String[] FIELDS = {"first_name", "last_name", "phone", "address1", "address2", "city", "zip"};

    private final StubServer s;
    private final Map<String, JsonObject> addresses = new LinkedHashMap<>();
    private int lastAddressId = 0;

    AddressRoutes(StubServer s) {
        this.s = s;
        s.route("Address_list/addresslist", this::list);
        s.route("Addshiping_address/addshiping_address", this::add);
        s.route("Remove_shipingaddress/removeaddress", this::remove);
    }

    /** The list is always there, also on failure: the app reads it before looking at the status. */
    private JsonObject list(JsonObject b) {
        String userId = str(b, "user_id");
        JsonArray list = new JsonArray();
        JsonObject r;
        if (s.user(userId) == null) {
            r = fail("Unknown user. Please sign in again.");
        } else {
            for (JsonObject a : addresses.values()) {
                if (str(a, "user_id").equals(userId)) {
                    list.add(a.deepCopy());
                }
            }
            r = ok(list.size() == 0 ? "No saved addresses yet." : list.size() + " saved address(es).");
        }
        JsonObject details = new JsonObject();
        details.add("address_list", list);
        r.add("addressDetails", details);
        return r;
    }

    private JsonObject add(JsonObject b) {
        if (s.user(str(b, "user_id")) == null) {
            return fail("Unknown user. Please sign in again.");
        }
        String blank = missing(b, "first_name", "last_name", "phone", "address1", "city", "zip");
        if (blank != null) {
            return failMissing(blank);
        }
        String id = String.valueOf(++lastAddressId);
        JsonObject a = new JsonObject();
        a.addProperty("address_id", id);
        a.addProperty("user_id", str(b, "user_id"));
        for (String f : FIELDS) {
            a.addProperty(f, str(b, f).trim());
        }
        addresses.put(id, a);
        JsonObject r = ok("Address added.");
        r.addProperty("address_id", id);
        return r;
    }

    private JsonObject remove(JsonObject b) {
        JsonObject a = addresses.get(str(b, "address_id"));
        if (a == null || !str(a, "user_id").equals(str(b, "user_id"))) {
            return fail("Unknown address.");
        }
        addresses.remove(str(a, "address_id"));
        return ok("Address removed.");
    }
}
