/*
 * Holds a text payload. fromReader reads a length first, then a string of that length. getType
 * always returns the same constant.
 */
package unnamed;

public final class TextPayload implements Payload {

    public final String text;

    public TextPayload(String text) {
        this.text = text;
    }

    public static TextPayload fromReader(LineReader reader) {
        return new TextPayload(reader.readString(reader.readLength()));
    }

    @Override
    public int getType() {
        return 1852994675;
    }
}
