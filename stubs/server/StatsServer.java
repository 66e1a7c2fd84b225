package server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/*
 * Stand-in for the statistics server that SplashActivity asks before a splash ad, on this machine
 * over HTTPS. Its rule: ads ("data": true) for a known version (v) of any channel (c) that is not
 * kept ad-free.
 */
public class StatsServer {

    private final Set<String> adFreeChannels;
    private HttpsServer server;

    public StatsServer(Set<String> adFreeChannels) {
        this.adFreeChannels = adFreeChannels;
    }

    /** Serves on the loopback address at port, with the key pair of a PKCS12 key store. */
    public void start(int port, String keyStore, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/jplus/api/platform/statistics", ex -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String c = form.getOrDefault("c", "");
            String v = form.getOrDefault("v", "");
            boolean ads = !v.isEmpty() && !c.isEmpty() && !adFreeChannels.contains(c);
            byte[] out = ("{\"code\":0,\"data\":" + ads + "}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
