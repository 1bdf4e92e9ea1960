/*
 * Each command reads its arguments by position from the list, together with its context.
 */
package unnamed;

import java.util.ArrayList;

/** An SDK command: takes its positional arguments and returns the call's result (null for setters). */
public interface SdkCommand {
    Object execute(ArrayList arguments, CommandContext context);
}
