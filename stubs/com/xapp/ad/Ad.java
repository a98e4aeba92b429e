// Stand-in for the ad SDK's ad type under the name the app calls: no ad is ever made, since the
// stand-in never fills.
package com.xapp.ad;

public class Ad {
}
