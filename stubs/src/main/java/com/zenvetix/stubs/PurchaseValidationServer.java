// Stand-in for the purchase-validation server (a billing service that can't be had here). It takes
// the JSON POST of ValidationManager.validatePurchase and always answers {"valid":false}: no
// purchase is ever reported valid. Point the SDK at it with the system property
// zenvetix.validation.url=<url()>. Run alone: java com.zenvetix.stubs.PurchaseValidationServer [port]
package com.zenvetix.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PurchaseValidationServer {
    private final HttpServer server;

    /** Bodies of the requests received, in order. */
    public final List<String> requests = new ArrayList<>();

    /** Port 0 takes a free port. */
    public PurchaseValidationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                synchronized (requests) {
                    requests.add(body);
                }
            }
            byte[] reply = "{\"valid\":false}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/validate";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PurchaseValidationServer server = new PurchaseValidationServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Purchase validation stand-in at " + server.url());
    }
}
