/*
 * Reads a text file from the app's assets line by line and returns its content as one string. On a
 * read error it prints the stack trace and returns whatever was read so far, possibly an empty
 * string.
 */
package app.navi.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAssetText(String path, Context context) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(assetManager.open(path)));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so the lines are joined with no separator
                // between them.
                builder.append(line);
            }
        } catch (IOException e) {
           e.printStackTrace();
        } finally {
            // Closing the reader closes the asset stream under it.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }
}
