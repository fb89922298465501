/*
 * Looks up a MediaCodec's input and output buffers by index, choosing the call by the running SDK
 * level. Below level 21 it indexes into the whole array the codec returns on each call; from level
 * 21 on it asks the codec for the one buffer directly.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;

/**
 * Gives access to the input and output buffers of a {@link MediaCodec}.
 */
@RequiresApi(18)
public class MediaCodecBuffers {
  public final MediaCodec codec;

  public ByteBuffer[] inputBuffers;
  public final ByteBuffer[] outputBuffers;

  public MediaCodecBuffers(MediaCodec codec) {
      this.codec = codec;
      inputBuffers = null;
      outputBuffers = null;
  }

  public ByteBuffer getInputBuffer(int index) {
    if (Build.VERSION.SDK_INT < 21) {
      return codec.getInputBuffers()[index];
    }
    return codec.getInputBuffer(index);
  }

  public void reset() {
  }

  public ByteBuffer getOutputBuffer(int index) {
    if (Build.VERSION.SDK_INT < 21) {
      return codec.getOutputBuffers()[index];
    }
    return codec.getOutputBuffer(index);
  }
}
