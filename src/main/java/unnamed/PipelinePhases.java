/*
 * The phase name used as a RequestPipeline key.
 */
package unnamed;

public final class PipelinePhases {
    public static final String sendPhase = "Send";
}
