// Stand-in for SensorsData's build-plugin marker annotation, which the served SDK 6.6.1 AARs
// no longer carry: it marks methods the plugin has instrumented and does nothing at run time.
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface SensorsDataInstrumented {
}
