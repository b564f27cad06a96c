/*
 * Stand-in for the live rooms' chat (danmu) server, which can't be had: see the class comment.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import static com.evmeto.lib.xdanmuku.x.DanmuTransport.encode;
import static com.evmeto.lib.xdanmuku.x.DanmuTransport.frame;
import static com.evmeto.lib.xdanmuku.x.DanmuTransport.readFrame;

/**
 * Stand-in for the live rooms' chat (danmu) server (not available here): a TCP server on 127.0.0.1
 * that speaks the frames the app's chat transport speaks - int32 little-endian length L, an 8-byte
 * header, a UTF-8 body of "key@=value/" pairs ('@' escaped as "@A", '/' as "@S"), 2 trailing bytes,
 * L = body + 10. It answers:
 *   loginreq (roomid, username, stk, ...)   -> loginres
 *   joingroup (rid)                         -> memberinfores fl=1|0: does the user of the login's short
 *                                              token (stk) follow the room on the API server
 *   keeplive                                -> keeplive hot=the room's hot value in the API server's data
 *   chatmessage (content)                   -> chatmsg nn=sender txt=content to every member of the room
 *   setrss (rid, ss, rt, rtv)               -> rss to every member of that room (for a test or a person)
 *   logout                                  -> closes the connection
 * A test or a person plays another viewer with say() / pushStatus(), or from the command line:
 *   ChatServer [port]                          serve, with the API server (ports: -Ddanmu.port, 8601;
 *                                              -Dapi.port, 8090)
 *   ChatServer say PORT ROOM NICK TEXT...      post a chat message into a room as NICK
 *   ChatServer status PORT ROOM SS RT [RTV]    push a room status (ss 0 + rt 0: the live has ended)
 * start() also points ApiServer.danmuPort (the servers.dylist of room info) at this server.
 */
public class ChatServer {

    private static ServerSocket serverSocket;
    private static int port;
    private static final Map<String, Set<Member>> rooms = new ConcurrentHashMap<>();
    private static final Set<Member> members = new CopyOnWriteArraySet<>();
    private static final AtomicInteger logins = new AtomicInteger();

    private static final class Member {
        final Socket socket;
        final OutputStream out;
        final Map<String, String> login = new LinkedHashMap<>();
        volatile String room;

        Member(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void send(Map<String, String> msg) {
            byte[] frame = frame(encode(msg));
            try {
                synchronized (out) {
                    out.write(frame);
                    out.flush();
                }
            } catch (IOException e) {
                leave(this);
            }
        }
    }

    /** Starts the server on 127.0.0.1 (0 = any free port) once per process and returns its port. */
    public static synchronized int start(int wantedPort) throws IOException {
        if (serverSocket != null) return port;
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort));
        port = serverSocket.getLocalPort();
        ApiServer.danmuPort = port;
        final ServerSocket listening = serverSocket;
        Thread acceptor = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket s = listening.accept();
                    Member m = new Member(s);
                    members.add(m);
                    Thread reader = new Thread(() -> serve(m), "chat-server-member");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "chat-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return port;
    }

    public static synchronized void stop() {
        dropAll();
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            serverSocket = null;
        }
    }

    /** Closes every member's connection (the server "drops" them); the server keeps listening. */
    public static void dropAll() {
        for (Member m : members) leave(m);
    }

    /** Posts a chat message into a room as another viewer; returns how many members got it. */
    public static int say(String roomId, String nickname, String text) {
        return toRoom(roomId, map("type", "chatmsg", "rid", roomId, "nn", nickname, "txt", text));
    }

    /** Pushes a room status to the room's members; returns how many got it. */
    public static int pushStatus(String roomId, String ss, String rt, String rtv) {
        return toRoom(roomId, map("type", "rss", "rid", roomId, "ss", ss, "rt", rt, "rtv", rtv));
    }

    /** Members now in a room. */
    public static int members(String roomId) {
        Set<Member> set = rooms.get(roomId);
        return set == null ? 0 : set.size();
    }

    /** Logins accepted since the process started. */
    public static int logins() {
        return logins.get();
    }

    private static int toRoom(String roomId, Map<String, String> msg) {
        Set<Member> set = rooms.get(roomId);
        if (set == null) return 0;
        for (Member m : set) m.send(msg);
        return set.size();
    }

    private static void serve(Member m) {
        try {
            InputStream in = m.socket.getInputStream();
            while (!m.socket.isClosed()) {
                Map<String, String> msg = decode(readFrame(in));
                String type = String.valueOf(msg.get("type")).toLowerCase();
                switch (type) {
                    case "loginreq":
                        m.login.putAll(msg);
                        logins.incrementAndGet();
                        m.send(map("type", "loginres", "username", msg.getOrDefault("username", ""),
                                "roomgroup", "0", "now", String.valueOf(System.currentTimeMillis() / 1000)));
                        break;
                    case "joingroup": {
                        String rid = msg.getOrDefault("rid", m.login.get("roomid"));
                        join(m, rid);
                        m.send(map("type", "memberinfores", "rid", rid, "fl", follows(m.login.get("stk"), rid) ? "1" : "0"));
                        break;
                    }
                    case "keeplive":
                        m.send(map("type", "keeplive", "hot", String.valueOf(hot(m.room)), "tick", msg.getOrDefault("tick", "")));
                        break;
                    case "chatmessage":
                        if (m.room != null) {
                            say(m.room, m.login.getOrDefault("username", ""), msg.getOrDefault("content", ""));
                        }
                        break;
                    case "setrss":
                        pushStatus(msg.get("rid"), msg.getOrDefault("ss", "0"), msg.getOrDefault("rt", "0"), msg.getOrDefault("rtv", "0"));
                        break;
                    case "logout":
                        leave(m);
                        return;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            // the member went away
        } finally {
            leave(m);
        }
    }

    private static void join(Member m, String rid) {
        if (m.room != null) {
            Set<Member> old = rooms.get(m.room);
            if (old != null) old.remove(m);
        }
        m.room = rid;
        if (rid != null) rooms.computeIfAbsent(rid, k -> new CopyOnWriteArraySet<>()).add(m);
    }

    private static void leave(Member m) {
        members.remove(m);
        if (m.room != null) {
            Set<Member> set = rooms.get(m.room);
            if (set != null) set.remove(m);
        }
        try {
            m.socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    /** The room's hot value in the API server's data (0 for an unknown room). */
    private static int hot(String rid) {
        if (ApiServer.data() == null || rid == null) return 0;
        JsonObject room = ApiServer.roomData(rid);
        return room == null ? 0 : ApiServer.num(room, "hot");
    }

    /** Whether the user signed in with this short token follows the room on the API server. */
    private static boolean follows(String shortToken, String rid) {
        if (shortToken == null || rid == null) return false;
        ApiServer.Session s = ApiServer.sessions.get(shortToken);
        return s != null && ApiServer.follows(ApiServer.roomFollows, s.uid).contains(rid);
    }

    // ─── messages (frames and encoding: DanmuTransport's) ───────────────────────────────────

    static Map<String, String> map(String... keyValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) m.put(keyValues[i], keyValues[i + 1]);
        return m;
    }

    static String unescape(String value) {
        return value.replace("@S", "/").replace("@A", "@");
    }

    static Map<String, String> decode(String body) {
        Map<String, String> msg = new LinkedHashMap<>();
        for (String pair : body.split("/")) {
            int at = pair.indexOf("@=");
            if (at > 0) msg.put(unescape(pair.substring(0, at)), unescape(pair.substring(at + 2)));
        }
        return msg;
    }

    // ─── command line ───────────────────────────────────────────────────────────────────────

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && (args[0].equals("say") || args[0].equals("status"))) {
            int p = Integer.parseInt(args[1]);
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), p)) {
                OutputStream out = s.getOutputStream();
                if (args[0].equals("say")) {
                    List<String> words = new ArrayList<>();
                    for (int i = 4; i < args.length; i++) words.add(args[i]);
                    out.write(frame(encode(map("type", "loginreq", "roomid", args[2], "username", args[3]))));
                    out.write(frame(encode(map("type", "joingroup", "rid", args[2]))));
                    out.write(frame(encode(map("type", "chatmessage", "content", String.join(" ", words)))));
                } else {
                    out.write(frame(encode(map("type", "setrss", "rid", args[2], "ss", args[3], "rt", args[4],
                            "rtv", args.length > 5 ? args[5] : "0"))));
                }
                out.write(frame(encode(map("type", "logout"))));
                out.flush();
                Thread.sleep(200);
            }
            return;
        }
        // the chat server reads the API server's data and follows, so both run in this process
        int api = ApiServer.start(Integer.getInteger("api.port", 8090));
        int p = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("danmu.port", 8601));
        System.out.println("API server on http://127.0.0.1:" + api + ", chat server on 127.0.0.1:" + p
                + "  (run the app with -Dapi.host=http://127.0.0.1:" + api + ")");
        Thread.currentThread().join();
    }
}
