/*
 * A member-less seek type that SeekTable extends.
 */
package unnamed;

public interface SeekInfo {
}
