package unnamed;

import com.bumptech.glide.load.model.ModelLoader;

/**
 * Base of the loaders that get their data through a wrapped {@link ModelLoader}.
 */
@Deprecated
public class StreamModelLoaderBase<Data> {
  public final ModelLoader<SourceModel, Data> concreteLoader;

  public StreamModelLoaderBase(ModelLoader<SourceModel, Data> concreteLoader) {
    this.concreteLoader = concreteLoader;
  }

  @Deprecated
  public static class BaseFactory {}
}
