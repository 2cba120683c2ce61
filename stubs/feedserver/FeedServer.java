// Stand-in for the publisher's feed server, which cannot be had here. It serves a data folder on
// 127.0.0.1: config, categories, ad config, feed pages, notification.json and images, with
// {{SERVER}} in every .json replaced by its own address as the request reached it; the html
// bundle zipped at request time as android/htmlV<version>.zip; and it records the form bodies
// POSTed to the registration URL (register/token). Pure JDK, no other libraries.
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FeedServer {

    private static final String REGISTER_PATH = "register/token";
    private static final String PLACEHOLDER = "{{SERVER}}";

    private final File dataDir;
    private final File htmlDir;
    private final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public FeedServer(File dataDir, File htmlDir) {
        this.dataDir = dataDir;
        this.htmlDir = htmlDir;
    }

    /** Binds 127.0.0.1 on the given port; 0 takes a free port. */
    public void start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The bodies of the POSTs to the registration URL, in order, e.g. "regId=abc". */
    public List<String> getRegistrations() {
        synchronized (registrations) {
            return new ArrayList<String>(registrations);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        path = path.startsWith("/") ? path.substring(1) : path;
        String method = exchange.getRequestMethod();

        if ("POST".equals(method) && REGISTER_PATH.equals(path)) {
            registrations.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!"GET".equals(method) || Arrays.asList(path.split("/")).contains("..")) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.matches("android/htmlV[^/]*\\.zip")) {
            send(exchange, 200, "application/zip", zipFolder(htmlDir));
            return;
        }
        File file = new File(dataDir, path);
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (path.endsWith(".json")) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + server.getAddress().getPort();
            }
            String json = new String(body, StandardCharsets.UTF_8).replace(PLACEHOLDER, "http://" + host + "/");
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, contentType(path), body);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".zip")) return "application/zip";
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /** Zips the folder's contents with paths relative to it; each directory entry comes before its files. */
    private static byte[] zipFolder(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        addChildren(zip, folder, "");
        zip.close();
        return bytes.toByteArray();
    }

    private static void addChildren(ZipOutputStream zip, File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                zip.putNextEntry(new ZipEntry(name + "/"));
                zip.closeEntry();
                addChildren(zip, child, name + "/");
            } else {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }

    /** Args: dataDir htmlDir [port]; port defaults to 8080, 0 takes a free port. Runs until killed. */
    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("usage: FeedServer dataDir htmlDir [port]");
            System.exit(2);
        }
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 8080;
        FeedServer feedServer = new FeedServer(new File(args[0]), new File(args[1]));
        feedServer.start(port);
        System.out.println(feedServer.getUrl());
    }
}
