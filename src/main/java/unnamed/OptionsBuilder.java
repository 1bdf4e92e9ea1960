/*
 * Both fields are null until a caller sets them.
 */
package unnamed;

import io.grpc.Attributes;

/**
 * The attributes and custom options of subchannel arguments being built.
 */
public class OptionsBuilder {
    public Attributes attrs;
    public Object[][] customOptions;
}
