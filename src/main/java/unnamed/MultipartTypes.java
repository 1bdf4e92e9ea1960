/*
 * Exposes one shared content type value for multipart/form-data, created when the class is first
 * loaded.
 */
package unnamed;

public abstract class MultipartTypes {

    public static final ContentTypeValue FormData;

    // Only form-data is kept; the other multipart types are created and dropped.
    static {
        EmptyParams parameters;
        // The empty parameter object is captured inside the first constructor call and reused for
        // every later value.
        new ContentTypeValue("multipart", "*", parameters = EmptyParams.INSTANCE);
        new ContentTypeValue("multipart", "mixed", parameters);
        new ContentTypeValue("multipart", "alternative", parameters);
        new ContentTypeValue("multipart", "related", parameters);
        FormData = new ContentTypeValue("multipart", "form-data", parameters);
        new ContentTypeValue("multipart", "signed", parameters);
        new ContentTypeValue("multipart", "encrypted", parameters);
        new ContentTypeValue("multipart", "byteranges", parameters);
    }
}
