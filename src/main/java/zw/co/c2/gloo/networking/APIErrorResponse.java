/*
 * Holds the Message of an error reply, filled by Gson from a JSON key of that exact name or set
 * directly.
 */
package zw.co.c2.gloo.networking;

public class APIErrorResponse {
    public String Message;
}
