/*
 * Turns SubRip bytes into a subtitle of cues and cue times. decode reads the input block by block:
 * an integer index, a start-->end timing line, then text lines up to a blank one. parseTextAndTags
 * strips brace tags from each text line and collects them into the shared tags list. The joined
 * text is parsed as HTML, and buildCue uses the first alignment tag to set anchors and line
 * fractions.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.util.Log;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Decodes Subrip. */
public final class SubripDecoder extends SubtitleDecoder {
  public static final String TAG = "SubripDecoder";

  public static final float LINE_FRACTION_TOP = 0.08f;
  public static final float LINE_FRACTION_MIDDLE = 0.50f;
  public static final float LINE_FRACTION_BOTTOM = 0.92f;

  // SubRip alignment tags.
  public static final String ALIGN_TOP_LEFT = "{\\an7}";
  public static final String ALIGN_TOP_CENTER = "{\\an8}";
  public static final String ALIGN_TOP_RIGHT = "{\\an9}";
  public static final String ALIGN_MIDDLE_LEFT = "{\\an4}";
  public static final String ALIGN_MIDDLE_CENTER = "{\\an5}";
  public static final String ALIGN_MIDDLE_RIGHT = "{\\an6}";
  public static final String ALIGN_BOTTOM_LEFT = "{\\an1}";
  public static final String ALIGN_BOTTOM_CENTER = "{\\an2}";
  public static final String ALIGN_BOTTOM_RIGHT = "{\\an3}";
  public static final String ALIGN_TAG_PATTERN = "\\{\\\\an[1-9]\\}";

  /**
   * Optional hours, required minutes and seconds, and optional comma milliseconds, as in
   * 01:02:03,500.
   */
  public static final String TIMECODE = "(?:(\\d+):)?(\\d+):(\\d+)(?:,(\\d+))?";

  /**
   * Groups 1 to 5 hold the start time (whole, hours, minutes, seconds, millis) and groups 6 to 10
   * hold the end time, which is why parseTimestamp is called with offsets 1 and 6.
   */
  public static final Pattern SUBRIP_TIMING_LINE =
      Pattern.compile("\\s*((?:(\\d+):)?(\\d+):(\\d+)(?:,(\\d+))?)\\s*-->\\s*((?:(\\d+):)?(\\d+):(\\d+)(?:,(\\d+))?)\\s*");
  /**
   * The lazy .*? matches each {\...} tag on its own instead of running on to the last closing
   * brace on the line.
   */
  public static final Pattern TAG_PATTERN = Pattern.compile("\\{\\\\.*?\\}");

  /**
   * Both buffers are shared by the instance and reset before each block's text is gathered.
   */
  public final StringBuilder textBuilder;
  public final ArrayList<String> tags;

  public SubripDecoder() {
    super("SubripDecoder");
    textBuilder = new StringBuilder();
    tags = new ArrayList<>();
  }

  @Override
  public Subtitle decode(byte[] bytes, int length, boolean reset) {
    ArrayList<Cue> cues = new ArrayList<>();
    TimestampBuilder subripTimestamps = new TimestampBuilder();
    LineReader subripData = new LineReader(bytes, length);
    Charset charset = detectCharset(subripData);

    for (String currentLine = subripData.readLine(charset);currentLine != null;currentLine = subripData.readLine(charset)) {

      String line = currentLine;

      if (line.length() == 0) {
        continue;
      }

      // A block must start with an integer. Any other line, including a number too big for int, is
      // logged and skipped, so the scan moves on until it finds the next index.
      try {
        Integer.parseInt(line);
      } catch (NumberFormatException e) {
        // Skip invalid index.
        Log.N63B(TAG, "Skipping invalid index: " + line);
        continue;
      }

      line = subripData.readLine(charset);
      if (line == null) {
        // Cues and times gathered so far are still returned.
        Log.N63B(TAG, "Unexpected end");
        break;
      }

      Matcher matcher = SUBRIP_TIMING_LINE.matcher(line);
      // On a bad timing line no times are added, and the text lines that follow are then tested as
      // indices.
      if (matcher.matches()) {
        subripTimestamps.add(parseTimestamp(matcher, 1));
        subripTimestamps.add(parseTimestamp(matcher, 6));
      } else {
        Log.N63B(TAG, "Skipping invalid timing: " + line);
        continue;
      }

      textBuilder.setLength(0);
      tags.clear();

      // The loop stops at an empty line or at end of input, since isEmpty is also true for null.
      // The <br> joins keep line breaks through Html.fromHtml.
      for (line = subripData.readLine(charset);!TextUtils.isEmpty(line);line = subripData.readLine(charset)) {
        if (textBuilder.length() > 0) {
          textBuilder.append("<br>");
        }
        textBuilder.append(parseTextAndTags(line, tags));
      }

      Spanned text = Html.fromHtml(textBuilder.toString());

      String alignTag = null;
      for (int i = 0; i < tags.size(); i++) {
        String tag = tags.get(i);
        if (tag.matches(ALIGN_TAG_PATTERN)) {
          alignTag = tag;
          break;
        }
      }
      // Two cues per block, matching the two timestamps added above, keep both arrays the same
      // length.
      cues.add(buildCue(text, alignTag));
      cues.add(Cue.EMPTY);

    }

    Cue[] cuesArray = new Cue[cues.size()];
    cues.toArray(cuesArray);
    long[] cueTimesUs = subripTimestamps.build();
    return new SubtitleOutput(cuesArray, cueTimesUs);
  }

  /**
   * pos counts the characters removed so far, so offsets from the original line map into the
   * shrinking builder. For "{\an8}Hi{\b1}", the first tag spans 0 to 6 and pos becomes 6; the
   * second, at original 8, is removed at 2 to 7, which leaves "Hi".
   */
  public final String parseTextAndTags(String alignedString, ArrayList<String> tags) {
    alignedString = alignedString.trim();
    int pos = 0;
    StringBuilder builder = new StringBuilder(alignedString);
    Matcher m = TAG_PATTERN.matcher(alignedString);
    while (m.find()) {
      String tag = m.group();
      tags.add(tag);
      int start = m.start() - pos;
      int end = start + tag.length();
      builder.replace(start, end, "");
      pos += (end - start);
    }

    return builder.toString();
  }

  public final Cue buildCue(Spanned text, @Nullable String tag) {
    Cue.Builder builder = new Cue.Builder().setText(text);
    if (tag == null) {
      return builder.build();
    }

    // Horizontal anchor: 0 = start, 1 = middle, 2 = end.
    switch (tag) {
      case ALIGN_BOTTOM_LEFT:
      case ALIGN_MIDDLE_LEFT:
      case ALIGN_TOP_LEFT:
        builder.rRK(0);
        break;
      case ALIGN_BOTTOM_RIGHT:
      case ALIGN_MIDDLE_RIGHT:
      case ALIGN_TOP_RIGHT:
        builder.rRK(2);
        break;
      // The centre-column tags an2, an5 and an8 land here.
      default:
        builder.rRK(1);
        break;
    }
    // Vertical anchor: 0 = start, 1 = middle, 2 = end.
    switch (tag) {
      case ALIGN_BOTTOM_LEFT:
      case ALIGN_BOTTOM_CENTER:
      case ALIGN_BOTTOM_RIGHT:
        builder.F5W7(2);
        break;
      case ALIGN_TOP_LEFT:
      case ALIGN_TOP_CENTER:
      case ALIGN_TOP_RIGHT:
        builder.F5W7(0);
        break;
      // The middle-row tags an4, an5 and an6 land here.
      default:
        builder.F5W7(1);
        break;
    }

    // Position and line as fractions of the anchors; line type 0 is fractional.
    return builder.Xaq(getLineFraction(builder.RaR())).OqF(getLineFraction(builder.DYd()), 0).build();
  }

  /**
   * Falls back to Charsets.PKU when the reader reports no charset.
   */
  public final Charset detectCharset(LineReader subripData) {
    Charset charset = subripData.getCharset();
    return charset != null ? charset : com.google.common.base.Charsets.PKU;
  }

  /**
   * Sums the parts in milliseconds, then multiplies by 1000 for microseconds. 01:02:03,500 gives
   * 3600000+120000+3000+500 = 3723500 ms, or 3723500000 µs. A missing part counts as 0, and ",5"
   * means 5 ms, not 500.
   */
  public static long parseTimestamp(Matcher matcher, int groupOffset) {
    String hours = matcher.group(groupOffset + 1);
    long timestampMs = hours != null ? Long.parseLong(hours) * 60 * 60 * 1000 : 0;
    timestampMs += Long.parseLong(StringNormalizer.normalize(matcher.group(groupOffset+2))) * 60 * 1000;
    timestampMs += Long.parseLong(StringNormalizer.normalize(matcher.group(groupOffset+3))) * 1000;
    String milliseconds = matcher.group(groupOffset+4);
    timestampMs += milliseconds != null ? Long.parseLong(milliseconds) : 0;

    return timestampMs * 1000;
  }

  /**
   * Maps 0, 1 and 2 to the top, middle and bottom fractions. Any other value throws.
   */
  public static float getLineFraction(int verticalType) {
    switch (verticalType) {
      case 0:
        return LINE_FRACTION_TOP;
      case 1:
        return LINE_FRACTION_MIDDLE;
      case 2:
        return LINE_FRACTION_BOTTOM;
      default:
        // Should never happen.
        throw new IllegalArgumentException();
    }
  }
}
