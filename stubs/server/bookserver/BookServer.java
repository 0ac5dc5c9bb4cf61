/*
 * Stand-in for the book server behind the app's MAIN_URL, on the JDK's own HTTP server.
 * POST <u1>/<u2>/getallbooks.php answers, as a JSON array, the books of books.tsv (type, subject,
 * filename, name; tab-separated) whose type and subject match the form fields; GET <u1>/<u2>/<file>
 * answers that PDF from books/, or 404.
 * Start it from the repository root: java stubs/server/bookserver/BookServer.java [port]
 */
package bookserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves the app's book list and PDFs from a folder on localhost, sending every request through
 * one handler that looks only at the method and the last path segment. A POST to getallbooks.php
 * decodes the URL-encoded form and returns, as a JSON array, the four-field books.tsv rows whose
 * type and subject match; a GET returns that name from books/; anything else gets 404.
 */
public class BookServer {
    /** The port of the app's MAIN_URL. */
    public static final int PORT = 8089;

    private final HttpServer server;
    private final Path folder;

    public BookServer(int port, Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        if (exchange.getRequestMethod().equals("POST") && name.equals("getallbooks.php")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            body = books(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } else if (exchange.getRequestMethod().equals("GET") && Files.isRegularFile(folder.resolve("books").resolve(name))) {
            exchange.getResponseHeaders().set("Content-Type", "application/pdf");
            body = Files.readAllBytes(folder.resolve("books").resolve(name));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private byte[] books(Map<String, String> fields) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String line : Files.readAllLines(folder.resolve("books.tsv"), StandardCharsets.UTF_8)) {
            String[] book = line.split("\t");
            if (book.length == 4 && book[0].equals(fields.get("type")) && book[1].equals(fields.get("subject"))) {
                json.append(json.length() > 1 ? "," : "")
                        .append("{\"type\":").append(quote(book[0]))
                        .append(",\"subject\":").append(quote(book[1]))
                        .append(",\"filename\":").append(quote(book[2]))
                        .append(",\"name\":").append(quote(book[3])).append('}');
            }
        }
        return json.append(']').toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new BookServer(port, Paths.get("stubs", "server", "bookserver")).start();
        System.out.println("Book server on http://localhost:" + port + "/");
    }
}
