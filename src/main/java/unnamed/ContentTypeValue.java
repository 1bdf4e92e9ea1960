/*
 * An immutable three-part value; type and subtype are stored as given, with no case folding or
 * validation.
 */
package unnamed;

/** A content type: type, subtype and parameters. */
public final class ContentTypeValue {
    public final String contentType;
    public final String contentSubtype;
    public final EmptyParams parameters;

    public ContentTypeValue(String contentType, String contentSubtype, EmptyParams parameters) {
        this.contentType = contentType;
        this.contentSubtype = contentSubtype;
        this.parameters = parameters;
    }
}
