/*
 * The class has no logic: each field is independent, and setting one never changes another.
 * user_id can only be read, while phone, state and country can only be set. Some fields hold the
 * same kind of data under two names (phone and phone_number, address and address1/address2), and
 * which pair is filled depends on the screen that uses the object.
 */
package apps.wm.saferides.hausco.model;

/**
 * The signed-in user as the server sends it under "userDetails", kept in preferences as JSON.
 * The same class carries a billing address at checkout and an order's shipping address, which use
 * phone, address1 and address2; the profile screens use phone_number and address.
 */
public class User {

    private String user_id;
    private String first_name;
    private String last_name;
    private String email;
    /**
     * phone and phone_number are separate fields; writing one leaves the other unchanged.
     */
    private String phone;
    private String phone_number;
    /**
     * address is a single field, apart from the split address1 and address2 used by billing and
     * shipping addresses.
     */
    private String address;
    private String address1;
    private String address2;
    private String city;
    private String zip;
    private String state;
    private String country;

    public String getUser_id() {
        return user_id;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * There is no getter for phone in this class.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    /**
     * state and country also have setters only.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
