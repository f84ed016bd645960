/*
 * A Serializable holder of DeliveryOption lists, one per carrier, with the two constants giving
 * each carrier's full display name.
 */
package apps.wm.saferides.hausco.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Shipping implements Serializable {

    public static final String TEXT_USPS = "UNITED STATE POSTAL SERVICE";
    public static final String TEXT_UPS = "UNITED PARCEL SERVICE";


    /**
     * The upper-case field names UPS and USPS are matched by the getters and setters of the same
     * names.
     */
    private ArrayList<DeliveryOption> UPS;

    public ArrayList<DeliveryOption> getUSPS() {
        return USPS;
    }

    public void setUSPS(ArrayList<DeliveryOption> USPS) {
        this.USPS = USPS;
    }

    private ArrayList<DeliveryOption> USPS;

    public ArrayList<DeliveryOption> getUPS() {
        return UPS;
    }

    public void setUPS(ArrayList<DeliveryOption> UPS) {
        this.UPS = UPS;
    }

}
