/*
 * Serializable record of a package with its id, owner user id, title, creation time and a list of
 * Service objects. Service is also Serializable, so the whole package, list included, can be
 * written out together.
 */
package apps.wm.saferides.hausco.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CreatedPackage  implements Serializable {

private String create_package_id;
private String user_id;
private String package_title;
private String create_time;

/**
 * Holds Service objects, not bare ids; the getter and setter hand out and store this exact list
 * reference.
 */
private ArrayList<Service> service_ids;

public String getCreate_package_id() {
	return create_package_id;
}

public void setCreate_package_id(String create_package_id) {
	this.create_package_id = create_package_id;
}

public String getUser_id() {
	return user_id;
}

public void setUser_id(String user_id) {
	this.user_id = user_id;
}

public String getPackage_title() {
	return package_title;
}

public void setPackage_title(String package_title) {
	this.package_title = package_title;
}

public String getCreate_time() {
	return create_time;
}

public void setCreate_time(String create_time) {
	this.create_time = create_time;
}

public ArrayList<Service> getService_ids() {
	return service_ids;
}

public void setService_ids(ArrayList<Service> service_ids) {
	this.service_ids = service_ids;
}
}
