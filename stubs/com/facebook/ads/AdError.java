// Stand-in for the Audience Network error type.
package com.facebook.ads;

/**
 * Empty here, while the SDK's AdError carries an error code and message.
 */
public class AdError {
}
