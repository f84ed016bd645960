/*
 * The same name-and-int-image pair as HomeFeaturedCategory, but the constructor takes both values,
 * so the image is whatever the caller passes from the start.
 */
package apps.wm.saferides.hausco.model;

public class HomeSpecialProduct {
private int category_Image;
private String category_Name;

public String getCategory_Name() {
	return category_Name;
}

public HomeSpecialProduct(String category_Name, int category_Image) {
	this.category_Image = category_Image;
	this.category_Name = category_Name;
}

public void setCategory_Name(String category_Name) {
	this.category_Name = category_Name;
}


public int getCategory_Image() {
	return category_Image;
}

public void setCategory_Image(int category_Image) {
	this.category_Image = category_Image;
}

}
