/*
 * Stand-in for the Edge panel SDK's exception, thrown where a device has no Edge panel support.
 * The real SDK comes with Samsung's Edge devices and no registry serves it (see README).
 */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
}
