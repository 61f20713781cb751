/*
 * Stand-in for the content servers that the app's URLs name (the joke, short-piece, comic and news
 * hosts), which can't be reached here. The app reaches it as its HTTP proxy (http.proxyHost and
 * http.proxyPort), so it receives absolute URLs and answers by path and query. Entries are computed
 * from the request: numbered, and cut at the category's total, so that a last batch is short.
 * Run: java -cp target/classes contentserver.ContentServer PORT (0 takes a free port).
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ContentServer {
    /** The main_page value of the short-piece and comic content requests (R.string.main_page). */
    static final String CONTENT_PAGE = "netxiaohua_contents";
    static final Charset GBK = Charset.forName("GBK");
    static final int[] JOKE_IDS = {9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 24, 25, 27, 28, 29,
            31, 32, 33, 34, 35, 36, 37, 38, 39, 40};
    static final String[] JOKE_NAMES = {"爱情", "恐怖", "家庭", "校园", "儿童", "医疗", "愚人", "交往", "动物",
            "军事", "民间", "经营", "名人", "歌词", "体育", "宗教", "文艺", "电脑", "司法", "交通", "顺口溜",
            "名著", "古代", "幽默", "恋爱", "趣闻", "综合", "国外"};
    static final int[] COMIC_IDS = {41, 42, 44, 48, 49, 50, 51, 52};
    static final Map<Integer, Integer> SHORT_PIECE_TOTALS = new HashMap<>();

    static {
        SHORT_PIECE_TOTALS.put(43, 25721);
        SHORT_PIECE_TOTALS.put(45, 10312);
        SHORT_PIECE_TOTALS.put(46, 281);
        SHORT_PIECE_TOTALS.put(47, 3549);
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("content stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the stand-in on 127.0.0.1 at the port (0: a free one); stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ContentServer::handle);
        server.start();
        return server;
    }

    static int jokeTotal(int leibieid) {
        return 50 + leibieid;
    }

    static int comicTotal(int contenttype) {
        return 20 + contenttype;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = query(uri.getRawQuery());
        String host = exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.endsWith("/netxiaohuaapi/") && "getleibies".equals(query.get("action"))) {
                List<String> labels = new ArrayList<>();
                for (int i = 0; i < JOKE_IDS.length; i++) {
                    labels.add((i + 1) + "#" + JOKE_IDS[i] + "#" + JOKE_NAMES[i] + "#" + jokeTotal(JOKE_IDS[i]));
                }
                send(exchange, 200, "text/plain; charset=GBK", String.join("@", labels).getBytes(GBK));
            } else if (path.endsWith("/netxiaohuaapi/") && query.containsKey("leibieid")) {
                int leibieid = Integer.parseInt(query.get("leibieid"));
                List<String> jokes = new ArrayList<>();
                for (int i = Integer.parseInt(query.get("starts")); i <= Math.min(Integer.parseInt(query.get("ends")), jokeTotal(leibieid)); i++) {
                    jokes.add(i + "#笑话" + leibieid + "-" + i + "#第" + i + "则笑话。\\n第二行");
                }
                send(exchange, 200, "text/plain; charset=GBK", String.join("@", jokes).getBytes(GBK));
            } else if (path.endsWith("/index.php") && "netxiaohua_mhleibies".equals(query.get("main_page"))) {
                List<String> labels = new ArrayList<>();
                for (int i = 0; i < COMIC_IDS.length; i++) {
                    labels.add((i + 1) + "#" + COMIC_IDS[i] + "#漫画" + COMIC_IDS[i] + "#" + comicTotal(COMIC_IDS[i]));
                }
                sendText(exchange, String.join("@", labels));
            } else if (path.endsWith("/index.php") && CONTENT_PAGE.equals(query.get("main_page"))) {
                int type = Integer.parseInt(query.get("contenttype"));
                Integer shortPieceTotal = SHORT_PIECE_TOTALS.get(type);
                int end = Math.min(Integer.parseInt(query.get("end")), shortPieceTotal != null ? shortPieceTotal : comicTotal(type));
                StringBuilder body = new StringBuilder();
                for (int i = Integer.parseInt(query.get("start")); i <= end; i++) {
                    if (shortPieceTotal != null) {
                        body.append(i).append("#段子").append(type).append('-').append(i).append("#第").append(i).append("条段子。\\n第二行#no@");
                    } else {
                        body.append(body.length() == 0 ? "" : "@").append(i).append("#漫画").append(type).append('-').append(i)
                                .append("##http://").append(host).append("/pic/").append(type).append('_').append(i).append(".png");
                    }
                }
                sendText(exchange, body.toString());
            } else if (path.startsWith("/pic/") && path.endsWith(".png")) {
                BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
                Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
                for (int x = 0; x < image.getWidth(); x++) {
                    for (int y = 0; y < image.getHeight(); y++) {
                        image.setRGB(x, y, color.getRGB());
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
            } else if (path.endsWith(".html")) {
                send(exchange, 200, "text/html; charset=UTF-8", ("<html><body><h1>" + host + path
                        + "</h1><p>新闻内容</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void sendText(HttpExchange exchange, String text) throws IOException {
        send(exchange, 200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
