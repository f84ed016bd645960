/*
 * Plain holder for one appointment record; every field is a string or a list, and all of them are
 * read-only except status. Amounts, dates and counts stay as the server's strings and are not
 * parsed here.
 */
package apps.wm.saferides.hausco.model;

import java.util.ArrayList;

/**
 * A booked appointment as the server sends it in the appointment history. service_id and
 * service_price are comma-separated lists in the same order.
 */
public class Appointment_History_Model {

    private String service_order_id;
    private String status;
    private String service_date;
    private String service_time;
    private String total_amount;
    /**
     * Paired by position with service_price: ids "1,4" with prices "10,25" mean service 1 at 10
     * and service 4 at 25.
     */
    private String service_id;
    private String service_price;
    /**
     * The service, food and package details are three separate lists.
     */
    private ArrayList<Service> service_detail;
    private ArrayList<FoodItem> food_detail;
    private ArrayList<ServicePackage> package_detail;
    private String no_of_persons;
    private String booking_type;

    public String getService_order_id() {
        return service_order_id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only setter, so the client can change an appointment's status in place.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getService_date() {
        return service_date;
    }

    public String getService_time() {
        return service_time;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getService_id() {
        return service_id;
    }

    public String getService_price() {
        return service_price;
    }

    public ArrayList<Service> getService_detail() {
        return service_detail;
    }

    public ArrayList<FoodItem> getFood_detail() {
        return food_detail;
    }

    public ArrayList<ServicePackage> getPackage_detail() {
        return package_detail;
    }

    public String getNo_of_persons() {
        return no_of_persons;
    }

    public String getBooking_type() {
        return booking_type;
    }
}
