/*
 * Has the same seven string fields and accessors as Product_Beauty_Type_Model, but as a separate
 * type. Nothing here converts or checks the values, and each field is null until set.
 */
package apps.wm.saferides.hausco.model;

public class Product_SkinCare_Type_Model {

private String product_Name;
private String product_Price;
private String Wash_Price;
private String Hair_Price;
private String mens_wash;
private String full_head_color_price;
private String regrowth;

public String getProduct_Name() {
	return product_Name;
}

public void setProduct_Name(String product_Name) {
	this.product_Name = product_Name;
}

public String getProduct_Price() {
	return product_Price;
}

public void setProduct_Price(String product_Price) {
	this.product_Price = product_Price;
}

public String getWash_Price() {
	return Wash_Price;
}

public void setWash_Price(String wash_Price) {
	Wash_Price = wash_Price;
}

public String getHair_Price() {
	return Hair_Price;
}

public void setHair_Price(String hair_Price) {
	Hair_Price = hair_Price;
}

public String getMens_wash() {
	return mens_wash;
}

public void setMens_wash(String mens_wash) {
	this.mens_wash = mens_wash;
}

public String getFull_head_color_price() {
	return full_head_color_price;
}

public void setFull_head_color_price(String full_head_color_price) {
	this.full_head_color_price = full_head_color_price;
}

public String getRegrowth() {
	return regrowth;
}

public void setRegrowth(String regrowth) {
	this.regrowth = regrowth;
}
}
