/*
 * AUTO is the only constant.
 */
package belvirex.pop.bubblegames.customads;

/**
 * Layout style of the native banner. AUTO lets the ad's store text pick the layout.
 */
public enum NativeBannerLayoutStyle {
    AUTO
}
