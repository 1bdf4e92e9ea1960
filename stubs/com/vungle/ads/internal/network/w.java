// Stand-in for Vungle's internal network response, passed as given.
package com.vungle.ads.internal.network;

public class w {
}
