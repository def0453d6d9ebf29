/*
 * Stand-in for the Facebook SDK's GraphResponse (a sign-in service, not rebuilt): handed to the
 * GraphRequest callback beside the answer.
 */
package com.facebook;

public class GraphResponse {
}
