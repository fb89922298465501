package unnamed;

import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

/**
 * Loader producing {@link InputStream}s through a wrapped {@link ModelLoader}.
 */
@Deprecated
public class StreamModelLoader extends StreamModelLoaderBase<InputStream> {

  public StreamModelLoader(ModelLoader<SourceModel, InputStream> concreteLoader) {
    super(concreteLoader);
  }

  @Deprecated
  public static class StreamFactory extends StreamModelLoaderBase.BaseFactory {}
}
