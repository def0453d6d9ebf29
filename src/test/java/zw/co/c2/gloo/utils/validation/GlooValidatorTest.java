/*
 * Feeds text through GlooValidator's checks using real EditText views and compares the returned
 * message: empty for valid input, and otherwise a message that is also set as the field's error.
 */
package zw.co.c2.gloo.utils.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The rules as the login screen (username, PIN) and the profile screens (names, email, mobile)
 * apply them: "" means valid, anything else is the message, also shown on the field.
 */
@RunWith(RobolectricTestRunner.class)
public class GlooValidatorTest {

    /**
     * A real view with the text set, so the validators can both read it and mark it.
     */
    private static EditText field(String text) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText(text);
        return field;
    }

    @Test
    public void loginUsernameIsPhoneOrEmailAndPinIsDigits() {
        assertEquals("", GlooValidator.isEmailOrPhoneNumber(field("0771234567")));
        assertEquals("", GlooValidator.isEmailOrPhoneNumber(field("+263771234567")));
        assertEquals("", GlooValidator.isEmailOrPhoneNumber(field("ann@example.com")));
        // A domain without a dot is accepted neither as an email nor as a phone number.
        assertNotEquals("", GlooValidator.isEmailOrPhoneNumber(field("ann@example")));
        assertEquals("", GlooValidator.isDigits(field("1234")));
        assertNotEquals("", GlooValidator.isDigits(field("12a4")));
    }

    @Test
    public void profileNamesEmailAndMobile() {
        assertEquals("", GlooValidator.isWord(field("Mary-Jane")));
        EditText name = field("R2D2");
        String error = GlooValidator.isWord(name);
        assertNotEquals("", error);
        // The returned message is the same text the field now shows as its error.
        assertEquals(error, name.getError().toString());

        // Leading and trailing spaces do not make an email invalid.
        assertEquals("", GlooValidator.isEmail(field(" ann@example.com ")));
        assertNotEquals("", GlooValidator.isEmail(field("ann.example.com")));

        EditText mobile = field("   ");
        // Text of only blanks counts as empty.
        assertEquals("This field is required", GlooValidator.isEmpty(mobile));
        // isWord reports emptiness first, with the same message as isEmpty.
        assertEquals("This field is required", GlooValidator.isWord(field("")));
        mobile.setText("0771234567");
        assertEquals("", GlooValidator.isEmpty(mobile));
        // A passing check also clears the error left on the field by the earlier failure.
        assertNull(mobile.getError());
    }
}
