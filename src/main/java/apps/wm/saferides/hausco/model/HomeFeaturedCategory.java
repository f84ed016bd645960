/*
 * Holds a category name and an int image. The constructor takes only the name, so category_Image
 * stays zero until setCategory_Image is called.
 */
package apps.wm.saferides.hausco.model;

public class HomeFeaturedCategory {
private int category_Image;
private String category_Name;

public String getCategory_Name() {
	return category_Name;
}

public HomeFeaturedCategory(String category_Name) {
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
