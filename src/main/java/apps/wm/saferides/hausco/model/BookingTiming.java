/*
 * Holds one day's opening hours as strings and looks up the entry for a given date.
 * getTimeSlotbyDate turns the date's weekday into an English day name, and getBookingSlotbyDay
 * returns the first list entry whose days field matches that name, ignoring case.
 */
package apps.wm.saferides.hausco.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class BookingTiming {
private String opening_hours_id;
/**
 * Weekday name compared case-insensitively during lookup, so "monday" and "Monday" both match.
 */
private String days;
private String start_time;
private String end_time;
private String slot_time;

public String getOpening_hours_id() {
	return opening_hours_id;
}

public void setOpening_hours_id(String opening_hours_id) {
	this.opening_hours_id = opening_hours_id;
}

public String getDays() {
	return days;
}

public void setDays(String days) {
	this.days = days;
}

public String getStart_time() {
	return start_time;
}

public void setStart_time(String start_time) {
	this.start_time = start_time;
}

public String getEnd_time() {
	return end_time;
}

public void setEnd_time(String end_time) {
	this.end_time = end_time;
}

public String getSlot_time() {
	return slot_time;
}

public void setSlot_time(String slot_time) {
	this.slot_time = slot_time;
}

/**
 * The weekday comes from Calendar.getInstance, so it uses the device's default time zone, and a
 * Date near midnight can fall on different days in different zones. Example: a Saturday date
 * yields "Saturday", then the first entry whose days equals "saturday" in any case, or null if
 * there is none.
 */
public static BookingTiming getTimeSlotbyDate(Date date, ArrayList<BookingTiming> arrTimingSlots) {

	Calendar c = Calendar.getInstance();
	c.setTime(date);
	if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
		return getBookingSlotbyDay("Sunday", arrTimingSlots);
	} else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
		return getBookingSlotbyDay("Monday", arrTimingSlots);
	} else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
		return getBookingSlotbyDay("Tuesday", arrTimingSlots);
	} else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
		return getBookingSlotbyDay("Wednesday", arrTimingSlots);
	} else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
		return getBookingSlotbyDay("Thursday", arrTimingSlots);
	} else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
		return getBookingSlotbyDay("Friday", arrTimingSlots);
	} else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
		return getBookingSlotbyDay("Saturday", arrTimingSlots);
	}else {
		return null;
	}
}

/**
 * Scans in list order and stops at the first match, so later entries for the same day are never
 * returned. Returns null when nothing matches, and every days value it reaches must be non-null.
 */
private static BookingTiming getBookingSlotbyDay(String day, ArrayList<BookingTiming> arrTimingSlots) {
	BookingTiming bookingTiming = null;
	Iterator<BookingTiming> iterator = arrTimingSlots.iterator();
	while (iterator.hasNext()) {
		BookingTiming timing = iterator.next();
		if (timing.getDays().equalsIgnoreCase(day)) {
			bookingTiming = timing;
			break;
		}
	}
	return bookingTiming;
}
}
