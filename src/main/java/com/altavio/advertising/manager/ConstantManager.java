/*
 * Holds a shared flag recording whether the browser core is usable, plus the intent extra key for
 * page URLs.
 */
package com.altavio.advertising.manager;

public class ConstantManager {

    public static boolean INITIALIZE_SUCCESS = false;
    public final static String WEB_URL = "WEB_URL";

}
