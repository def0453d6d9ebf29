package app.veltevan.core;

import zw.co.c2.gloo.core.GlooConfiguration;

/**
 * Both base URLs are identical, so every build targets one server.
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
        LIVE_BASE_URL = "https://api.auctionapp.example";

    }
}
