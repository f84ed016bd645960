/*
 * Holds a product type, a product name and extra info, all strings suffixed _gb, through plain
 * getters and setters; every field stays null until set.
 */
package apps.wm.saferides.hausco.model;

public class GroupBooking_Model {
private String producttype_gb;
private String productname_gb;
private String moreinfo_gb;

public String getProducttype_gb() {
	return producttype_gb;
}

public void setProducttype_gb(String producttype_gb) {
	this.producttype_gb = producttype_gb;
}

public String getProductname_gb() {
	return productname_gb;
}

public void setProductname_gb(String productname_gb) {
	this.productname_gb = productname_gb;
}

public String getMoreinfo_gb() {
	return moreinfo_gb;
}

public void setMoreinfo_gb(String moreinfo_gb) {
	this.moreinfo_gb = moreinfo_gb;
}
}
