/*
 * Returns a new data source for the given data type.
 */
package unnamed;

// Media3 HlsDataSourceFactory: a data source per data type (4 playlist, 1 media, 2 initialization).
public interface UpstreamFactory {
    BaseTransferSource createDataSource(int dataType);
}
