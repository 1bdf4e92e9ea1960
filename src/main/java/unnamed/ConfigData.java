package unnamed;

/** Configuration data stored on the player core; its content is not read here. */
public class ConfigData {
}
