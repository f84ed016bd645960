package stubserver;

import com.google.gson.JsonObject;

/**
 * One endpoint of the stand-in server. It gets the JSON object the app sent in its single form
 * field (an empty object for an empty body) and returns the answer; StubServer adds "msg" and
 * sends it as HTTP 200.
 */
public interface Route {

    JsonObject handle(JsonObject body) throws Exception;
}
