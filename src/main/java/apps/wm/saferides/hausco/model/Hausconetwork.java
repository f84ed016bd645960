/*
 * Serializable holder for a description, a title and an image string, each read by Gson from
 * either of two JSON keys, so one class parses both key sets.
 */
package apps.wm.saferides.hausco.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Hausconetwork  implements Serializable{

@SerializedName(value = "Description_1", alternate = {"Description_2"})
private String Description_1;
/**
 * Filled from fraining or platinum when reading; serialization writes fraining.
 */
@SerializedName(value = "fraining", alternate = {"platinum"})
private String fraining;
@SerializedName(value = "fraining_image" ,alternate = {"platinum_image"})
private String fraining_image;


public String getFraining() {
	return fraining;
}

public void setFraining(String fraining) {
	this.fraining = fraining;
}

public String getFraining_image() {
	return fraining_image;
}

public void setFraining_image(String fraining_image) {
	this.fraining_image = fraining_image;
}

public String getDescription_1() {
	return Description_1;
}

public void setDescription_1(String description_1) {
	Description_1 = description_1;
}


}
