/*
 * Holder for one saved address with a getter and setter for each field, except user_id, which can
 * only be set. All fields are strings, so the whole object can be serialized as it is.
 */
package apps.wm.saferides.hausco.model;

import java.io.Serializable;

/**
 * A saved delivery address of the user. Serializable so it can be passed back in an Intent.
 */
public class DeliveryAddress implements Serializable {

    /**
     * Identifies the saved address; it is separate from user_id, which ties the address to its
     * owner.
     */
    private String address_id;
    private String user_id;
    private String first_name;
    private String last_name;
    private String phone;
    /**
     * The street address is split over two lines, address1 and address2, each set and read on its
     * own.
     */
    private String address1;
    private String address2;
    private String city;
    private String zip;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    /**
     * Has no getter in this class; the owner id is stored only so it travels with the object.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
