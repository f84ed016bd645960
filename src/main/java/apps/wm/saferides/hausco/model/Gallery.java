/*
 * Wraps one string that Gson fills from any of three JSON keys.
 */
package apps.wm.saferides.hausco.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gallery implements Serializable {

/**
 * Reading accepts make_up or either alternate; writing always uses make_up.
 */
@SerializedName(value = "make_up", alternate = {"eyebrow_tattooing_gallery", "hair_styling"})
private String make_up;

public String getMake_up() {
	return make_up;
}

public void setMake_up(String make_up) {
	this.make_up = make_up;
}
}
