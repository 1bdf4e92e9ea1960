// Stand-in for Mintegral's internal provider listener, passed as given.
package com.mbridge.msdk.config.component.info.provider.listener;

public class a {
}
