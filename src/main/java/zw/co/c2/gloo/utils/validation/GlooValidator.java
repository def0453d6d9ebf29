package zw.co.c2.gloo.utils.validation;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Field checks. Each returns an error message, or "" when the field is valid, and shows the message
 * on the field itself (a valid field has its error cleared). Every check fails on an empty field;
 * surrounding spaces are ignored.
 */
public class GlooValidator {

    private static final String WORD = "\\p{L}+([ '-]\\p{L}+)*";
    private static final String DIGITS = "[0-9]+";
    private static final String DECIMAL = "[0-9]+(\\.[0-9]+)?";
    private static final String PHONE = "\\+?[0-9]{7,15}";

    public static String isEmpty(EditText field) {
        return check(field, true, "This field is required");
    }

    public static String isWord(EditText field) {
        return check(field, text(field).matches(WORD), "Please use letters only");
    }

    public static String isEmail(EditText field) {
        return check(field, Patterns.EMAIL_ADDRESS.matcher(text(field)).matches(), "Please enter a valid email address");
    }

    public static String isDigits(EditText field) {
        return check(field, text(field).matches(DIGITS), "Please use digits only");
    }

    public static String isDecimalNumber(EditText field) {
        return check(field, text(field).matches(DECIMAL), "Please enter a valid number");
    }

    public static String isEmailOrPhoneNumber(EditText field) {
        String text = text(field);
        return check(field, text.matches(PHONE) || Patterns.EMAIL_ADDRESS.matcher(text).matches(),
                "Please enter a valid email address or phone number");
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    private static String check(EditText field, boolean valid, String message) {
        if (text(field).isEmpty()) {
            valid = false;
            message = "This field is required";
        }
        field.setError(valid ? null : message);
        return valid ? "" : message;
    }
}
