// Stand-in for Mintegral's internal bind-data wrapper, passed as given.
package com.mbridge.msdk.config.dynamic.binddata.wrapper;

public class a {
}
