// Stand-in for InMobi's internal media object, passed as given.
package com.inmobi.media;

public class ol {
}
