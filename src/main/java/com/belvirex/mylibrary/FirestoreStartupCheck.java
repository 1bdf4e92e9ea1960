package com.belvirex.mylibrary;

import io.grpc.LoadBalancerRegistry;

public final class FirestoreStartupCheck {

    private FirestoreStartupCheck() {
    }

    /**
     * Returns null if the gRPC class loads, otherwise the error text.
     */
    public static String check() {
        try {
            // Loading the class by name forces class initialisation, so linkage failures appear
            // here.
            Class.forName(LoadBalancerRegistry.class.getName());
            return null;
        } catch (Exception | LinkageError throwable) {
            return throwable.toString();
        }
    }
}
