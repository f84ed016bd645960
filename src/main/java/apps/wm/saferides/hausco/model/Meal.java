/*
 * Serializable description of one meal entry: a banner both as a URL string and as an int, heading
 * and description text, an id, a day number and two status flags. Every field has a plain getter
 * and setter, and nothing is checked or derived.
 */
package apps.wm.saferides.hausco.model;

import java.io.Serializable;

public class Meal  implements Serializable {

private String bannerImageURL;
private String headingText;
private String descText;
private String id;
private int drawableBanner;
private int dayNumber;
/**
 * isCompleted and isCanceled are independent; setting one leaves the other unchanged, so both can
 * be true at once.
 */
private boolean isCompleted;
private boolean isCanceled;

public String getBannerImageURL() {
	return bannerImageURL;
}

public void setBannerImageURL(String bannerImageURL) {
	this.bannerImageURL = bannerImageURL;
}

public String getHeadingText() {
	return headingText;
}

public void setHeadingText(String headingText) {
	this.headingText = headingText;
}

public String getDescText() {
	return descText;
}

public void setDescText(String descText) {
	this.descText = descText;
}

public String getId() {
	return id;
}

public void setId(String id) {
	this.id = id;
}

public int getDrawableBanner() {
	return drawableBanner;
}

public void setDrawableBanner(int drawableBanner) {
	this.drawableBanner = drawableBanner;
}

public int getDayNumber() {
	return dayNumber;
}

public void setDayNumber(int dayNumber) {
	this.dayNumber = dayNumber;
}

public boolean isCompleted() {
	return isCompleted;
}

public void setCompleted(boolean completed) {
	isCompleted = completed;
}

public boolean isCanceled() {
	return isCanceled;
}

public void setCanceled(boolean canceled) {
	isCanceled = canceled;
}
}
