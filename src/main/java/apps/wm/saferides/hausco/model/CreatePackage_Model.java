/*
 * Carries three string values for a package, price_cp, type_cp and name_cp, through plain getters
 * and setters with no checks or parsing.
 */
package apps.wm.saferides.hausco.model;

public class CreatePackage_Model {
private String price_cp;
private String type_cp;
private String name_cp;

public String getPrice_cp() {
	return price_cp;
}

public void setPrice_cp(String price_cp) {
	this.price_cp = price_cp;
}

public String getType_cp() {
	return type_cp;
}

public void setType_cp(String type_cp) {
	this.type_cp = type_cp;
}

public String getName_cp() {
	return name_cp;
}

public void setName_cp(String name_cp) {
	this.name_cp = name_cp;
}
}
