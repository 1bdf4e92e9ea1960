// Stand-in for Firestore's SQLite overlay cache; its static call is recorded.
package com.google.firebase.firestore.local;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SQLiteDocumentOverlayCache {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void a(SQLiteDocumentOverlayCache cache, byte[] bytes, int index, Map map) {
        lastCall = Arrays.asList("a", cache, bytes, index, map);
    }
}
