/*
 * Serializable category record that Gson can fill from either service_category_* or
 * main_service_category_* keys, so one class reads both key families. It also carries an int image
 * that only the constructor and setter supply.
 */
package apps.wm.saferides.hausco.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceCategory implements Serializable {

@SerializedName(value = "service_category_name", alternate = {"main_service_category_name"})
private String service_category_name;
/**
 * Has no SerializedName, so Gson maps it by its field name; the constructor supplies it for
 * entries built in code.
 */
private int category_Image;
/**
 * Declared int, so the JSON value must be a number or a numeric string; other text makes Gson fail
 * to parse.
 */
@SerializedName(value = "service_category_id", alternate = {"main_service_category_id"})
private int service_category_id;
@SerializedName(value = "service_category_image", alternate = {"main_service_category_image"})
private String service_category_image;

public String getService_category_name() {
	return service_category_name;
}

/**
 * Only the name and image are set; the id and the image string stay zero and null until their
 * setters run.
 */
public ServiceCategory(String service_category_name, int category_Image) {
	this.category_Image = category_Image;
	this.service_category_name = service_category_name;
}



public void setService_category_name(String service_category_name) {
	this.service_category_name = service_category_name;
}


public int getCategory_Image() {
	return category_Image;
}

public void setCategory_Image(int category_Image) {
	this.category_Image = category_Image;
}

public int getService_category_id() {
	return service_category_id;
}

public void setService_category_id(int service_category_id) {
	this.service_category_id = service_category_id;
}

public String getService_category_image() {
	return service_category_image;
}

public void setService_category_image(String service_category_image) {
	this.service_category_image = service_category_image;
}
}
