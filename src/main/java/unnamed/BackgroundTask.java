/*
 * Runs one job off the main thread and hands its answer back through a ResultTask posted to the
 * activity's UI thread. The job gathers the issuers accepted by every X509 trust manager of the
 * default factory and writes them as PEM blocks to media-trust.pem in the cache directory. It then
 * stores the file on MainActivity.mediaTrustFile and posts the file's absolute path. Any exception
 * posts a ResultTask of kind 2 that carries "trust_file" instead.
 */
package unnamed;

import app.litevium.player.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Work run on a new thread; kind 16 (first = MainActivity, second = MethodResult) writes the CA certificates the
 * platform trusts to a PEM file in the cache and answers its path on the main thread.
 */
final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    BackgroundTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        MainActivity activity = (MainActivity) first;
        MethodResult result = (MethodResult) second;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            // MIME encoding breaks the Base64 text into 64-character lines joined by newlines,
            // which is the line layout of PEM.
            Base64.Encoder encoder = Base64.getMimeEncoder(64, new byte[]{'\n'});
            StringBuilder pem = new StringBuilder();
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    for (X509Certificate certificate : ((X509TrustManager) manager).getAcceptedIssuers()) {
                        pem.append("-----BEGIN CERTIFICATE-----\n")
                                .append(encoder.encodeToString(certificate.getEncoded()))
                                .append("\n-----END CERTIFICATE-----\n");
                    }
                }
            }
            File file = new File(activity.getCacheDir(), "media-trust.pem");
            // FileOutputStream truncates an existing file, so each run replaces the earlier list.
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(pem.toString().getBytes(StandardCharsets.UTF_8));
            }
            activity.mediaTrustFile = file;
            activity.runOnUiThread(new ResultTask(activity, file.getAbsolutePath(), result, 0));
        } catch (Exception e) {
            activity.runOnUiThread(new ResultTask(activity, "trust_file", result, 2));
        }
    }
}
