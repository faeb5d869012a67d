/*
 * Runs an HTTP server with four paths, each reading the whole request body and passing it with the
 * parsed query to its tokenization. All paths go through context, which sets the thread's FPE from
 * an optional alphabet alias and turns any exception into status 400 with the message. Requests
 * run on a cached thread pool.
 */
package co.ralravik.tok.server;

import co.ralravik.tok.encryptor.AlphabetType;
import co.ralravik.tok.encryptor.Encryptor;
import co.ralravik.tok.file.FileTok;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves tokenization over HTTP: POST the values or the delimited rows; the query gives
 * mode (e or d), delimiter, columns and, for that request alone, an alphabet alias.
 */
public final class ServerStarter {

    private ServerStarter() {
    }

    /** What one path does with the request body and its query parameters. */
    private interface Tokenization {
        byte[] apply(byte[] body, Map<String, String> query) throws Exception;
    }

    /** Starts the server on the port; it serves until the process ends. */
    public static HttpServer start(int port) throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        context(server, "/tokenize", (body, q) -> {
            StringBuilder out = new StringBuilder();
            // \R matches any line break and split drops trailing empty strings, so a body of
            // a\nb\n gives two lines, each answered with a line ending in \n.
            for (String line : new String(body, StandardCharsets.UTF_8).split("\\R")) {
                out.append(Encryptor.encryptOrDecrypt(q.get("mode"), line)).append('\n');
            }
            return out.toString().getBytes(StandardCharsets.UTF_8);
        });
        context(server, "/columns", (body, q) -> FileTok.tokCol(body, q.get("delimiter"), q.get("columns"), q.get("mode")));
        // Takes the columns parameter like /columns but hands it to tokColNum.
        context(server, "/indexes", (body, q) -> FileTok.tokColNum(body, q.get("delimiter"), q.get("columns"), q.get("mode")));
        context(server, "/positions", (body, q) -> FileTok.tokColPos(body, q.get("columns"), q.get("mode")));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static void context(HttpServer server, String path, Tokenization tokenization) {
        server.createContext(path, exchange -> {
            int status = 200;
            byte[] response;
            try {
                Map<String, String> query = query(exchange);
                String alias = query.get("alphabet");
                // Set on every request, to null when no alias is given, so an alias from an
                // earlier request on the same pooled thread does not remain.
                Encryptor.setThreadFpe(alias == null ? null : Encryptor.createFpe(AlphabetType.fromAlias(alias).create()));
                response = tokenization.apply(exchange.getRequestBody().readAllBytes(), query);
            } catch (Exception e) {
                status = 400;
                response = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
            // An empty response gives length 0, which HttpServer sends as a chunked body.
            exchange.sendResponseHeaders(status, response.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response);
            }
        });
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // A pair without = maps to the empty string, and a repeated key keeps its last
                // value; mode=e&delimiter=%3B gives mode e and delimiter ;.
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
