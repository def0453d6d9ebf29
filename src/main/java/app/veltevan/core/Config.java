package app.veltevan.core;

import zw.co.c2.gloo.core.GlooConfiguration;

/**
 * Both base URLs are identical, so every build targets one server. The system property
 * veltevan.baseUrl, when set, replaces LIVE_BASE_URL (e.g. with the stand-in server of stubs/server).
 */
public class Config extends GlooConfiguration {
    Config() {
        /*
         * Class variables
         */
        SCHEMA_VERSION = 0;
        /*
         * Configurations
         */
        DEBUG_TAG = "BWS";

        DEV_BASE_URL = "https://api.auctionapp.example";
        LIVE_BASE_URL = System.getProperty("veltevan.baseUrl", "https://api.auctionapp.example");

    }
}
