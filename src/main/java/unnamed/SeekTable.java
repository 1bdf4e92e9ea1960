package unnamed;

/**
 * Where a stream can be sought; the same role as SeekInfo.
 */
public interface SeekTable extends SeekInfo {
}
