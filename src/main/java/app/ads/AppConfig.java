package app.ads;

import com.common.module.model.Consent;

/**
 * Values shared across the app at run time.
 */
public class AppConfig {
    /**
     * File in the app's data directory that holds the ad server's data (see FileUtils).
     */
    public static String adDataFileName = "ad_data.json";

    /**
     * Screen width in pixels, filled by AppUtils.loadScreenSize when the app starts.
     */
    public static int screenWidth;

    /**
     * The consent server's answer; null until it has been fetched.
     */
    public static Consent consent;

    /**
     * Number of charging animation designs.
     */
    public static int totalVariation = 6;
}
