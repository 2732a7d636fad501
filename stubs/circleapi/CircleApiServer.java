/*
 * Stand-in for the circle API server (api.circle.example), which can't be had here: it answers the
 * app's methods, encrypted as the app expects, from users, topics, comments and reports kept in
 * memory and seeded from JSON (seed.json). The app reaches it through -Dhttp.proxyHost/proxyPort.
 */
package circleapi;

import com.google.gson.Gson;
import com.ixnevex.cloud.webtv.yunshang.utils.DESedeUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okio.Okio;

public class CircleApiServer implements HttpHandler {

    static class User {
        boolean gag;
        Set<String> blocks = new HashSet<>(), follows = new HashSet<>();
    }

    static class Topic {
        String id, username, content;
        Set<String> lovers = new HashSet<>();
    }

    static class Post {
        int id;
        String topicId, username, content, reply;
    }

    private final transient Gson gson = new Gson();
    private Map<String, User> users = new HashMap<>();
    private List<Topic> topics = new ArrayList<>();
    private List<Post> posts = new ArrayList<>();
    /** Each report's parameters. */
    public final List<Map<String, String>> reports = new ArrayList<>();

    public static CircleApiServer seeded(String seed) {
        return new Gson().fromJson(seed, CircleApiServer.class);
    }

    /** Arguments: port, seed file. */
    public static void main(String[] args) throws IOException {
        seeded(new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8")).start(Integer.parseInt(args[0]));
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api", this);
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String code = "<KEY_PREFIX>" + params(exchange.getRequestURI().getQuery()).get("timestamp") + "<KEY_SUFFIX>";
        String request = DESedeUtil.decryptMode(code, Okio.buffer(Okio.source(exchange.getRequestBody())).readByteArray());
        Map<String, Object> result = new HashMap<>();
        result.put("code", answer(params(request), result));
        byte[] answer = DESedeUtil.encryptMode(code, gson.toJson(result));
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private static Map<String, String> params(String text) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
        }
        return params;
    }

    /** Returns the request's code and puts what it answers under "data". */
    private int answer(Map<String, String> p, Map<String, Object> result) {
        String me = p.get("username");
        String topicId = p.containsKey("objectId") ? p.get("objectId") : p.get("topicId");
        User user = users.get(me);
        User dst = users.get(p.get("dstUsername"));
        Topic topic = null;
        for (Topic t : topics) {
            topic = t.id.equals(topicId) ? t : topic;
        }
        if (user == null || dst == null && p.containsKey("dstUsername")) {
            return 101;
        }
        if (topic == null && topicId != null) {
            return 102;
        }
        Map<String, Object> data = new HashMap<>();
        result.put("data", data);
        switch (p.get("method")) {
            case "topicInfo":
                data.put("username", topic.username);
                data.put("content", topic.content);
                data.put("love", topic.lovers.contains(me));
                return 200;
            case "getPostInfo":
                List<Post> page = new ArrayList<>();
                for (Post post : posts) {
                    if (post.topicId.equals(topicId) && post.id > Integer.parseInt(p.get("lastPostId"))
                            && page.size() < 10) {
                        page.add(post);
                    }
                }
                result.put("data", page);
                return 200;
            case "follow":
                return user.follows.add(p.get("dstUsername")) ? 200 : 104;
            case "loveTopic":
                return topic.lovers.add(me) ? 200 : 104;
            case "cancleLove":
                return topic.lovers.remove(me) ? 200 : 104;
            case "createPost":
                if (user.gag || p.get("content").isEmpty()) {
                    return user.gag ? 155 : 106;
                }
                // the parameters username, topicId, content and reply are the post's own fields
                Post post = gson.fromJson(gson.toJsonTree(p), Post.class);
                for (Post other : posts) {
                    post.id = Math.max(post.id, other.id);
                }
                post.id++;
                posts.add(post);
                return 200;
            case "deletePost":
                for (Post own : posts) {
                    if (own.id == Integer.parseInt(p.get("postId"))) {
                        return own.username.equals(me) && posts.remove(own) ? 200 : 105;
                    }
                }
                return 103;
            case "deleteTopic":
                return topic.username.equals(me) && topics.remove(topic) ? 200 : 105;
            case "mailPermit":
                data.put("defriend", dst.blocks.contains(me));
                data.put("gag", user.gag);
                return 200;
            case "report":
                reports.add(p);
                return 200;
            default:
                return 400;
        }
    }
}
