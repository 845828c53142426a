// Stand-in for the maker's licence backend (device check, profiles, pairing, heartbeat, update check), for runs
// and tests on this machine. It is a licence server that activates nothing: every request gets the same refusal,
// {"ok":false,"status":"pending"}, which each of the app's response DTOs decodes as "not activated"; it carries no
// message, so the app words each refusal itself.
// Run: java stubs/LicenceServer.java [port]   (listens on 127.0.0.1, default port 8090)
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenceServer {
    static final String REFUSAL =
        "{\"ok\":false,\"status\":\"pending\",\"refresh_after_seconds\":60}";

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = REFUSAL.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("licence stand-in refusing on http://127.0.0.1:" + port + "/");
    }
}
