// Stand-in for the app builder's API server: a small local replacement for the one call the app's pay check makes.
// Run: java stubs/ApiServer.java PORT DATAFILE
// GET /<anything>/<table>?filter[]=column,eq,value (repeated; every filter must hold)&tokenkey=T answers
// {"<table>":{"columns":[...],"records":[[...],...]}} with the table's matching rows from DATAFILE, read at each request.
// A wrong or missing tokenkey, an unknown table, column or operator answers {"Status":"Error"}.
// DATAFILE lines: token=T, then per table: table=NAME, columns=a,b,..., row=v1,v2,... ('#' starts a comment).

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ApiServer {

    private static final String ERROR = "{\"Status\":\"Error\"}";

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = answer(Files.readAllLines(data), path.substring(path.lastIndexOf('/') + 1),
                    exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("API stub on 127.0.0.1:" + args[0] + " with " + data);
    }

    static String answer(List<String> lines, String table, String query) {
        String token = null;
        String current = null;
        List<String> columns = null;
        List<List<String>> rows = new ArrayList<>();
        for (String line : lines) {
            int eq = line.indexOf('=');
            if (line.startsWith("#") || eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            if (key.equals("token")) {
                token = value;
            } else if (key.equals("table")) {
                current = value;
            } else if (table.equals(current) && key.equals("columns")) {
                columns = List.of(value.split(",", -1));
            } else if (table.equals(current) && key.equals("row")) {
                rows.add(List.of(value.split(",", -1)));
            }
        }
        List<Integer> filterColumns = new ArrayList<>();
        List<String> filterValues = new ArrayList<>();
        String tokenkey = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            if (key.equals("tokenkey")) {
                tokenkey = value;
            } else if (key.equals("filter[]")) {
                String[] filter = value.split(",", 3);
                if (columns == null || filter.length < 3 || !filter[1].equals("eq") || !columns.contains(filter[0])) {
                    return ERROR;
                }
                filterColumns.add(columns.indexOf(filter[0]));
                filterValues.add(filter[2]);
            }
        }
        if (token == null || !token.equals(tokenkey) || columns == null) {
            return ERROR;
        }
        StringBuilder json = new StringBuilder("{\"" + table + "\":{\"columns\":[");
        for (int i = 0; i < columns.size(); i++) {
            json.append(i > 0 ? "," : "").append(quote(columns.get(i)));
        }
        json.append("],\"records\":[");
        boolean first = true;
        for (List<String> row : rows) {
            boolean match = true;
            for (int f = 0; f < filterColumns.size(); f++) {
                match &= filterColumns.get(f) < row.size() && row.get(filterColumns.get(f)).equals(filterValues.get(f));
            }
            if (!match) {
                continue;
            }
            json.append(first ? "[" : ",[");
            first = false;
            for (int i = 0; i < row.size(); i++) {
                String value = row.get(i);
                json.append(i > 0 ? "," : "").append(value.matches("-?(0|[1-9]\\d*)") ? value : quote(value));
            }
            json.append("]");
        }
        return json.append("]}}").toString();
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
