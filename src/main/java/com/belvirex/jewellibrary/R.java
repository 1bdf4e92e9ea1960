package com.belvirex.jewellibrary;

public final class R {

    private R() {
    }
}
