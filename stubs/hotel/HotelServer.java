/*
 * Stand-in for the hotel platform's web server, which can't be had here. It serves only
 * what the app itself calls, on a loopback address:
 *   POST /                       form field token: adds one to that user's cart (400 without a token)
 *   POST /index.php/User/upload  token and img (a Base64 picture): stores the picture and answers
 *                                ImageUploadBean's JSON (err_code, err_msg, data_info.img)
 * The pages that the WebViews load are not served. Start: java stubs/hotel/HotelServer.java [port] [folder]
 */
package hotel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HotelServer implements HttpHandler {
    /** items in each user's cart, by token */
    public final Map<String, Integer> carts = new ConcurrentHashMap<>();
    /** where uploaded pictures are stored */
    public final File folder;
    public final HttpServer server;

    public HotelServer(int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.isEmpty() ? new String[0] : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String token = form.get("token");
        boolean noToken = token == null || token.isEmpty();
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "method not allowed");
        } else if (path.equals("/")) {
            if (noToken) {
                answer(exchange, 400, "token missing");
            } else {
                answer(exchange, 200, "cart " + carts.merge(token, 1, Integer::sum));
            }
        } else if (path.equals("/index.php/User/upload")) {
            answer(exchange, 200, noToken ? refuse("1", "请先登录") : upload(token, form.get("img")));
        } else {
            answer(exchange, 404, "not found");
        }
    }

    private String upload(String token, String img) throws IOException {
        byte[] picture;
        try {
            picture = Base64.getDecoder().decode(img);
        } catch (IllegalArgumentException | NullPointerException e) {
            return refuse("2", "图片无效");
        }
        if (ImageIO.read(new ByteArrayInputStream(picture)) == null) {
            return refuse("2", "图片无效");
        }
        File file = File.createTempFile(token + "-", ".jpg", folder);
        Files.write(file.toPath(), picture);
        return "{\"err_code\":\"0\",\"err_msg\":\"上传成功\",\"data_info\":{\"img\":\"" + file.getPath() + "\"}}";
    }

    private static String refuse(String code, String message) {
        return "{\"err_code\":\"" + code + "\",\"err_msg\":\"" + message + "\"}";
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8083;
        HotelServer hotel = new HotelServer(port, new File(args.length > 1 ? args[1] : "uploads"));
        System.out.println("hotel stand-in at " + hotel.url() + ", pictures in " + hotel.folder);
    }
}
