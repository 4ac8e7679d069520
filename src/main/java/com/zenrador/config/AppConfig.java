package com.zenrador.config;

import com.zenrador.util.StringDecoder;

public class AppConfig {
    public static String appMode = "";
    public static String appVariant = "";
    public static String appFlavor = "";

    public static final String lookupKeyOne = StringDecoder.decode(new int []{});

    public static final String lookupKeyTwo = StringDecoder.decode(new int []{});

    public static final String[] filterOptions = new String[] {"all", "current", "future", "previous"};

    public static boolean debugEnabled = false;

    public static boolean loggingEnabled = false;

    public static boolean testModeEnabled = false;

    public static String tpaId = "";

    // Base (scheme, host and port) that replaces the service hosts of the requests, e.g.
    // http://127.0.0.1:8123; empty sends to the hosts as written.
    public static String serviceUrl = System.getProperty("service.url", "");
}
