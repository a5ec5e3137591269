// Stand-in for the store server (https://store.example/applinked/...), which can't be had here.
// It serves the folder named by -Dstore.www on 127.0.0.1:443 with the key in the build's store.p12:
// json.php?user_id=CODE answers the items stored in stores/CODE.json, or [] for a code it doesn't hold;
// every other path is a plain file of that folder.
package stubserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StoreServer {

    public static HttpsServer start() throws Exception {
        final Path www = Paths.get(System.getProperty("store.www"));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            byte[] body = null;
            if (path.endsWith("/json.php") && query != null && query.startsWith("user_id=")) {
                Path items = www.resolve(path.substring(1)).resolveSibling("stores/" + query.substring(8) + ".json");
                body = Files.isRegularFile(items) ? Files.readAllBytes(items) : "[]".getBytes(StandardCharsets.UTF_8);
            } else if (Files.isRegularFile(www.resolve(path.substring(1)))) {
                body = Files.readAllBytes(www.resolve(path.substring(1)));
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }
}
