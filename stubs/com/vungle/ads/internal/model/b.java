// Stand-in for Vungle's internal model, passed as given.
package com.vungle.ads.internal.model;

public class b {
}
