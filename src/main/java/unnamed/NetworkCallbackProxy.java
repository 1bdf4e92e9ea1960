/*
 * Forwards ConnectivityManager network callbacks to a VariantHolder. onAvailable reports the
 * network with true and onLost with false. The same Network object is passed each time, so the
 * holder can tell which network changed.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Tells the holder when a network with internet comes or goes.
 */
public final class NetworkCallbackProxy extends ConnectivityManager.NetworkCallback {
    private final VariantHolder holder;

    public NetworkCallbackProxy(VariantHolder holder, byte kind) {
        this.holder = holder;
    }

    @Override
    public void onAvailable(Network network) {
        holder.updateNetworkState(network, true);
    }

    @Override
    public void onLost(Network network) {
        holder.updateNetworkState(network, false);
    }
}
