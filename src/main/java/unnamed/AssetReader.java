/*
 * Reads a text asset into one string, given its file name and a context.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    /**
     * Returns null only when context is null. On an IOException the stack trace is printed and
     * whatever was read before the failure is returned, which may be empty.
     */
    public static String readAssetFile(String fileNmae, Context context) {
        if (context == null)
            return null;

        AssetManager assetManager = null;

        StringBuilder buf = new StringBuilder();
        try {
            assetManager = context.getAssets();

            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileNmae),  StringDecoder.decode("", "")));

            String str = null;

            // readLine strips line terminators, so the lines are joined with no separator.
            while((str = bf.readLine())!=null){

                buf.append(str);

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return buf.toString();
    }
}
