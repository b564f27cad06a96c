/*
 * Stand-in for the chat (danmu) transport of the native library "danmu" behind JniDanmu's native_*
 * methods, which can't be had. Plain Java over TCP:
 *   - start: stops any earlier connection, then connects to the given addresses in order (the first
 *     that answers wins), sends "loginreq" with every parameter given to setParameters, and on the
 *     server's "loginres" sends "joingroup" for the parameters' roomid and a first "keeplive", then a
 *     "keeplive" every 45 s; every frame the server sends is handed, as its UTF-8 body, to JniDanmu's
 *     event path (postEventFromNative, message type TYPE_SOCKET_MSG), as the native library does;
 *   - when no address answers it posts type@=error/code@=444/ (连接服务器失败), when the connection drops
 *     while running type@=error/code@=443/ (网络异常), so the app's retry path runs;
 *   - stop: sends "logout" and closes the connection.
 * Frames on the wire: int32 little-endian length L (everything after these 4 bytes), an 8-byte header
 * (L again and 4 zero bytes), the body (UTF-8 "key@=value/..." text) and 2 zero bytes, L = body + 10.
 * Values are escaped as the decoder expects: '@' as "@A", '/' as "@S".
 */
package com.evmeto.lib.xdanmuku.x;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DanmuTransport {
    static final long KEEPLIVE_INTERVAL_MS = 45_000;
    static final int CONNECT_TIMEOUT_MS = 3_000;

    private Object weakThiz;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Connection connection;

    /** native_setup: keeps the weak reference events are posted with. */
    public synchronized int setup(Object weakThiz) {
        this.weakThiz = weakThiz;
        return 0;
    }

    /** native_setParameters: the login parameters. */
    @SuppressWarnings("unchecked")
    public synchronized int setParameters(Object paramsInfo, int[] ints) {
        params.clear();
        if (paramsInfo instanceof Map) params.putAll((Map<String, String>) paramsInfo);
        return 0;
    }

    /** native_start: connects to ips[i]:ports[i] in order on a thread of its own. */
    public synchronized int start(String[] ips, int[] ports) {
        stop();
        if (ips == null || ports == null) {
            post(encode(map("type", "error", "code", "444")));
            return -1;
        }
        connection = new Connection(ips, ports, new HashMap<>(params));
        connection.start();
        return 0;
    }

    /** native_stop. */
    public synchronized int stop() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
        return 0;
    }

    /** Hands one message body to JniDanmu, the way the native library calls it back. */
    private void post(String body) {
        try {
            Method m = JniDanmu.class.getDeclaredMethod("postEventFromNative",
                    Object.class, int.class, int.class, int.class, Object.class);
            m.setAccessible(true);
            m.invoke(null, weakThiz, JniDanmu.TYPE_SOCKET_MSG, 0, 0, body);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private class Connection extends Thread {
        private final String[] ips;
        private final int[] ports;
        private final Map<String, String> login;
        private volatile boolean closed;
        private volatile Socket socket;
        private volatile Thread keeper;

        Connection(String[] ips, int[] ports, Map<String, String> login) {
            super("DanmuTransport");
            setDaemon(true);
            this.ips = ips;
            this.ports = ports;
            this.login = login;
        }

        @Override
        public void run() {
            Socket s = null;
            for (int i = 0; i < ips.length && i < ports.length && !closed; i++) {
                try {
                    s = new Socket();
                    s.connect(new InetSocketAddress(ips[i], ports[i]), CONNECT_TIMEOUT_MS);
                    break;
                } catch (IOException | IllegalArgumentException e) {
                    s = null;
                }
            }
            synchronized (this) {
                // a stop while connecting: this connection is over
                if (closed) {
                    closeQuietly(s);
                    return;
                }
                socket = s;
            }
            if (s == null) {
                post(encode(map("type", "error", "code", "444")));
                return;
            }
            try {
                Map<String, String> loginReq = map("type", "loginreq");
                loginReq.putAll(login);
                send(loginReq);
                InputStream in = s.getInputStream();
                while (!closed) {
                    String body = readFrame(in);
                    Map<String, String> msg = MessageDecode.decodeStr2Map(body);
                    if ("loginres".equalsIgnoreCase(msg.get("type"))) joined();
                    post(body);
                }
            } catch (IOException e) {
                if (!closed) post(encode(map("type", "error", "code", "443")));
            } finally {
                closeQuietly(s);
            }
        }

        /** After the login answer: joins the room and keeps the connection alive. */
        private void joined() throws IOException {
            send(map("type", "joingroup", "rid", String.valueOf(login.get("roomid")), "gid", "0"));
            keeper = new Thread("DanmuTransport-keeplive") {
                @Override
                public void run() {
                    try {
                        while (!closed) {
                            send(map("type", "keeplive", "tick", String.valueOf(System.currentTimeMillis() / 1000)));
                            Thread.sleep(KEEPLIVE_INTERVAL_MS);
                        }
                    } catch (IOException | InterruptedException e) {
                        // the reader reports a dropped connection
                    }
                }
            };
            keeper.setDaemon(true);
            keeper.start();
        }

        private void send(Map<String, String> msg) throws IOException {
            Socket s = socket;
            if (s == null) throw new IOException("not connected");
            byte[] frame = frame(encode(msg));
            OutputStream out = s.getOutputStream();
            synchronized (this) {
                out.write(frame);
                out.flush();
            }
        }

        void close() {
            Socket s;
            synchronized (this) {
                if (closed) return;
                closed = true;
                s = socket;
            }
            if (keeper != null) keeper.interrupt();
            if (s != null) {
                try {
                    send(map("type", "logout"));
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
            closeQuietly(s);
            interrupt();
        }
    }

    private static void closeQuietly(Socket s) {
        if (s == null) return;
        try {
            s.close();
        } catch (IOException ignored) {
            // nothing left to do
        }
    }

    private static Map<String, String> map(String... keyValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) m.put(keyValues[i], keyValues[i + 1]);
        return m;
    }

    /** "key@=value/" pairs, keys and values escaped ('@' as "@A", '/' as "@S"). */
    public static String encode(Map<String, String> msg) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : msg.entrySet()) {
            sb.append(escape(e.getKey())).append("@=").append(escape(e.getValue())).append('/');
        }
        return sb.toString();
    }

    public static String escape(String value) {
        return value == null ? "" : value.replace("@", "@A").replace("/", "@S");
    }

    /** One frame around a UTF-8 body. */
    public static byte[] frame(String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length + 10;
        ByteBuffer buffer = ByteBuffer.allocate(length + 4).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(length).putInt(length).putInt(0).put(bytes).put((byte) 0).put((byte) 0);
        return buffer.array();
    }

    /** Reads one frame and returns its UTF-8 body; EOFException at the end of the stream. */
    public static String readFrame(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] head = new byte[4];
        data.readFully(head);
        int length = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (length < 10 || length > (1 << 20)) throw new IOException("bad frame length " + length);
        byte[] rest = new byte[length];
        data.readFully(rest);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(rest, 8, length - 10);
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }
}
