package apps.wm.saferides.hausco.model;

import java.io.Serializable;

/**
 * One delivery option of a carrier. Serializable because Shipping holds lists of them.
 */
public class DeliveryOption implements Serializable {

    private String rate;
    private String type;
    private String title;

    public String getRate() {
        return rate;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
