/*
 * Serializable service entry that CreatedPackage keeps in a list. It stores ids for the service,
 * its package and its category, two string lists (price_type and type), a price, days and time
 * strings, a checked flag and three selection strings. Every accessor stores and returns the given
 * value as is.
 */
package apps.wm.saferides.hausco.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Service implements Serializable {

private String service_id;
private String service_packages_id;
private String service_category_id;
/**
 * Lists are stored and returned by reference, so editing a returned list changes this object.
 */
private ArrayList<String> price_type;
private String days;
private String service_time;
/**
 * Defaults to false until setChecked is called.
 */
private boolean isChecked;
private ArrayList<String> type;
private String price;
/**
 * selectedPrice, selectedType and currentSelectType are plain strings; nothing here checks them
 * against price_type or type.
 */
private String selectedPrice;
private String selectedType;
private String currentSelectType;
private String name;

public String getName() {
	return name;
}

public void setName(String name) {
	this.name = name;
}

public ArrayList<String> getPrice_type() {
	return price_type;
}

public void setPrice_type(ArrayList<String> price_type) {
	this.price_type = price_type;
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
