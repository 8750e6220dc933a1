/*
 * Stand-in for the game's server and the offer portal, not the real services: one small HTTP
 * server on 127.0.0.1 that answers the app's calls (apiclient.ApiInterface and the peldera
 * library's portal addresses) from the data file standin/standin-data.json, kept in memory and
 * changed by the requests (registrations, claims, deletions, missing-transaction reports).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer {

  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

  private final HttpServer server;
  private final String baseUrl;
  /**
   * The "wallet_content" and "users" objects of the data file; requests and changeGame edit this
   * live object, and only synchronized methods touch it.
   */
  private final JsonObject game;
  /**
   * The "keys" and "survey_walls" objects of the data file; the offer, transaction, report and
   * survey handlers only read it.
   */
  private final JsonObject portal;
  /**
   * Filled by missUpload and read through reports(), under the same lock as handle.
   */
  private final List<Map<String, Object>> reports = new ArrayList<>();

  private StandInServer(HttpServer server) throws IOException {
    this.server = server;
    this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("standin/standin-data.json");
    if (in == null) {
      throw new IOException("standin/standin-data.json is not on the class path");
    }
    String text;
    try {
      text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } finally {
      in.close();
    }
    // "{base}" is replaced in the raw text before parsing, so any string in the data, such as an
    // offer or image URL, points back at this server's real port.
    JsonObject data = GSON.fromJson(text.replace("{base}", baseUrl), JsonObject.class);
    game = data.getAsJsonObject("game");
    portal = data.getAsJsonObject("portal");
  }

  /** Starts the server on 127.0.0.1; port 0 takes any free port. */
  public static StandInServer start(int port) throws IOException {
    // A backlog of 0 lets the system pick its default queue length.
    HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    // The data file is read and parsed before the server starts, so a missing or broken file fails
    // start and no request is ever served without data.
    StandInServer standIn = new StandInServer(httpServer);
    // One context at "/" takes every path; handle does all routing itself. It is registered before
    // start so no request can arrive without a handler.
    httpServer.createContext("/", standIn::handle);
    httpServer.start();
    return standIn;
  }

  public static void main(String[] args) throws IOException {
    // Defaults to port 8080; an argument that is not a number makes parseInt throw before anything
    // starts.
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    StandInServer standIn = start(port);
    System.out.println(standIn.baseUrl());
  }

  /** For example "http://127.0.0.1:8080", without a trailing "/". */
  public String baseUrl() {
    return baseUrl;
  }

  public void stop() {
    // A delay of 0 closes the listener without waiting for exchanges still running.
    server.stop(0);
  }

  /** The missing-transaction reports received so far, oldest first. */
  public synchronized List<Map<String, Object>> reports() {
    // A new list, so callers cannot add to or remove from the stored reports; the report maps
    // inside it are the same objects.
    return new ArrayList<>(reports);
  }

  /** Changes the game's server data (wallet_content, users) between requests; later replies use it. */
  public synchronized void changeGame(Consumer<JsonObject> change) {
    // The consumer receives the live object, not a copy, and runs under the lock that handle
    // holds, so a change never lands in the middle of a request.
    change.accept(game);
  }

  /**
   * Synchronized, so requests are handled one at a time and every read and change of game, portal
   * and reports is serialized.
   */
  private synchronized void handle(HttpExchange ex) throws IOException {
    try {
      byte[] body = ex.getRequestBody().readAllBytes();
      String path = ex.getRequestURI().getPath();
      String method = ex.getRequestMethod();
      // URL query parameters go in first and form-body fields only fill names not already present,
      // so the URL wins: "?USER_ID=a" with a body "USER_ID=b" keeps "a".
      Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
      String contentType = ex.getRequestHeaders().getFirst("Content-Type");
      if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
        for (Map.Entry<String, String> e : parseForm(new String(body, StandardCharsets.UTF_8)).entrySet()) {
          query.putIfAbsent(e.getKey(), e.getValue());
        }
      }
      // The Action header chooses between operations that share one path, such as "new" and
      // "claim" on POST "/".
      String action = ex.getRequestHeaders().getFirst("Action");
      // For "/api/m/KEY" this gives ["", "api", "m", "KEY"], length 4; split drops trailing empty
      // strings, so "/api/m/KEY/" matches the same way.
      String[] parts = path.split("/");

      // Exact paths are tested before the split-based patterns; a request whose method does not
      // match any branch falls through to the 404.
      if (path.equals("/get_wallet_content.php") && method.equals("GET")) {
        sendJson(ex, walletContent());
      } else if (path.equals("/proxy_validation.php") && method.equals("GET")) {
        sendJson(ex, proxyValidation(ex));
      } else if (path.equals("/") && method.equals("POST")) {
        JsonObject req = jsonBody(body);
        if ("new".equals(action)) {
          sendJson(ex, register(req));
        } else if ("claim".equals(action)) {
          sendJson(ex, claimDeal(req));
        } else {
          sendJson(ex, failed("Unknown action: " + action));
        }
      } else if (path.equals("/deleteAccount.php") && method.equals("POST")) {
        sendJson(ex, deleteAccount(jsonBody(body)));
      } else if (path.equals("/taskBalance.php") && method.equals("POST")) {
        JsonObject req = jsonBody(body);
        if ("balance".equals(action)) {
          sendJson(ex, taskBalance(req));
        } else if ("claim".equals(action)) {
          sendJson(ex, claimTaskBalance(req));
        } else {
          sendJson(ex, failed("Unknown action: " + action));
        }
      } else if (path.equals("/pendingTaskBalance.php") && method.equals("POST")) {
        sendJson(ex, pendingTaskBalance(jsonBody(body)));
      } else if (parts.length == 4 && parts[1].equals("api") && parts[2].equals("m")) {
        // The offer and transaction lists answer any HTTP method, unlike the report upload and the
        // survey and image pages.
        sendJson(ex, offers(parts[3], query));
      } else if (parts.length == 4 && parts[1].equals("api") && parts[2].equals("m_transactions")) {
        sendJson(ex, transactions(parts[3], query));
      } else if (parts.length == 4 && parts[1].equals("api") && parts[2].equals("m_miss_upload")
          && method.equals("POST")) {
        sendJson(ex, missUpload(parts[3], query, contentType, body));
      } else if (parts.length == 5 && parts[1].equals("survey_widget") && parts[2].equals("w")
          && method.equals("GET")) {
        surveyWidget(ex, parts[3], parts[4]);
      } else if (parts.length == 3 && parts[1].equals("images") && parts[2].endsWith(".png")
          && method.equals("GET")) {
        // The name passed to png is the file name without ".png": "/images/coin.png" draws the
        // picture for "coin".
        send(ex, 200, "image/png", png(parts[2].substring(0, parts[2].length() - 4)));
      } else {
        send(ex, 404, "application/json; charset=utf-8",
            GSON.toJson(failed("No such address: " + method + " " + path)).getBytes(StandardCharsets.UTF_8));
      }
    } catch (RuntimeException e) {
      send(ex, 500, "application/json; charset=utf-8",
          GSON.toJson(failed("Stand-in error: " + e)).getBytes(StandardCharsets.UTF_8));
    } finally {
      // Closing in finally ends the exchange whatever branch ran or threw.
      ex.close();
    }
  }

  // ---- The game's server ----

  private JsonObject walletContent() {
    // A deep copy, so the stored wallet content cannot be altered through the reply.
    return game.getAsJsonObject("wallet_content").deepCopy();
  }

  private JsonObject proxyValidation(HttpExchange ex) {
    // A request carrying a Via or X-Forwarded-For header gets a failed status; the HTTP code stays
    // 200, as for every sendJson reply.
    if (ex.getRequestHeaders().containsKey("Via") || ex.getRequestHeaders().containsKey("X-Forwarded-For")) {
      return failed("Requests through a proxy or VPN are not allowed.");
    }
    return success("No proxy found.");
  }

  private JsonObject register(JsonObject req) {
    String uid = str(req, "user_id");
    String email = str(req, "email");
    // Both user_id and email must be present and non-empty; a JSON null counts as missing through
    // str.
    if (uid == null || uid.isEmpty() || email == null || email.isEmpty()) {
      return failed("Please save your wallet address and sign in first.");
    }
    JsonObject users = game.getAsJsonObject("users");
    JsonObject user = users.getAsJsonObject(uid);
    // A known user is updated: email, payment_type and version_no are overwritten while balance,
    // claims and pending records are kept.
    boolean known = user != null;
    if (!known) {
      // A new user starts with zero task balance, no claims and no pending records, the fields
      // claimDeal, taskBalance and pendingTaskBalance read.
      user = new JsonObject();
      user.addProperty("task_balance_accu", 0);
      user.add("claims", new JsonObject());
      user.add("pending_records", new JsonArray());
      users.add(uid, user);
    }
    user.addProperty("email", email);
    // A missing payment_type or version_no gives null from str, which addProperty stores as JSON
    // null.
    user.addProperty("payment_type", str(req, "payment_type"));
    user.addProperty("version_no", str(req, "version_no"));
    return success(known ? "User " + uid + " updated." : "User " + uid + " registered.");
  }

  private JsonObject claimDeal(JsonObject req) {
    JsonObject user = user(req);
    if (user == null) {
      return failed("Unknown user.");
    }
    // The claim id travels in the accessToken field and is looked up among this user's claims, so
    // a claim is found only under the user it was seeded for.
    String claimId = str(req, "accessToken");
    JsonObject claim = claimId == null ? null : user.getAsJsonObject("claims").getAsJsonObject(claimId);
    if (claim == null) {
      return failed("Unknown claim id: " + claimId);
    }
    // Each claim is accepted at most once: the first call sets claimed to true and any later call
    // gets a failed reply; the claim entry must carry "claimed" and "amount".
    if (claim.get("claimed").getAsBoolean()) {
      return failed("Claim " + claimId + " was already claimed.");
    }
    claim.addProperty("claimed", true);
    return success("Claim " + claimId + " of " + claim.get("amount").getAsString()
        + " GWEI accepted for " + user.get("email").getAsString() + ".");
  }

  private JsonObject deleteAccount(JsonObject req) {
    String uid = str(req, "user_id");
    // user(req) looks up the same user_id, so an unknown or missing id leaves the users object
    // untouched.
    if (user(req) == null) {
      return failed("Unknown user.");
    }
    // After removal every call with this id gets "Unknown user." until a "new" request registers
    // it again, then with a zero balance.
    game.getAsJsonObject("users").remove(uid);
    return success("Account " + uid + " deleted.");
  }

  private JsonObject taskBalance(JsonObject req) {
    JsonObject user = user(req);
    if (user == null) {
      return failed("Unknown user.");
    }
    // A success with no message: the reply holds only the status and the stored task_balance_accu.
    JsonObject reply = success(null);
    reply.add("task_balance_accu", user.get("task_balance_accu"));
    return reply;
  }

  private JsonObject claimTaskBalance(JsonObject req) {
    JsonObject user = user(req);
    if (user == null) {
      return failed("Unknown user.");
    }
    // BigInteger keeps large balances exact; a balance or minimum that is not a whole number makes
    // getAsBigInteger throw, which handle turns into a 500.
    BigInteger balance = user.get("task_balance_accu").getAsBigInteger();
    BigInteger min = game.getAsJsonObject("wallet_content").get("min_task_balance_claim").getAsBigInteger();
    // With min_task_balance_claim 50, a balance of 40 fails and stays at 40, while a balance of 50
    // succeeds and is reset to 0.
    if (balance.compareTo(min) < 0) {
      return failed("You need at least " + min + " to claim; your task balance is " + balance + ".");
    }
    // The whole balance is claimed at once; no part of it is kept.
    user.addProperty("task_balance_accu", 0);
    return success("Claimed " + balance + " from your task balance.");
  }

  /**
   * Failed replies carry an empty pending_records too: the app counts the records of every reply
   * that has a body before it looks at the status.
   */
  private JsonObject pendingTaskBalance(JsonObject req) {
    JsonObject user = user(req);
    JsonObject reply = user == null ? failed("Unknown user.") : success(null);
    JsonArray records = new JsonArray();
    BigDecimal balance = BigDecimal.ZERO;
    String claimTime = "";
    if (user != null) {
      // A missing or empty status keeps every record; otherwise only records whose status matches
      // it, ignoring case, are listed and summed.
      String state = str(req, "status");
      for (JsonElement e : user.getAsJsonArray("pending_records")) {
        JsonObject record = e.getAsJsonObject();
        if (state != null && !state.isEmpty() && !state.equalsIgnoreCase(record.get("status").getAsString())) {
          continue;
        }
        records.add(record.deepCopy());
        // BigDecimal keeps fractional rewards exact: kept rewards 0.5 and 1.25 give a
        // pending_balance of 1.75.
        balance = balance.add(record.get("reward").getAsBigDecimal());
        String time = record.get("pending_claim_time").getAsString();
        // The smallest pending_claim_time string among the kept records wins, compared as text;
        // with no record kept it stays "".
        if (claimTime.isEmpty() || time.compareTo(claimTime) < 0) {
          claimTime = time;
        }
      }
      // pending_balance and pending_claim_time are only added for a known user; a failed reply has
      // just status, message and the empty list.
      reply.addProperty("pending_balance", balance);
      reply.addProperty("pending_claim_time", claimTime);
    }
    reply.add("pending_records", records);
    return reply;
  }

  private JsonObject user(JsonObject req) {
    String uid = str(req, "user_id");
    // Null when user_id is missing, JSON null, or not in the users object.
    return uid == null ? null : game.getAsJsonObject("users").getAsJsonObject(uid);
  }

  // ---- The offer portal ----

  private JsonObject offers(String key, Map<String, String> query) throws IOException {
    // The app key is the last path segment; the key is checked before USER_ID, so an unknown key
    // fails even without a user id.
    JsonObject app = portal.getAsJsonObject("keys").getAsJsonObject(key);
    String uid = query.get("USER_ID");
    if (app == null) {
      return failed("Unknown app key: " + key);
    }
    if (uid == null || uid.isEmpty()) {
      return failed("USER_ID is missing.");
    }
    JsonObject reply = new JsonObject();
    reply.add("currency_name", app.get("currency_name"));
    JsonArray offers = new JsonArray();
    for (JsonElement e : app.getAsJsonArray("offers")) {
      // Each offer is copied before its URL is rewritten, so the stored template keeps "{user}"
      // for later requests.
      JsonObject offer = e.getAsJsonObject().deepCopy();
      // URLEncoder uses form encoding, so a user id "a b" goes into the URL as "a+b".
      offer.addProperty("offer_url",
          offer.get("offer_url").getAsString().replace("{user}", URLEncoder.encode(uid, "UTF-8")));
      offers.add(offer);
    }
    reply.add("offers", offers);
    return reply;
  }

  private JsonObject transactions(String key, Map<String, String> query) {
    JsonObject app = portal.getAsJsonObject("keys").getAsJsonObject(key);
    String uid = query.get("USER_ID");
    if (app == null) {
      return failed("Unknown app key: " + key);
    }
    if (uid == null || uid.isEmpty()) {
      return failed("USER_ID is missing.");
    }
    JsonObject reply = new JsonObject();
    reply.add("currency_name", app.get("currency_name"));
    // A user with no stored list gets an empty transactions array rather than a failed reply.
    JsonArray list = app.getAsJsonObject("transactions").getAsJsonArray(uid);
    reply.add("transactions", list == null ? new JsonArray() : list.deepCopy());
    return reply;
  }

  private JsonObject missUpload(String key, Map<String, String> query, String contentType, byte[] body) {
    JsonObject app = portal.getAsJsonObject("keys").getAsJsonObject(key);
    if (app == null) {
      return failed("Unknown app key: " + key);
    }
    String uid = query.get("USER_ID");
    String transId = query.get("trans_id");
    // The reported transaction must be in that user's list under that app key; USER_ID and
    // trans_id come from the query or a form body, not from the multipart fields.
    JsonArray list = uid == null ? null : app.getAsJsonObject("transactions").getAsJsonArray(uid);
    boolean found = false;
    if (list != null) {
      for (JsonElement e : list) {
        // The loop scans the whole list; each transaction entry must carry a trans_id.
        found |= e.getAsJsonObject().get("trans_id").getAsString().equals(transId);
      }
    }
    if (!found) {
      return failed("Unknown transaction " + transId + " for user " + uid + ".");
    }
    Map<String, String> fields = new LinkedHashMap<>();
    List<Map<String, Object>> files = new ArrayList<>();
    // Parsed only after the transaction check; a body that is not multipart leaves fields empty,
    // which then fails on wEmail.
    parseMultipart(contentType, body, fields, files);
    String email = fields.get("wEmail");
    if (email == null || email.trim().isEmpty()) {
      return failed("wEmail is missing.");
    }
    Map<String, Object> report = new LinkedHashMap<>();
    report.put("key", key);
    report.put("user_id", uid);
    report.put("trans_id", transId);
    report.put("email", email);
    report.put("description", fields.get("wDesc"));
    report.put("files", files);
    // Only file metadata is stored, never file contents.
    reports.add(report);
    return success("Received report for " + transId + " with " + files.size() + " screenshots");
  }

  private void surveyWidget(HttpExchange ex, String token, String uid) throws IOException {
    // The path "/survey_widget/w/TOKEN/UID" supplies the wall token and the user id.
    JsonObject wall = portal.getAsJsonObject("survey_walls").getAsJsonObject(token);
    StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>");
    // An unknown token gets an HTML 404 page, not a JSON reply.
    if (wall == null) {
      html.append("Unknown survey wall</title></head><body><h1>Unknown survey wall</h1><p>No survey wall for token ")
          .append(escape(token)).append(".</p></body></html>\n");
      send(ex, 404, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
      return;
    }
    // Values from the data and from the path are HTML-escaped before they go into the page.
    String name = escape(wall.get("name").getAsString());
    html.append(name).append("</title></head><body><h1>").append(name).append("</h1><p>Surveys for user ")
        .append(escape(uid)).append("</p><ul>");
    for (JsonElement e : wall.getAsJsonArray("surveys")) {
      JsonObject survey = e.getAsJsonObject();
      html.append("<li>").append(escape(survey.get("title").getAsString())).append(" (")
          .append(survey.get("minutes").getAsInt()).append(" min, ")
          .append(survey.get("reward").getAsInt()).append(" coins)</li>");
    }
    html.append("</ul></body></html>\n");
    send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
  }

  // ---- Helpers ----

  private static JsonObject success(String message) {
    JsonObject o = new JsonObject();
    o.addProperty("status", "success");
    if (message != null) {
      o.addProperty("message", message);
    }
    return o;
  }

  /**
   * A failed reply always carries a message; success adds one only when it is non-null.
   */
  private static JsonObject failed(String message) {
    JsonObject o = new JsonObject();
    o.addProperty("status", "failed");
    o.addProperty("message", message);
    return o;
  }

  private static String str(JsonObject o, String name) {
    JsonElement e = o.get(name);
    // A missing field and a JSON null both give null; an object or array value makes getAsString
    // throw.
    return e == null || e.isJsonNull() ? null : e.getAsString();
  }

  private static JsonObject jsonBody(byte[] body) {
    JsonObject o = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
    // An empty body parses to null, which becomes an empty object, so the handlers see every field
    // as missing rather than throwing.
    return o == null ? new JsonObject() : o;
  }

  private static Map<String, String> parseForm(String raw) {
    Map<String, String> map = new LinkedHashMap<>();
    if (raw == null || raw.isEmpty()) {
      return map;
    }
    for (String pair : raw.split("&")) {
      // A pair without "=" maps its name to ""; a repeated name keeps its last value.
      int eq = pair.indexOf('=');
      String name = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      // URLDecoder turns "+" into a space and %xx escapes into UTF-8 characters.
      map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
    return map;
  }

  /**
   * Splits a multipart/form-data body at its boundary lines: parts without a filename go to
   * fields, parts with one to files as {field, filename, content_type, size}.
   */
  private static void parseMultipart(String contentType, byte[] body, Map<String, String> fields,
      List<Map<String, Object>> files) {
    if (contentType == null || !contentType.startsWith("multipart/form-data")) {
      return;
    }
    int at = contentType.indexOf("boundary=");
    if (at < 0) {
      return;
    }
    // The boundary runs from "boundary=" to the next ";" and is trimmed; surrounding quotes are
    // then stripped.
    String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].trim();
    if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
      boundary = boundary.substring(1, boundary.length() - 1);
    }
    // The first delimiter is searched without a leading CRLF because the body starts with it.
    byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    // Later delimiters include the CRLF before them, so that CRLF is not counted as part data.
    byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    int pos = indexOf(body, delimiter, 0);
    while (pos >= 0) {
      int start = pos + delimiter.length;
      // "--" right after a delimiter marks the closing boundary and ends parsing.
      if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
        return;
      }
      // Skips two bytes on the assumption that a CRLF follows each boundary line.
      start += 2; // the CRLF after the boundary line
      int end = indexOf(body, nextDelimiter, start);
      if (end < 0) {
        return;
      }
      int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
      // Headers must end before the next delimiter; otherwise the rest of the body is not parsed.
      if (headersEnd < 0 || headersEnd > end) {
        return;
      }
      String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
      int dataStart = headersEnd + 4;
      String name = null;
      String filename = null;
      String partType = null;
      for (String line : headers.split("\r\n")) {
        String lower = line.toLowerCase();
        if (lower.startsWith("content-disposition:")) {
          name = param(line, "name");
          filename = param(line, "filename");
        } else if (lower.startsWith("content-type:")) {
          partType = line.substring("content-type:".length()).trim();
        }
      }
      // Parts without a name in their Content-Disposition are skipped.
      if (name != null) {
        if (filename == null) {
          fields.put(name, new String(body, dataStart, end - dataStart, StandardCharsets.UTF_8));
        } else {
          Map<String, Object> file = new LinkedHashMap<>();
          file.put("field", name);
          file.put("filename", filename);
          file.put("content_type", partType);
          // The size excludes the CRLF before the next delimiter: data "abc" followed by "\r\n--B"
          // gives 3.
          file.put("size", end - dataStart);
          files.add(file);
        }
      }
      // Moves past that CRLF onto the next "--boundary", so the next pass starts exactly at a
      // delimiter without searching again.
      pos = end + 2;
    }
  }

  /** The quoted value of name="..." in a Content-Disposition line; filename= is not name=. */
  private static String param(String line, String name) {
    for (String piece : line.split(";")) {
      String p = piece.trim();
      if (p.startsWith(name + "=")) {
        String v = p.substring(name.length() + 1);
        // Quotes are stripped only when the value both starts and ends with one.
        return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
      }
    }
    return null;
  }

  /**
   * A plain byte-by-byte search; it returns -1 when the pattern is longer than what remains after
   * from.
   */
  private static int indexOf(byte[] data, byte[] pattern, int from) {
    outer:
    for (int i = from; i <= data.length - pattern.length; i++) {
      for (int j = 0; j < pattern.length; j++) {
        if (data[i + j] != pattern[j]) {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }

  private static String escape(String s) {
    // "&" is replaced first, so the "&" inside the entities added afterwards is not escaped a
    // second time.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  /**
   * A 48 x 48 RGB PNG: a square in a colour taken from the name, on a white border, so each image
   * name gets its own picture.
   */
  static byte[] png(String name) throws IOException {
    int size = 48;
    // The low 24 bits of the name's hashCode become the colour, so the same name always gives the
    // same picture.
    int rgb = name.hashCode() & 0xFFFFFF;
    ByteArrayOutputStream raw = new ByteArrayOutputStream();
    for (int y = 0; y < size; y++) {
      // Each PNG scanline starts with a filter-type byte, so the raw data is 48 rows of 1 + 48 × 3
      // bytes, 6960 bytes in all.
      raw.write(0); // filter: none
      for (int x = 0; x < size; x++) {
        // A border 4 pixels wide stays white, leaving a 40 × 40 coloured square.
        boolean border = x < 4 || y < 4 || x >= size - 4 || y >= size - 4;
        raw.write(border ? 0xFF : (rgb >> 16) & 0xFF);
        raw.write(border ? 0xFF : (rgb >> 8) & 0xFF);
        raw.write(border ? 0xFF : rgb & 0xFF);
      }
    }
    ByteArrayOutputStream idat = new ByteArrayOutputStream();
    // DeflaterOutputStream writes the zlib format that PNG image data uses; close finishes the
    // stream so idat is complete.
    DeflaterOutputStream deflater = new DeflaterOutputStream(idat);
    deflater.write(raw.toByteArray());
    deflater.close();

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
    ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
    DataOutputStream header = new DataOutputStream(ihdr);
    header.writeInt(size);
    header.writeInt(size);
    header.write(new byte[] {8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter, no interlace
    chunk(out, "IHDR", ihdr.toByteArray());
    chunk(out, "IDAT", idat.toByteArray());
    chunk(out, "IEND", new byte[0]);
    return out.toByteArray();
  }

  private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
    DataOutputStream d = new DataOutputStream(out);
    byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
    // Each chunk is a 4-byte length, the type, the data, then a CRC-32 over the type and data but
    // not the length.
    d.writeInt(data.length);
    d.write(typeBytes);
    d.write(data);
    CRC32 crc = new CRC32();
    crc.update(typeBytes);
    crc.update(data);
    // The CRC is an unsigned 32-bit value held in a long; the int cast keeps its low 32 bits for
    // writing.
    d.writeInt((int) crc.getValue());
  }

  private static void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    // The exact body length is sent in the headers before the body is written.
    ex.sendResponseHeaders(code, bytes.length);
    OutputStream out = ex.getResponseBody();
    out.write(bytes);
    out.close();
  }
}
