/*
 * Common root of the model types; it adds only Serializable, which every subclass inherits.
 */
package com.solrono.ck.mode;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
