/*
 * Mutable inputs for ad requests, null or zero until set. Only writes to sessionId carry a locking
 * rule; the other fields have none.
 */
package unnamed;

/**
 * What the app hands in for the ad requests. Write sessionId while holding this object's lock.
 */
public class RequestParams {
    public String appKey;
    public String userId;
    public String installReferrer;
    // JSON object text.
    public String customData;
    public long firstSeen;
    public long lastSeen;
    public String sessionId;
    public Object deviceState;
}
