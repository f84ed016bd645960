/*
 * A Serializable service package filled by Gson, where the @SerializedName annotations let one
 * class read two JSON shapes: each annotated field takes its primary key or its alternate key. The
 * nested list holds Service objects, so Service must also be Gson-readable, and serializable, for
 * a whole package to pass through Java serialization. Price and person counts are kept as strings,
 * so callers parse them. package_type_id is the one int field, and the class declares two int
 * constants, 1 and 2, labelled simple and group.
 */
package apps.wm.saferides.hausco.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ServicePackage implements Serializable {
    private String product_Name;
    /**
     * Gson fills title from "title" or "package_title"; if both keys appear in one object, the one
     * read last wins, and on output only "title" is written.
     */
    @SerializedName(value = "title",alternate = "package_title")
    private String title;
    private String description;
    private String package_image;
    private String short_description;
    private String price;
    private String booking_type;
    private String max_no_of_persons;
    private String no_of_persons;
    private String selectedPersons;
    private String type;
    /**
     * When the JSON omits it, this int stays 0, which matches neither TYPE_SIMPLE_PACKAGE nor
     * TYPE_GROUP_PACKAGE.
     */
    private int package_type_id;

    /**
     * The id comes from "service_packages_id" or "create_package_id", following the same
     * last-one-wins rule as title.
     */
    @SerializedName(value = "service_packages_id",alternate = "create_package_id")
    private String service_packages_id;

    /**
     * The service list is read from "package_detail" or "service_ids"; when neither key is present
     * the field is null, not an empty list, so callers must check for null before iterating.
     */
    @SerializedName(value = "package_detail",alternate = "service_ids")
    private ArrayList<Service> package_detail;

    /**
     * These are not final, so any code can reassign them. Gson skips static fields, so JSON never
     * sets them.
     */
    public static int TYPE_SIMPLE_PACKAGE=1;
    public static int TYPE_GROUP_PACKAGE=2;

    public String getProduct_Name() {
        return product_Name;
    }

    public void setProduct_Name(String product_Name) {
        this.product_Name = product_Name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getService_packages_id() {
        return service_packages_id;
    }

    public void setService_packages_id(String service_packages_id) {
        this.service_packages_id = service_packages_id;
    }

    public int getPackage_type_id() {
        return package_type_id;
    }

    public void setPackage_type_id(int package_type_id) {
        this.package_type_id = package_type_id;
    }

    public String getNo_of_persons() {
        return no_of_persons;
    }

    public void setNo_of_persons(String no_of_persons) {
        this.no_of_persons = no_of_persons;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Service> getPackage_detail() {
        return package_detail;
    }

    public void setPackage_detail(ArrayList<Service> package_detail) {
        this.package_detail = package_detail;
    }

    public String getPackage_image() {
        return package_image;
    }

    public void setPackage_image(String package_image) {
        this.package_image = package_image;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getSelectedPersons() {
        return selectedPersons;
    }

    public void setSelectedPersons(String selectedPersons) {
        this.selectedPersons = selectedPersons;
    }

    public String getBooking_type() {
        return booking_type;
    }

    public void setBooking_type(String booking_type) {
        this.booking_type = booking_type;
    }

    public String getMax_no_of_persons() {
        return max_no_of_persons;
    }

    public void setMax_no_of_persons(String max_no_of_persons) {
        this.max_no_of_persons = max_no_of_persons;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
