/*
 * Pairs a payload of type T with a Message, with field names matching the JSON keys for Gson.
 */
package zw.co.c2.gloo.networking;

public class APISuccessResponse<T> {
    public T data;
    public String Message;
}
