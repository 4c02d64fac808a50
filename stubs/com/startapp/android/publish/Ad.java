/*
 * Stand-in for the StartApp ad SDK: an ad that never holds content, as no ad server is here.
 */
package com.startapp.android.publish;

public class Ad {
}
