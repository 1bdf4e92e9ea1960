// Stand-in for Mintegral's internal model object, passed as given.
package com.mbridge.msdk.config.component.wei.model;

public class a {
}
