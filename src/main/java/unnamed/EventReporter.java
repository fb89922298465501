/*
 * Builds small JSON objects from int arguments and sends each one through EventSender.send. The
 * key and event names all come from StringDecoder.decode. The nested interfaces only hold int and
 * string constants, and nothing here checks that a passed value is one of them. If a put fails,
 * its stack trace is printed and the object is still sent with the entries added before the
 * failure.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    public interface EventTypes {
        int ACTION_ONE = 1;
        int ACTION_TWO = 2;
        int ACTION_THREE = 3;
        int ACTION_FOUR = 4;
        int ACTION_FIVE = 5;
        int ACTION_SIX = 6;
    }

    public interface ChangeTypes {
        int TYPE_FIRST = 1;
        int TYPE_SECOND = 2;
        int TYPE_THIRD = 3;
        int TYPE_FOURTH = 4;
    }

    public interface ModeTypes {
        int MODE_END = 2;
        int MODE_START = 1;
    }

    /**
     * Like every interface field, these are static finals, computed when the interface is first
     * initialized.
     */
    public interface ValueNames {
        String VALUE_SESSION = StringDecoder.decode("", "");
        String VALUE_APP = StringDecoder.decode("", "");
    }

    public interface KeyNames {
        String KEY_TIMESTAMP = StringDecoder.decode("", "");
        String KEY_USER_ID = StringDecoder.decode("", "");
        String KEY_EVENT_VALUE = StringDecoder.decode("", "");
        String KEY_EVENT_NAME = StringDecoder.decode("", "");
    }

    /**
     * Puts type first and then value, so if the first put fails the object is sent empty.
     */
    public static void reportSizeChange(int value, int type) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringDecoder.decode("", ""), type);
            jsonObject.put(StringDecoder.decode("", ""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventSender.send(StringDecoder.decode("", ""), jsonObject);
    }

    /**
     * Reports a user event through the event sender system, including the session ID if available.
     */
    public static void reportUserEvent(int eventTypes) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringDecoder.decode("", ""), eventTypes);
            // getSessionId is called twice. The session entry is added only when the first call
            // returns text that is neither null nor empty.
            if (!TextUtils.isEmpty(AccountManager.getInstance().getSessionId())) {
                jsonObject.put(StringDecoder.decode("", ""), AccountManager.getInstance().getSessionId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventSender.send(StringDecoder.decode("", ""), jsonObject);
    }

    /**
     * Same shape as reportSizeChange, with type put before mode.
     */
    public static void reportProgress(int mode, int type) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringDecoder.decode("", ""), type);
            jsonObject.put(StringDecoder.decode("", ""), mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventSender.send(StringDecoder.decode("", ""), jsonObject);
    }
}
