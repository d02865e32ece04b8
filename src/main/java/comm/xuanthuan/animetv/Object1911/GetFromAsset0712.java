package comm.xuanthuan.animetv.Object1911;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a bundled asset as text.
 */
public class GetFromAsset0712 {
    /**
     * The whole text of the asset, or null when it can't be read.
     */
    public static String getFromAssets(String name, Context context) {
        // Closes the stream on both success and failure.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded once at the end, so a multibyte character split across two reads stays
            // whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Callers must handle null.
            return null;
        }
    }
}
