package com.solrono.ck.util;

/**
 * Which backend the app talks to: ONLINE, or QA, whose base URL is kept in PrefsManager.
 */
public class CkEnvironment {
    public enum Environment {ONLINE, QA}

    private static final CkEnvironment instance = new CkEnvironment();
    private Environment environment = Environment.ONLINE;

    public static CkEnvironment getInstance() {
        return instance;
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    public boolean isQa() {
        return environment == Environment.QA;
    }
}
