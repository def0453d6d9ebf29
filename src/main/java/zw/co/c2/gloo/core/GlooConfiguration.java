/*
 * Defaults held in GlooApplication.config unless getConfig supplies another instance.
 */
package zw.co.c2.gloo.core;

public class GlooConfiguration {

    public int SCHEMA_VERSION = 0;

    public String DEV_BASE_URL = "https://api.example";
    public String LIVE_BASE_URL = "https://api.example";
    public String DEBUG_TAG = "GlooApp";

}
