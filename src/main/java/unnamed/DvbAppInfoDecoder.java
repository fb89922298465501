/*
 * Decodes a DVB application information section into AppInfoTable entries. The section is accepted
 * only if its first byte matches TABLE_ID. The reader then walks each application's descriptor
 * loop and collects a transport base URL and an application path. An entry is kept only when both
 * were found, and the result is null when no application qualifies.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes DVB application information sections into {@link AppInfoTable} entries.
 */
public final class DvbAppInfoDecoder extends MetadataDecoder {
  /**
   * Descriptor tag whose payload is read as the application path string.
   */
  public static final int APPLICATION_INFO_TAG = 0x15;
  /**
   * Descriptor tag whose payload is read as a protocol id followed by base URLs.
   */
  public static final int APPLICATION_TYPE = 0x02;
  /**
   * Protocol id value for which the base URLs are read.
   */
  public static final int APPLICATION_BOOT_TYPE = 0x03;
  public static final int TABLE_ID = 0x74;

  @Override
  @Nullable
  public Metadata decode(DecoderInputBuffer inputBuffer, ByteBuffer buffer) {
    // get consumes the first byte; any other table id yields null.
    if (buffer.get() == TABLE_ID) {
      // The reader covers the backing array from its start up to the limit, so it begins again at
      // the table id byte.
      BitArrayReader data = new BitArrayReader(buffer.array(), buffer.limit());
      return parseAppInfoTable(data);
    }

    return null;
  }


  @Nullable
  public static Metadata parseAppInfoTable(BitArrayReader data) {
    // Skips the first 12 bits, then reads the 12-bit section_length.
    data.skipBits(12);
    int sectionLength = data.readBits(12);          // section_length
    // The end position is a byte position that leaves out the last 4 bytes of the section.
    // Example: at byte 3 with section_length 40, parsing stops at byte 39.
    int endPosition = data.getPosition() + sectionLength - 4;
    data.skipBits(44);
    // Skips a block whose byte length is given by the 12-bit field just read.
    data.skipBytes(data.readBits(12));
    data.skipBits(16);

    List<AppInfoTable> versions = new ArrayList<>();

    while (data.getPosition() < endPosition) {
      String baseurl = null;
      String applicationPath = null;
      // Skips 48 bits and reads the following 8-bit field as applicationType.
      data.skipBits(48);
      int applicationType = data.readBits(8);
      data.skipBits(4);
      int appDescriptorLoop = data.readBits(12);//app descriptor loop length
      int endn = data.getPosition() + appDescriptorLoop;
      // Each descriptor is a tag byte, a length byte and that many payload bytes. If a tag
      // repeats, the later value replaces the earlier one.
      while (data.getPosition() < endn) {
        int appTag = data.readBits(8);
        int applen = data.readBits(8);
        int endnl = data.getPosition() + applen;
        switch (appTag) {
          case APPLICATION_INFO_TAG:
            applicationPath = data.readString(applen, com.google.common.base.PKU.BGq);
            break;
          case APPLICATION_TYPE:
            int protocolId = data.readBits(16);
            data.skipBits(8);
            if (protocolId == APPLICATION_BOOT_TYPE) {
              while (data.getPosition() < endnl) {
                int baseURL_len = data.readBits(8);
                baseurl = data.readString(baseURL_len, com.google.common.base.PKU.BGq);
                int num_transports = data.readBits(8);
                for (int j = 0; j < num_transports; j++) {
                  data.skipBytes(data.readBits(8));
                }
              }
            }
            break;
          default:
            break;
        }
        // Positions are in bytes while setPosition takes bits, hence * 8. This jumps to the
        // descriptor end however much of the payload was read.
        data.setPosition(endnl * 8);      //make it sure next read position

      }
      // Realigns to the end of this application's descriptor loop the same way.
      data.setPosition(endn * 8);
      if (baseurl != null && applicationPath != null) {
        // The entry URL is the base URL followed directly by the path, with no separator added.
        versions.add(new AppInfoTable(applicationType, baseurl + applicationPath));
      }
    }

    return !versions.isEmpty() ? new Metadata(versions) : null;
  }

}
