package apps.wm.saferides.hausco.util;

/**
 * Checks of what the user typed into the forms.
 */
public class RegExp {

    private static final String NAME_PATTERN = "^[A-Za-z ]+$";
    private static final String PHONE_PATTERN = "^\\+?[0-9]{7,15}$";
    private static final String EMAIL_PATTERN = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";

    /**
     * True when the text is null or has nothing but spaces.
     */
    public static boolean chkEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Letters and spaces only.
     */
    public static boolean isValidNAME(String name) {
        return name != null && name.trim().matches(NAME_PATTERN);
    }

    /**
     * 7 to 15 digits, with an optional leading "+".
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.trim().matches(PHONE_PATTERN);
    }

    public static boolean isValidEmail(String email) {
        return email != null && email.trim().matches(EMAIL_PATTERN);
    }
}
