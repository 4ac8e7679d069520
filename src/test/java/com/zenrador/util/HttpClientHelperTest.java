/*
 * Pins how HttpClientHelper.throwForStatus maps an HTTP status and body to an exception class and
 * message. It also checks that postEncoded hands back a response body unchanged. thrown() calls
 * the helper and returns whatever it throws, failing the test when nothing is thrown. Each
 * assertion can then read the exception's exact class and message. The tests run under
 * Robolectric.
 */
package com.zenrador.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.zenrador.exception.ApiException;
import com.zenrador.exception.BadRequestException;
import com.zenrador.exception.CodedServerException;
import com.zenrador.exception.ReauthenticationRequiredException;
import com.zenrador.exception.ServerErrorException;
import com.zenrador.exception.ServerException;
import com.zenrador.exception.TokenExpiredException;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientHelperTest {

    private static RuntimeException thrown(int status, String body) {
        try {
            HttpClientHelper.throwForStatus(status, body);
        } catch (RuntimeException ex) {
            return ex;
        }
        fail("nothing thrown for " + status);
        // fail() throws AssertionError, so this line is never reached; it is there because the
        // method must return on every path.
        return null;
    }

    private static void assertThrown(Class<?> type, String message, RuntimeException ex) {
        // Compares exact classes, so a subclass of the expected type fails the check.
        assertEquals(type, ex.getClass());
        assertEquals(message, ex.getMessage());
    }

    @Test
    public void statusesWithoutBodyShape() {
        // These bodies lack the Code/Description shape. A 503 keeps its plain text as the message
        // and a 400 with JSON takes its Description. An HTML 404 falls back to a plain
        // RuntimeException with a fixed text.
        assertThrown(ServerException.class, "down for maintenance", thrown(503, "down for maintenance"));
        assertThrown(BadRequestException.class, "Bad date", thrown(400, "{\"Description\":\"Bad date\"}"));
        assertThrown(RuntimeException.class, "Server error", thrown(404, "<html>missing</html>"));
    }

    @Test
    public void serverErrorCodes() {
        // A 500 with a known Code gets a fixed message for that code and exposes the number
        // through getErrorCode(), here 20367.
        CodedServerException expired = (CodedServerException) thrown(500, "{\"Code\":\"20367\"}");
        assertEquals("The transaction has expired", expired.getMessage());
        assertEquals(20367, expired.getErrorCode());
        CodedServerException locked = (CodedServerException) thrown(500, "{\"Code\":\"12010\"}");
        assertEquals("Account is locked", locked.getMessage());
        assertEquals(12010, locked.getErrorCode());
        // Code 500 with Invalid token reads as a bad confirmation code; the secure-logon test
        // relies on this text for a wrong one-time code.
        CodedServerException token = (CodedServerException) thrown(500, "{\"Code\":\"500\",\"Description\":\"Invalid token\"}");
        assertEquals("Invalid confirmation code", token.getMessage());
        assertEquals(500, token.getErrorCode());
    }

    @Test
    public void bodyShapes() {
        // The XML token-expired body is recognised whether or not it is indented with newlines.
        assertEquals(TokenExpiredException.class, thrown(401,
                "<HttpError><Id>1000</Id><Description>Token has Expired</Description></HttpError>").getClass());
        assertEquals(TokenExpiredException.class, thrown(401,
                "<HttpError>\n  <Id>1000</Id>\n  <Description>Token has Expired</Description>\n</HttpError>").getClass());
        // Code 12049 on a 401 maps to ReauthenticationRequiredException.
        assertEquals(ReauthenticationRequiredException.class, thrown(401,
                "{\"Code\":\"12049\",\"Description\":\"Change your password\",\"Module\":\"Logon\",\"Id\":\"3\"}").getClass());
        // An HTML 403 page is replaced by a fixed permission message inside an ApiException.
        RuntimeException html = thrown(403, "<!DOCTYPE html><html><body>Forbidden</body></html>");
        assertEquals(ApiException.class, html.getClass());
        assertEquals("You do not have permission to view this directory or page using the credentials that you supplied.",
                html.getMessage());
        // Any other coded JSON keeps Description as the message and exposes the parsed body and
        // the status, here Module Claims and 409.
        ServerErrorException coded = (ServerErrorException) thrown(409,
                "{\"Code\":\"77\",\"Description\":\"Nope\",\"Module\":\"Claims\",\"Id\":\"9\"}");
        assertEquals("Nope", coded.getMessage());
        assertEquals("Claims", coded.getData().getModule());
        assertEquals(409, coded.getStatusCode());
    }

    @Test
    public void postEncodedReturnsABodyThatDoesNotUrlDecode() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back from getAddress()
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", call -> {
            // A bare '%' would fail or change if URL-decoded, so getting the same string back
            // proves postEncoded returns the body raw.
            byte[] body = "rate=100%".getBytes(StandardCharsets.UTF_8);
            call.sendResponseHeaders(200, body.length);
            call.getResponseBody().write(body);
            call.close();
        });
        server.start();
        try {
            // The handler is bound to "/", so any path gets the same reply; this one only shapes
            // the request like a handshake.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/issuer/handshake/";
            assertEquals("rate=100%", HttpClientHelper.postEncoded(url, "wrap_name=1"));
        } finally {
            server.stop(0);
        }
    }
}
