/*
 * Picks the API base URL: in QA it returns the stored alternateUrl, otherwise a fixed host.
 */
package com.solrono.ck.api;

import com.solrono.ck.util.CkEnvironment;
import com.solrono.ck.util.PrefsManager;

public class ApiConfig {



    /**
     * Static finals read PrefsManager once at class load, so later preference changes are not
     * seen.
     */
    public static   final String primaryUrl=PrefsManager.getInstance().getH5Url();
    public  static final String alternateUrl=PrefsManager.getInstance().getBaseUrl();


    public static String getBaseUrl() {
        if (CkEnvironment.getInstance().isQa()) {
            return alternateUrl;
        }
        return "https://api.service.example/";
    }




}
