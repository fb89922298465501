/*
 * Holds audio encoder settings and derives buffer size, bitrate and frame size from the channel
 * count. The fixed byte rate does not follow sampleRate, so changing sampleRate leaves every
 * derived size unchanged.
 */
package unnamed;

import android.media.AudioFormat;

import androidx.annotation.NonNull;

public class AudioEncoderConfig {

  public final int bytesPerSample = 2;
  public final int frameSizeFactor = 2;

  /**
   * 44100 samples/s at 2 bytes each gives 88200 bytes per second for one channel.
   */
  public final int bytesPerSecond = 44100 * 2;

  public int bitRate;
  public int channelCount = 1;
  public String codecSpecificData;

  public String mimeType = "audio/mp4a-latm";
  public int sampleRate = 44100;

  /**
   * Only 1 or 2 channels are supported; any other count throws.
   */
  public int getChannelMask() {
    if (channelCount == 1) {
      return AudioFormat.CHANNEL_IN_MONO;
    } else if (channelCount == 2) {
      return AudioFormat.CHANNEL_IN_STEREO;
    }
    throw new RuntimeException("Invalid number of channels: " + channelCount);
  }

  public int getBufferSize() {
    return bytesPerSecond * channelCount;
  }

  public int getDequeueTimeoutMs() {
    return 500;
  }

  /**
   * Bits per second from the buffer size: mono gives 88200 * 8 = 705600, stereo 1411200.
   */
  public int getBitrate() {
    return getBufferSize() * 8;
  }

  public int getFrameBytes() {
    return channelCount * 1024;
  }

  public int getFrameRate() {
    return 50;
  }

  @NonNull
  public AudioEncoderConfig copy() {
    AudioEncoderConfig fmt = new AudioEncoderConfig();
    fmt.bitRate = bitRate;
    fmt.channelCount = channelCount;
    fmt.codecSpecificData = codecSpecificData;
    fmt.mimeType = mimeType;
    fmt.sampleRate = sampleRate;
    return fmt;
  }

}
