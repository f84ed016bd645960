package apps.wm.saferides.hausco.model;

/**
 * A push notification from the user's notification list.
 */
public class Notification {

    private String type;
    private String date;
    private String message;

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }
}
