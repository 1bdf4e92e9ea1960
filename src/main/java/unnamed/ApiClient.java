/*
 * Each client owns its own RequestPipeline, created together with the client.
 */
package unnamed;

public class ApiClient {
    public final RequestPipeline requestPipeline = new RequestPipeline();
}
