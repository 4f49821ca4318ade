// Stand-in for the statistics web site that the app reads (it is gone): a small HTTP server on
// loopback that answers proxy-form requests "http://HOST/PATH?QUERY" with the file
// <folder>/HOST/PATH, or <folder>/HOST/PATH/index.html where that is a folder; 404 where there is
// none. It holds no page of its own: the pages are data in the folder (stubs/site).
// It answers https the same way: a CONNECT tunnel hands each connection on to an HTTPS server on
// loopback, whose key and certificate are in site.p12, made once with:
//   keytool -genkeypair -alias site -keyalg EC -groupname secp256r1 -validity 36500 -dname CN=site.stand-in
//     -keystore stubs/server/standin/site.p12 -storetype PKCS12 -storepass standin
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SiteServer {
    private static final char[] STORE_PASSWORD = "standin".toCharArray();

    private final File folder;
    private final HttpServer server;
    private final HttpsServer httpsServer;
    private final ServerSocket tunnel;
    private final SSLContext context;
    private final Certificate certificate;

    public SiteServer(File folder) throws IOException {
        this.folder = folder;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::answer);
        server.start();
        try (InputStream in = new FileInputStream("stubs/server/standin/site.p12")) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, STORE_PASSWORD);
            certificate = store.getCertificate("site");
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, STORE_PASSWORD);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        httpsServer = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(context));
        httpsServer.createContext("/", this::answer);
        httpsServer.start();
        tunnel = new ServerSocket(0, 0, loopback);
        Thread acceptor = new Thread(this::acceptTunnels);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Points the JVM's proxy settings at this server and its tunnel, so the app's fixed http and
     * https URLs reach it, and has https connections trust only the stand-in's certificate.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> {
            try {
                return certificate.equals(session.getPeerCertificates()[0]);
            } catch (IOException e) {
                return false;
            }
        });
    }

    public void stop() throws IOException {
        server.stop(0);
        httpsServer.stop(0);
        tunnel.close();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /**
     * Answers each CONNECT on the tunnel's port with "established" and then copies bytes both ways
     * between the client and the HTTPS server, whatever host the client asked for.
     */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                int last = 0;
                for (int b; (b = in.read()) != -1 && (last = last << 8 | b) != 0x0d0a0d0a; ) {
                    // reads the request head up to the blank line
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                Socket origin = new Socket(InetAddress.getLoopbackAddress(), httpsServer.getAddress().getPort());
                copy(in, origin);
                copy(origin.getInputStream(), client);
            } catch (IOException e) {
                // the tunnel was closed, or the client went away before it was answered
            }
        }
    }

    private static void copy(InputStream from, Socket to) {
        Thread thread = new Thread(() -> {
            try {
                from.transferTo(to.getOutputStream());
                to.shutdownOutput();
            } catch (IOException e) {
                // one side closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        // The query is dropped, so URLs that differ only in their query get the same file.
        File file = new File(new File(folder, host), uri.getPath());
        if (file.isDirectory()) {
            file = new File(file, "index.html");
        }
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type",
                file.getName().endsWith(".png") ? "image/png" : "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
