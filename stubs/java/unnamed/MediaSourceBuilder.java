// Stand-in for the Media3 engine's DefaultMediaSourceFactory: makes the progressive source.
package unnamed;

public final class MediaSourceBuilder {
    public final SessionDataSourceFactory dataSourceFactory;
    public DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy(-1);

    /**
     * The extractors are ignored here; Media3's factory hands them to its progressive sources.
     */
    public MediaSourceBuilder(SessionDataSourceFactory dataSourceFactory, ExtractorSet extractors) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public MediaSourceBuilder setLoadErrorPolicy(DefaultLoadErrorHandlingPolicy policy) {
        this.loadErrorPolicy = policy;
        return this;
    }

    public MediaSourceNode createMediaSource(MediaEntry item) {
        return new MediaSourceNode(item, dataSourceFactory, loadErrorPolicy);
    }
}
