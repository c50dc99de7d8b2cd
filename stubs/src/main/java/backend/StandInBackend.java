// Stand-in for the app's back end, which can't be had: a small server on this machine.
// HTTP: every path the app posts to (ApiStore's *.do forms, the report and monitor paths) is
// answered with the file <data folder>/<path>.json, in the back end's {code, status, msg, notice,
// data} shape; where no such file is there it answers a plain success with no data. An answer set
// with answer(path, json) takes the file's place until reset(). Each request served is kept (path
// and form fields) for tests to read.
// Heartbeat (UploadManager, port 8091): varint32-length-prefixed protobuf frames; each request is
// answered with a response carrying the request's uuid (field 1 in both messages).
// Run alone: java -cp stubs/target/classes:protobuf-java.jar backend.StandInBackend DATA [PORT [HEARTBEAT_PORT]]
package backend;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.UnknownFieldSet;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInBackend {

    static final String NO_DATA = "{\"code\":0,\"status\":200,\"msg\":\"\",\"notice\":\"\",\"data\":null}";

    private final File data;
    private final AtomicInteger served = new AtomicInteger();
    private final AtomicInteger open = new AtomicInteger();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private HttpServer http;
    private ServerSocket heartbeat;

    public StandInBackend(File data) {
        this.data = data;
    }

    public void start(int port, int heartbeatPort) throws IOException {
        InetAddress local = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(local, port), 0);
        http.createContext("/", exchange -> {
            open.incrementAndGet();
            try {
                String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
                String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                synchronized (requests) {
                    requests.add(new Request(path, fields(form)));
                }
                File file = new File(data, path + ".json");
                String answer = answers.get(path);
                boolean found = answer != null || !path.contains("..") && file.isFile();
                System.out.println("[back end] " + path + (found ? "" : " (no data)"));
                byte[] body = answer != null ? answer.getBytes(StandardCharsets.UTF_8)
                        : found ? Files.readAllBytes(file.toPath()) : NO_DATA.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } finally {
                served.incrementAndGet();
                open.decrementAndGet();
            }
        });
        http.start();
        heartbeat = new ServerSocket(heartbeatPort, 50, local);
        Thread acceptor = new Thread(this::acceptHeartbeats, "stand-in heartbeat");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void acceptHeartbeats() {
        while (!heartbeat.isClosed()) {
            try {
                Socket socket = heartbeat.accept();
                Thread connection = new Thread(() -> answerHeartbeats(socket), "stand-in heartbeat connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private static void answerHeartbeats(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            CodedInputStream frames = CodedInputStream.newInstance(in);
            CodedOutputStream answers = CodedOutputStream.newInstance(out);
            while (!frames.isAtEnd()) {
                UnknownFieldSet request = UnknownFieldSet.parseFrom(frames.readBytes());
                UnknownFieldSet.Builder response = UnknownFieldSet.newBuilder();
                if (request.hasField(1)) {
                    response.addField(1, request.getField(1));
                }
                answers.writeBytesNoTag(response.build().toByteString());
                answers.flush();
            }
        } catch (IOException closed) {
            // the app went away
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** the fields of an application/x-www-form-urlencoded body */
    private static Map<String, String> fields(String form) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            fields.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    /** A request served: its path (no leading slash) and form fields. */
    public static final class Request {
        public final String path;
        public final Map<String, String> fields;

        Request(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return path + " " + fields;
        }
    }

    /** Answers [path] with [json] instead of its data file, until reset(). */
    public void answer(String path, String json) {
        answers.put(path, json);
    }

    /** Forgets the answers set and the requests served. */
    public void reset() {
        answers.clear();
        synchronized (requests) {
            requests.clear();
        }
    }

    /** The requests served since the last reset(), oldest first. */
    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** HTTP requests being answered now */
    public int getOpen() {
        return open.get();
    }

    /** HTTP requests answered so far */
    public int getServed() {
        return served.get();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        StandInBackend backend = new StandInBackend(new File(args[0]));
        backend.start(args.length > 1 ? Integer.parseInt(args[1]) : 8090, args.length > 2 ? Integer.parseInt(args[2]) : 8091);
        System.out.println("[back end] serving " + args[0] + " on port " + backend.getPort());
    }
}
