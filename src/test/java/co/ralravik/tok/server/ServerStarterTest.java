/*
 * Starts ServerStarter once on a free localhost port and posts one body per handler, comparing the
 * answers with a token computed directly through Encryptor. The server, the modes and the token
 * are static and shared by every test, and the server is stopped after all of them.
 */
package co.ralravik.tok.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.ralravik.fpe.cipher.source.BasicNumbers;
import co.ralravik.tok.TestSupport;
import co.ralravik.tok.encryptor.Encryptor;
import co.ralravik.tok.file.FileTok;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** One request per handler, against a server on a free port of localhost. */
class ServerStarterTest {

    private static final String CARD = "4111111111111111";
    private static HttpServer server;
    private static String token;
    private static String e;
    private static String d;
    private static String end;

    @BeforeAll
    static void start() throws Exception {
        TestSupport.passLicence();
        e = TestSupport.mode(true);
        d = TestSupport.mode(false);
        // Entry 1 of FileTok's strings table is the line ending expected after each line from the
        // column, index and position handlers.
        end = TestSupport.table(FileTok.class, "strings")[1];
        // Sets Encryptor's FPE to a BasicNumbers instance before the expected token is computed.
        Encryptor.setFPE(new BasicNumbers());
        token = Encryptor.encryptOrDecrypt(e, CARD);
        int port;
        // Port 0 makes the system pick a free port, and the socket is closed again so the server
        // can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = ServerStarter.start(port);
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    private static HttpResponse<String> post(String pathAndQuery, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(
                URI.create("http://localhost:" + server.getAddress().getPort() + pathAndQuery))
                .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void tokenizesValuesAndReversesThem() throws Exception {
        // Two newline-separated values give one output line each, each ending in a newline, so
        // posting the body back in decrypt mode restores both cards.
        HttpResponse<String> response = post("/tokenize?mode=" + e, CARD + "\n5500000000000004");
        assertEquals(200, response.statusCode());
        assertTrue(response.body().startsWith(token + "\n"));
        assertEquals(CARD + "\n5500000000000004\n", post("/tokenize?mode=" + d, response.body()).body());
    }

    @Test
    void tokenizesColumnsIndexesAndPositions() throws Exception {
        // The delimiter is sent URL-encoded here and raw in the next request, and both yield a
        // semicolon.
        assertEquals("id;card" + end + "1;" + token + end,
                post("/columns?mode=" + e + "&delimiter=%3B&columns=card", "id;card\n1;" + CARD).body());
        assertEquals("1;" + token + end, post("/indexes?mode=" + e + "&delimiter=;&columns=1", "1;" + CARD).body());
        assertEquals("AB" + token + end, post("/positions?mode=" + e + "&columns=2,17", "AB" + CARD).body());
    }

    @Test
    void alphabetAppliesToItsRequestAlone() throws Exception {
        String letters = post("/tokenize?mode=" + e + "&alphabet=an", "HelloWorld").body().trim();
        assertTrue(letters.matches("[0-9A-Za-z]{10}"));
        assertNotEquals("HelloWorld", letters);
        assertEquals("HelloWorld", post("/tokenize?mode=" + d + "&alphabet=an", letters).body().trim());
        // Without alphabet the same card still gives the numeric token, so the alphabet did not
        // persist past its own request.
        assertEquals(token + "\n", post("/tokenize?mode=" + e, CARD).body());
    }

    @Test
    void failureAnswers400WithTheMessage() throws Exception {
        HttpResponse<String> response = post("/tokenize?mode=" + e, "Hello");
        assertEquals(400, response.statusCode());
        // The failure answer is Encryptor's errorPrefix followed by ello.
        assertEquals(TestSupport.getStatic(Encryptor.class, "errorPrefix") + "ello", response.body());
    }
}
