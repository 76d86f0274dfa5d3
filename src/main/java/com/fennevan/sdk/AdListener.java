package com.fennevan.sdk;

/**
 * The listener an ad adapter reports to.
 */
public interface AdListener extends ISdkListener {
}
