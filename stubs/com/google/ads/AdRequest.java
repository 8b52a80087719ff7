// Stand-in for the ad SDK's AdRequest: an empty request; serves no ads.
package com.google.ads;

public class AdRequest {
}
