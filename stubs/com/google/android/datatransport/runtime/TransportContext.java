// Stand-in for Google datatransport's transport context, passed as given.
package com.google.android.datatransport.runtime;

public class TransportContext {
}
