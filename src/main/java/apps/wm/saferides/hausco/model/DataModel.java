/*
 * Pairs a display name with an int icon; the constructor sets only the name, so icon stays zero
 * until assigned.
 */
package apps.wm.saferides.hausco.model;

public class DataModel {
public int icon;
public String name;

public DataModel(String name) {
	this.name = name;
}
}
