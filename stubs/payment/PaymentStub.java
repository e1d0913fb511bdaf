package payment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the payment service's account API that VendorAccountDetails.sendPost calls (a billing
 * service, not rebuilt): POST /v1/beta/accounts with Basic authorization and the account as JSON.
 * It answers 200 with a new account id computed from the request, 400 when a required field is
 * missing or empty, 401 without authorization. Nothing is kept.
 * Start: java stubs/payment/PaymentStub.java [port]   (the app then runs with
 * -Dpayment.url=http://localhost:PORT/v1/beta/accounts)
 */
public class PaymentStub {
    static final String[] REQUIRED = {"name", "email", "business_name", "business_type", "ifsc_code",
            "beneficiary_name", "account_type", "account_number"};

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/v1/beta/accounts", PaymentStub::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        int code = 200;
        String reply;
        if (!ex.getRequestMethod().equals("POST")) {
            code = 405;
            reply = error("Only POST is allowed");
        } else if (auth == null || !auth.startsWith("Basic ")) {
            code = 401;
            reply = error("The api key provided is invalid");
        } else {
            reply = null;
            for (String field : REQUIRED)
                if (value(body, field).isEmpty()) {
                    code = 400;
                    reply = error("The " + field + " field is required.");
                    break;
                }
            if (reply == null)
                reply = "{\"id\":\"acc_" + digest(body).substring(0, 14) + "\",\"entity\":\"account\",\"name\":\""
                        + value(body, "name") + "\",\"email\":\"" + value(body, "email") + "\"}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The string value of a field in the request's JSON, or "". */
    static String value(String json, String field) {
        Matcher m = Pattern.compile("\"" + field + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).trim() : "";
    }

    static String error(String description) {
        return "{\"error\":{\"code\":\"BAD_REQUEST_ERROR\",\"description\":\"" + description + "\"}}";
    }

    static String digest(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("payment stand-in on http://localhost:" + port + "/v1/beta/accounts");
    }
}
