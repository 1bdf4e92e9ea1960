/*
 * Answers, as a long, the length of the data a DataSpecRef describes.
 */
package unnamed;

public interface LengthResolver {
    long lengthOf(DataSpecRef spec);
}
