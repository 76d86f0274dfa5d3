package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-ins for the two servers the app names: the pay server (api.payserver.example:
 * /v1/createOrder, /v1/verifyOrder) and the ad config server (adconfig.example: /aids_v4). Both
 * run in one HTTPS server on a free loopback port with the self-signed certificate of stubs.p12;
 * a small CONNECT proxy, named in https.proxyHost/https.proxyPort, points the code's fixed URLs at
 * it.
 */
public class StubServers {
    private static HttpsServer server;
    private static final Map<String, Boolean> paid = new ConcurrentHashMap<>();

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "stubpass".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/v1/createOrder", handler(StubServers::createOrder));
        server.createContext("/v1/verifyOrder", handler(StubServers::verifyOrder));
        server.createContext("/aids_v4", handler(StubServers::adConfig));
        server.start();
        startProxy(server.getAddress().getPort());
    }

    /**
     * For tests only: the pay server records the order as paid.
     */
    public static void markPaid(String orderId) {
        paid.put(orderId, true);
    }

    /**
     * For tests only: an order as a payment that was cut off leaves it on the pay server.
     */
    public static String openOrder(String amount, String desc) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("orderAmount", amount);
        form.put("orderDesc", desc);
        return createOrder(form).getString("orderId");
    }

    interface Endpoint {
        JSONObject answer(Map<String, String> form) throws Exception;
    }

    private static HttpHandler handler(Endpoint endpoint) {
        return exchange -> {
            byte[] out;
            int status = 200;
            try {
                out = endpoint.answer(readForm(exchange)).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 500;
                out = e.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        };
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws Exception {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static JSONObject createOrder(Map<String, String> form) throws Exception {
        String amount = form.getOrDefault("orderAmount", "");
        String desc = form.getOrDefault("orderDesc", "");
        if (!amount.matches("[0-9]{1,9}") || Integer.parseInt(amount) <= 0 || desc.isEmpty()) {
            return new JSONObject().put("retCode", 0).put("errMsg", "bad amount or description");
        }
        String orderId = UUID.randomUUID().toString().replace("-", "");
        paid.put(orderId, false);
        JSONObject ret = new JSONObject().put("appId", "wxstubappid").put("partnerId", "1900000109")
                .put("prepayId", "wx" + orderId).put("nonceStr", orderId.substring(0, 16))
                .put("timeStamp", "" + System.currentTimeMillis() / 1000).put("package", "Sign=WXPay");
        String signed = "appid=" + ret.get("appId") + "&noncestr=" + ret.get("nonceStr") + "&package=" + ret.get("package")
                + "&partnerid=" + ret.get("partnerId") + "&prepayid=" + ret.get("prepayId") + "&timestamp=" + ret.get("timeStamp");
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))));
        return ret.put("retCode", 1).put("orderId", orderId).put("sign", sign.toUpperCase());
    }

    private static JSONObject verifyOrder(Map<String, String> form) throws Exception {
        Boolean isPaid = paid.get(form.getOrDefault("oid", ""));
        if (isPaid == null) {
            return new JSONObject().put("retCode", -1).put("errMsg", "unknown order");
        }
        return new JSONObject().put("retCode", isPaid ? 1 : 0);
    }

    private static JSONObject adConfig(Map<String, String> form) throws Exception {
        String msg = form.get("msg");
        String key = msg.substring(10, 26);
        String request = msg.substring(64);
        if ("1".equals(form.get("c"))) {
            request = new String(aes(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(request)), StandardCharsets.UTF_8);
        }
        String app = new JSONObject(request).optString("app");
        JSONObject config;
        try (InputStream in = StubServers.class.getResourceAsStream("/adconfig.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONObject(app);
        }
        if (config == null) {
            return new JSONObject().put("res_code", 0);
        }
        byte[] data = aes(Cipher.ENCRYPT_MODE, key, config.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("res_code", 1).put("interval", 5).put("data", Base64.getEncoder().encodeToString(data));
    }

    private static byte[] aes(int mode, String key, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(input);
    }

    /**
     * Takes "CONNECT host:port", answers 200 and joins the tunnel to the HTTPS server.
     */
    private static void startProxy(int serverPort) throws Exception {
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + proxy.getLocalPort());
        daemon(() -> {
            while (true) {
                // Any CONNECT is tunnelled to this HTTPS server; the host and port it names are
                // ignored, where a real proxy would connect to them.
                Socket client = proxy.accept();
                daemon(() -> {
                    InputStream in = client.getInputStream();
                    ByteArrayOutputStream head = new ByteArrayOutputStream();
                    while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                        int b = in.read();
                        if (b < 0) {
                            client.close();
                            return;
                        }
                        head.write(b);
                    }
                    Socket upstream = new Socket(InetAddress.getLoopbackAddress(), serverPort);
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    daemon(() -> pipe(upstream.getInputStream(), client));
                    pipe(in, upstream);
                });
            }
        });
    }

    private static void pipe(InputStream in, Socket to) throws Exception {
        try {
            in.transferTo(to.getOutputStream());
        } finally {
            to.close();
        }
    }

    interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (Exception ignored) {
                // a closed connection ends its tunnel
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
