/*
 * A plain mutable record for one service entry. It holds string identifiers for the category, the
 * service and the package, a time and a days value, a list of type options with a price, and
 * separately a chosen type, a current type, a chosen price and a checked flag. Each getter returns
 * exactly what its setter last stored, with no checks or derived values; unset fields stay null,
 * and the flag stays false. Because it is Serializable, any field type added later must also be
 * serializable or marked transient.
 */
package apps.wm.saferides.hausco.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceHistory implements Serializable {
    private String name;
    private String service_category_id;
    private String service_id;
    private String service_packages_id;
    private String service_time;
    private String days;
    /**
     * The flag is read through isChecked() and written through setChecked(), so bean-style tools
     * see a property named "checked" rather than "isChecked".
     */
    private boolean isChecked;
    /**
     * getType hands back this same list reference, so a caller that adds or removes options is
     * changing this object's list.
     */
    private ArrayList<String> type;
    private String price;
    /**
     * selectedType, currentSelectType and selectedPrice are independent strings; nothing here
     * keeps them consistent with the type list or with price.
     */
    private String selectedType;
    private String currentSelectType;
    private String selectedPrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getService_category_id() {
        return service_category_id;
    }

    public void setService_category_id(String service_category_id) {
        this.service_category_id = service_category_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_packages_id() {
        return service_packages_id;
    }

    public void setService_packages_id(String service_packages_id) {
        this.service_packages_id = service_packages_id;
    }

    public String getService_time() {
        return service_time;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public ArrayList<String> getType() {
        return type;
    }

    public void setType(ArrayList<String> type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSelectedPrice() {
        return selectedPrice;
    }

    public void setSelectedPrice(String selectedPrice) {
        this.selectedPrice = selectedPrice;
    }

    public String getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    public String getCurrentSelectType() {
        return currentSelectType;
    }

    public void setCurrentSelectType(String currentSelectType) {
        this.currentSelectType = currentSelectType;
    }
}
