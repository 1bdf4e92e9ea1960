// Stand-in for AppLovin's internal mediated ad, passed as given.
package com.applovin.impl;

public class g3 {
}
