package unnamed;

/**
 * The ExtractorSink an extractor is attached to.
 */
public interface ExtractorTarget extends ExtractorSink {
}
