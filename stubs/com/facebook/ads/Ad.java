// Stand-in for the Audience Network ad type.
package com.facebook.ads;

public interface Ad {
}
