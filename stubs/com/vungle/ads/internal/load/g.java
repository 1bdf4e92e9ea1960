// Stand-in for Vungle's internal loader, passed as given.
package com.vungle.ads.internal.load;

public class g {
}
