/*
 * Stand-in for the anime streaming site that the app scrapes, which can't be had here: a small
 * HTTP server on localhost (the JDK's own) that builds every page the app reads from the catalogue
 * file stubs/site/catalogue.txt, one title a line: category|name|date|episodes|summary.
 *
 * Run from the project's root: java stubs/site/animetvsite/StubSite1212.java [port [catalogue]]
 * (port 18080 by default, the one assets/confix.json names).
 */
package animetvsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class StubSite1212 {
    static final int PAGE_SIZE = 10;

    static class Title {
        String category, name, date, summary, slug;
        int episodes;
    }

    final List<Title> titles = new ArrayList<>();
    final HttpServer server;

    public StubSite1212(int port, Path catalogue) throws IOException {
        for (String line : Files.readAllLines(catalogue, StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", 5);
            if (line.isBlank() || line.startsWith("#") || f.length < 5) {
                continue;
            }
            Title t = new Title();
            t.category = f[0].trim();
            t.name = f[1].trim();
            t.date = f[2].trim();
            t.episodes = Integer.parseInt(f[3].trim());
            t.summary = f[4].trim();
            t.slug = t.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
            titles.add(t);
        }
        titles.sort(Comparator.comparing((Title t) -> t.date).reversed());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String keyword = query != null && query.startsWith("keyword=") ? URLDecoder.decode(query.substring(8), "UTF-8") : null;
        String[] parts = path.split("/");
        String page;
        if (path.startsWith("/img/")) {
            send(exchange, 200, "image/png", thumbnail(path));
            return;
        } else if (path.equals("/")) {
            int n = query != null && query.startsWith("page=") ? Integer.parseInt(query.substring(5)) : 1;
            List<Title> recent = titles.subList(Math.min(titles.size(), (n - 1) * PAGE_SIZE), Math.min(titles.size(), n * PAGE_SIZE));
            page = listing(recent);
        } else if (path.equals("/search") && keyword != null) {
            String k = keyword.toLowerCase(Locale.ROOT);
            page = listing(select(t -> t.name.toLowerCase(Locale.ROOT).contains(k)));
        } else if (parts.length == 2 && titles.stream().anyMatch(t -> t.category.equals(parts[1]))) {
            page = listing(select(t -> t.category.equals(parts[1])));
        } else if (parts.length == 3 && parts[1].equals("category") && title(parts[2]) != null) {
            page = titlePage(title(parts[2]));
        } else if (parts.length == 3 && parts[1].equals("videos") && episode(parts[2]) != null) {
            page = "<div class=\"play-video\"><iframe src=\"//localhost:" + port() + "/streaming.php?id=" + parts[2]
                    + "&title=" + esc(episode(parts[2])) + "\"></iframe></div>";
        } else if (parts.length >= 3 && parts[1].equals("player") && episode(parts[2]) != null) {
            page = "<video controls src=\"" + file(parts[2], 720) + "\"></video>";
        } else if (parts.length == 3 && parts[1].equals("download") && episode(parts[2]) != null) {
            page = downloadPage(parts[2]);
        } else {
            send(exchange, 404, "text/html", "<h1>Not found</h1>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "text/html; charset=utf-8",
                ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    List<Title> select(Predicate<Title> rule) {
        List<Title> found = new ArrayList<>();
        for (Title t : titles) {
            if (rule.test(t)) {
                found.add(t);
            }
        }
        return found;
    }

    Title title(String slug) {
        for (Title t : titles) {
            if (t.slug.equals(slug)) {
                return t;
            }
        }
        return null;
    }

    /** The episode's name for an id "<title slug>-episode-<n>", or null when there is none. */
    String episode(String id) {
        int at = id.lastIndexOf("-episode-");
        Title t = at < 0 ? null : title(id.substring(0, at));
        String n = at < 0 ? "" : id.substring(at + 9);
        if (t == null || !n.matches("[0-9]+") || Integer.parseInt(n) < 1 || Integer.parseInt(n) > t.episodes) {
            return null;
        }
        return t.name + " Episode " + n;
    }

    String listing(List<Title> list) {
        StringBuilder b = new StringBuilder("<ul class=\"listing items\">");
        for (Title t : list) {
            b.append("<li><a href=\"/category/").append(t.slug).append("\"><div class=\"picture\"><img src=\"http://localhost:")
                    .append(port()).append("/img/").append(t.slug).append(".png\"></div><div class=\"name\">")
                    .append(esc(t.name)).append("</div></a><div class=\"date\">").append(t.date).append("</div></li>");
        }
        return b.append("</ul>").toString();
    }

    String titlePage(Title t) {
        StringBuilder b = new StringBuilder("<h1>").append(esc(t.name)).append("</h1><div class=\"content-more-js\">")
                .append(esc(t.summary)).append("</div><ul class=\"listing items lists\">");
        for (int n = 1; n <= t.episodes; n++) {
            b.append("<li><a href=\"/videos/").append(t.slug).append("-episode-").append(n).append("\"><div class=\"name\">")
                    .append(esc(t.name)).append(" Episode ").append(n).append("</div><div class=\"date\">").append(t.date)
                    .append("</div></a></li>");
        }
        return b.append("</ul>").toString();
    }

    String downloadPage(String id) {
        StringBuilder b = new StringBuilder("<span id=\"title\">").append(id).append(".mp4</span>")
                .append("<span id=\"duration\">00:24:00</span><div class=\"sumer_l\"><ul>")
                .append("<li><label>Size:</label><span id=\"filesize\">").append(120 + id.length()).append(" MB</span></li>")
                .append("<li><label>Res:</label><span id=\"filesize\">1280x720</span></li></ul></div>");
        for (int res : new int[]{360, 720}) {
            b.append("<div class=\"dowload\"><a href=\"").append(file(id, res)).append("\">Download (").append(res)
                    .append("P - mp4)</a></div>");
        }
        return b.toString();
    }

    String file(String id, int res) {
        return "http://localhost:" + port() + "/files/" + id + "-" + res + ".mp4";
    }

    /** A 40x56 image in one colour taken from the name asked for. */
    static byte[] thumbnail(String path) throws IOException {
        BufferedImage image = new BufferedImage(40, 56, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 56; y++) {
            for (int x = 0; x < 40; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path catalogue = Paths.get(args.length > 1 ? args[1] : "stubs/site/catalogue.txt");
        StubSite1212 site = new StubSite1212(port, catalogue);
        System.out.println("Stand-in site on http://localhost:" + site.port());
    }
}
