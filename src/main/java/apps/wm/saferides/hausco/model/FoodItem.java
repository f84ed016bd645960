/*
 * Serializable food item with an id, an image string, a name, a price string, an int image_product
 * and a checked flag. The price is kept as text, so any arithmetic needs parsing by the caller.
 */
package apps.wm.saferides.hausco.model;

import java.io.Serializable;

public class FoodItem implements Serializable {

private int image_product;
private String Food_id;
private String Food_Bavrage_image;
private String Name;
private String Price;
/**
 * Defaults to false and changes only through setChecked.
 */
private boolean isChecked;

public String getPrice() {
	return Price;
}

public void setPrice(String price) {
	Price = price;
}

public String getName() {
	return Name;
}

public void setName(String name) {
	this.Name = name;
}

public int getImage_product() {
	return image_product;
}

public void setImage_product(int image_product) {
	this.image_product = image_product;
}

public String getFood_id() {
	return Food_id;
}

public void setFood_id(String food_id) {
	Food_id = food_id;
}

public String getFood_Bavrage_image() {
	return Food_Bavrage_image;
}

public void setFood_Bavrage_image(String food_Bavrage_image) {
	Food_Bavrage_image = food_Bavrage_image;
}

public boolean isChecked() {
	return isChecked;
}

public void setChecked(boolean checked) {
	isChecked = checked;
}
}
