/*
 * An empty type with no fields, so parsing any JSON object into it keeps nothing.
 */
package zw.co.c2.gloo.networking;

public class GenericResponse {
}
