/*
 * Shared app constants: two event codes, two navigation keys and the currency prefix.
 */
package app.veltevan.core;

public interface Constants {

    int EVENT_ADD_START = 9;
    int EVENT_ACCOUNT_PROMPT = 1;

    String GO_TO_LISTING = "go_to_listing";
    String GO_TO_LISTINGS = "go_to_listings";

    public static final String CURRENCY = "ZWL$";
}
