// Stand-in for the Media3 engine's DefaultExtractorsFactory: holds no container extractor.
package unnamed;

public final class ExtractorSet {
}
