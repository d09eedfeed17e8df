/*
 * Provides one of three values, chosen by the kind byte given at construction: the app's start
 * URL, the text of the bundled back.js asset, or the ConnectivityManager system service. Each call
 * to get() does the work again; no result is cached here. ChromeClient builds an instance with
 * kind 4, which falls to the default branch. Any failure, including checked I/O exceptions from
 * the asset stream, is rethrown unchanged through sneakyThrow, so callers see the original
 * exception type without a throws clause.
 */
package unnamed;

import ai.zenlato.quest.MainActivity;

import android.net.ConnectivityManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public final class ResourceInitializer implements Supplier {
    /**
     * Selects the branch in get(): 1 builds the URL, 2 reads the script, and every other value
     * returns the ConnectivityManager.
     */
    public final byte kind;
    public final MainActivity activity;

    public ResourceInitializer(MainActivity mainActivity, byte b) {
        this.kind = b;
        this.activity = mainActivity;
    }

    @Override // unnamed.Supplier
    public final Object get() {
        try {
            switch (this.kind) {
                case 1:
                    String baseUrl = this.activity.getBaseUrl();
                    if (baseUrl == null) {
                        baseUrl = "https://app-home.example";
                    }
                    return baseUrl.concat("/?app=quest");
                case 2:
                    InputStream inputStream = this.activity.getAssets().open("back.js");
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    String text;
                    try {
                        StringWriter stringWriter = new StringWriter();
                        char[] buffer = new char[8192];
                        // Reads at most 8192 chars per call and appends each chunk until read
                        // returns -1, so an empty asset yields "".
                        for (int read = bufferedReader.read(buffer); read >= 0; read = bufferedReader.read(buffer)) {
                            stringWriter.write(buffer, 0, read);
                        }
                        text = stringWriter.toString();
                    } catch (Throwable th) {
                        try {
                            bufferedReader.close();
                        } catch (Throwable th2) {
                            if (th != th2) {
                                // Before API 19 addSuppressed is reached through reflection
                                Integer sdkInt = SdkVersion.SDK_INT;
                                // Below API 19 the suppressed exception is added through the
                                // reflective method; if that method is null, the close failure is
                                // dropped.
                                if (sdkInt != null && sdkInt.intValue() < Build.VERSION_CODES.KITKAT) {
                                    Method addSuppressed = ThrowableMethods.ADD_SUPPRESSED_METHOD;
                                    if (addSuppressed != null) {
                                        addSuppressed.invoke(th, th2);
                                    }
                                } else {
                                    th.addSuppressed(th2);
                                }
                            }
                        }
                        throw th;
                    }
                    // Closed only after the whole stream has been copied, so any close failure
                    // here also reaches sneakyThrow.
                    bufferedReader.close();
                    return text;
                default:
                    // The kind 4 used by ChromeClient lands here.
                    return this.activity.getSystemService(ConnectivityManager.class);
            }
        } catch (Throwable th) {
            // The wrapping catch covers the asset open and read as well as the reflective invoke.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
