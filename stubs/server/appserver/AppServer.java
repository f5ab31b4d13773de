// Stand-in for the app's server, which can't be had: a small HTTP server on localhost that does the work of the
// paths the app posts (man_scrn, welcome, new_user, balance_data, request, recharge_list, notification_list, today).
// It reads the form field "anro" as ApiHelper.postData builds it, keeps everything in memory, and takes its config
// from settings.json beside it. AppServer.start() starts it (the start command and the tests call it).
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppServer {
    public static JsonObject settings;
    public static int requestCount = 0;
    private static HttpServer server;
    private static final Map<String, User> usersByMobile = new LinkedHashMap<>();
    // the salts each screen puts around the user id and name in its checksum
    private static final Map<String, String[]> checksumSalts = Map.of(
            "balance_data", new String[]{"AMRy9", "d9y"},
            "request", new String[]{"PpvWz", "ze9re"},
            "recharge_list", new String[]{"7CSXb", "pAr"},
            "notification_list", new String[]{"7VJW", "RsVq89"});

    static class User {
        String id, name, mobile, password, referral, joinCode;
        double balance = 0;
        JsonArray tasks = new JsonArray();
        JsonArray recharges = new JsonArray();
        JsonArray notifications = new JsonArray();
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        settings = JsonParser.parseString(Files.readString(Path.of("stubs/server/settings.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", settings.get("port").getAsInt()), 0);
        server.createContext("/", AppServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String anro = "";
            for (String pair : form.split("&")) {
                if (pair.startsWith("anro=")) {
                    anro = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                }
            }
            JsonObject envelope = JsonParser.parseString(anro).getAsJsonObject();
            String requestKey = decrypt(envelope.get("nnp").getAsString(), settings.get("ss").getAsString());
            JsonObject fields = JsonParser.parseString(decrypt(envelope.get("ddp").getAsString(), requestKey)).getAsJsonObject();
            String path = exchange.getRequestURI().getPath().substring(1);
            synchronized (AppServer.class) {
                requestCount++;
                answer = answer(path, fields);
            }
        } catch (Exception e) {
            answer = failure("Bad request");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject answer(String path, JsonObject fields) throws Exception {
        switch (path) {
            case "man_scrn":
                return success(null, settings.getAsJsonObject("config").deepCopy());
            case "new_user":
                return register(fields);
            case "welcome":
                return login(fields);
            case "today":
                return completeTask(fields);
            default:
                if (!checksumSalts.containsKey(path)) {
                    return failure("Unknown request");
                }
        }
        User user = userByChecksum(checksumSalts.get(path), fields);
        if (user == null) {
            return failure("User not found");
        }
        JsonObject answer = new JsonObject();
        switch (path) {
            case "balance_data":
                answer.addProperty("thou_c_blnc", String.valueOf(user.balance));
                return success(null, answer);
            case "request":
                return requestRecharge(user, fields);
            case "recharge_list":
                answer.add("thou_data", user.recharges);
                return success(null, answer);
            default:
                answer.add("thou_ndata", user.notifications);
                return success(null, answer);
        }
    }

    private static JsonObject register(JsonObject fields) {
        String mobile = fields.get("txtnumber").getAsString();
        if (usersByMobile.containsKey(mobile)) {
            return failure("This mobile number is already registered");
        }
        User user = new User();
        user.id = String.valueOf(usersByMobile.size() + 1);
        user.name = fields.get("txtname").getAsString();
        user.mobile = mobile;
        user.password = fields.get("txtpass").getAsString();
        user.referral = fields.get("ref_number_from").getAsString();
        user.joinCode = "EL" + (1000 + usersByMobile.size() + 1);
        usersByMobile.put(mobile, user);
        notify(user, "Welcome " + user.name + "! Your join code is " + user.joinCode);
        return success("Registration successful, please login", new JsonObject());
    }

    private static JsonObject login(JsonObject fields) throws Exception {
        User user = usersByMobile.get(fields.get("usercontact").getAsString());
        if (user == null || !user.password.equals(fields.get("userpassword").getAsString())) {
            return failure("Invalid mobile number or password");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("thou_u", encrypt(user.id, settings.get("ss").getAsString()));
        answer.addProperty("thou_n", user.name);
        answer.addProperty("thou_r_cd", user.joinCode);
        answer.add("thou_tsk", settings.getAsJsonObject("config").get("thou_tsk").deepCopy());
        return success("Welcome " + user.name, answer);
    }

    private static JsonObject requestRecharge(User user, JsonObject fields) {
        double amount;
        try {
            amount = Double.parseDouble(fields.get("amount").getAsString());
        } catch (NumberFormatException e) {
            return failure("Please enter a valid amount");
        }
        if (amount <= 0 || amount > user.balance) {
            return failure("Insufficient balance");
        }
        user.balance -= amount;
        JsonObject row = new JsonObject();
        row.addProperty("thou_n", user.name);
        row.addProperty("thou_c", fields.get("contact").getAsString());
        row.addProperty("thou_a", String.valueOf(amount));
        row.addProperty("thou_d", now());
        row.addProperty("thou_s", "Pending");
        user.recharges.add(row);
        notify(user, "Recharge request of " + amount + " received");
        return success("Recharge request sent", new JsonObject());
    }

    private static JsonObject completeTask(JsonObject fields) {
        User user = null;
        for (User candidate : usersByMobile.values()) {
            if (candidate.id.equals(fields.get("uid").getAsString())) {
                user = candidate;
            }
        }
        if (user == null) {
            return failure("User not found");
        }
        if (!fields.get("task_value").getAsString().equals("1")) {
            return failure("Task not completed");
        }
        user.balance += settings.get("reward").getAsDouble();
        user.tasks.add(fields);
        String packageName = fields.get("package_name").getAsString();
        String message = "Task done" + (packageName.isEmpty() ? "" : ": installed " + packageName) + ", reward credited";
        notify(user, message);
        JsonObject answer = new JsonObject();
        answer.addProperty("thou_t_cnt", String.valueOf(user.tasks.size()));
        return success(message, answer);
    }

    private static User userByChecksum(String[] salts, JsonObject fields) throws Exception {
        for (User user : usersByMobile.values()) {
            String checksum = md5(salts[0] + user.id + salts[1] + user.name);
            for (String key : fields.keySet()) {
                if (fields.get(key).getAsString().equals(checksum)) {
                    return user;
                }
            }
        }
        return null;
    }

    private static void notify(User user, String message) {
        JsonObject row = new JsonObject();
        row.addProperty("thou_nt", message);
        row.addProperty("thou_d", now());
        user.notifications.add(row);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject success(String message, JsonObject answer) {
        answer.addProperty("Success", "True");
        if (message != null) {
            answer.addProperty("thou_msg", message);
        }
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", "False");
        answer.addProperty("thou_msg", message);
        return answer;
    }

    // AES/CBC with the key as its own IV, Base64: as ApiHelper.encryptAes and decryptAes do it
    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(key.getBytes()));
        return cipher;
    }

    private static String decrypt(String encoded, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(encoded)), StandardCharsets.UTF_8);
    }

    private static String encrypt(String plain, String key) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
        return String.format("%032x", new BigInteger(1, digest));
    }
}
