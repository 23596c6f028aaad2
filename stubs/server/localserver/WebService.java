// Local stand-in for the app's SOAP web service (CDS_Mobile.asmx and SnapAndShare_Service.asmx):
// answers each web method the app calls from data seeded from seed.json and changed by the app's writes.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Serves web-method calls by name from an in-memory set of JSON tables that reset() reloads from
 * the seed.json resource, which also restarts row IDs at 5001. The login, date, company,
 * recent-visit and plan methods have their own queries. Methods listed in WRITES append their
 * parameters as a new row with the next ID and the time received. Such a write also decodes its
 * first base64 photo into the files map shared through the constructor. Any other method named
 * after a table returns that table's rows filtered by the parameters, except the user tables.
 */
class WebService {

    /** Methods that store their parameters as a new row and answer with the row's new ID. */
    private static final Set<String> WRITES = Set.of("InsertNewReportDAOSV5", "InsertNewReport", "InsertNewCDReport",
            "SaveCheckinPoint", "InsertNewCompany", "SaveJOB", "SaveBrandReport", "InsertLog", "startZoom_Offline",
            "endZoom_Offline", "endZoomV3", "endZoom_OS_2", "UpdatePaidIMGFromCDSMobile");
    /** The writes that GetRecentReportServer lists for a user and day. */
    private static final List<String> VISITS = List.of("SaveCheckinPoint", "InsertNewReport", "InsertNewReportDAOSV5", "InsertNewCDReport");
    private static final Gson GSON = new Gson();

    final Map<String, JsonArray> tables = new HashMap<>();
    private final Map<String, byte[]> files;
    private int nextId;

    WebService(Map<String, byte[]> files) {
        this.files = files;
        reset();
    }

    synchronized void reset() {
        tables.clear();
        try (Reader in = new InputStreamReader(WebService.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> tables.put(e.getKey(), e.getValue().getAsJsonArray()));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read seed.json", e);
        }
        nextId = 5001;
    }

    /** The text of the method's result element; an exception becomes a SOAP fault. */
    synchronized String call(String method, Map<String, String> p) throws ParseException {
        switch (method) {
            case "CheckLogin":
                return checkLogin(p.get("UserName"), p.get("Password"));
            case "GetDateTime":
                return now();
            case "GetCompanyInfoJSON_V3":
                return companies(p);
            case "GetRecentReportServer":
                return recent(p.get("USERID"), p.get("DateTime"));
            case "GetPlanData":
                Map<String, String> filter = new HashMap<>();
                filter.put("UserID", p.get("USERID"));
                filter.put("PlanDate", p.get("DateTime"));
                return GSON.toJson(select("plans", filter));
        }
        if (WRITES.contains(method)) {
            return insert(method, p);
        }
        if (tables.containsKey(method) && !method.equals("users") && !method.equals("cloudUsers")) {
            return GSON.toJson(select(method, p));
        }
        throw new IllegalArgumentException("Unknown web method " + method);
    }

    /** The user's row without the password, in a one-row array; "" when the name or password is wrong. */
    private String checkLogin(String userName, String password) {
        for (JsonElement e : tables.get("users")) {
            JsonObject user = e.getAsJsonObject();
            if (str(user, "UserName").equals(userName) && str(user, "Password").equals(password)) {
                JsonObject copy = user.deepCopy();
                copy.remove("Password");
                JsonArray result = new JsonArray();
                result.add(copy);
                return GSON.toJson(result);
            }
        }
        return "";
    }

    /** Companies within myDistanct km of the point, of the country, channel and search key when given, nearest first. */
    private String companies(Map<String, String> p) {
        double lat = Double.parseDouble(p.get("myLat"));
        double lon = Double.parseDouble(p.get("myLong"));
        double km = Double.parseDouble(p.get("myDistanct"));
        String country = p.getOrDefault("CountryID", "");
        String channel = p.getOrDefault("ChannelID", "");
        String key = p.getOrDefault("key_search", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : tables.get("companies")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            double distance;
            try {
                distance = distanceKm(lat, lon, Double.parseDouble(str(c, "Lat")), Double.parseDouble(str(c, "Long")));
            } catch (NumberFormatException noPosition) {
                continue;
            }
            String text = (str(c, "CompanyName") + " " + str(c, "Street") + " " + str(c, "Address")).toLowerCase(Locale.ROOT);
            if (distance <= km && (country.isEmpty() || country.equals(str(c, "Country")))
                    && (channel.isEmpty() || channel.equals(str(c, "Channel"))) && text.contains(key)) {
                c.addProperty("Distanct", String.format(Locale.ROOT, "%.3f", distance));
                found.add(c);
            }
        }
        found.sort(Comparator.comparingDouble(c -> Double.parseDouble(str(c, "Distanct"))));
        return GSON.toJson(found);
    }

    /** Check-ins and reports that userId saved on day (dd/MM/yyyy). */
    private String recent(String userId, String day) throws ParseException {
        String isoDay = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).parse(day));
        JsonArray result = new JsonArray();
        for (String method : VISITS) {
            for (JsonElement e : tables.getOrDefault(method, new JsonArray())) {
                JsonObject row = e.getAsJsonObject();
                String when = str(row, "VisitDate").matches("\\d{4}-\\d{2}-\\d{2}.*") ? str(row, "VisitDate") : str(row, "Received");
                if (!str(row, "CreatedBy").equals(userId) || !when.startsWith(isoDay)) {
                    continue;
                }
                boolean visit = row.has("CompanyID");
                JsonObject company = find("companies", "CompanyID", str(row, "CompanyID"));
                JsonObject item = new JsonObject();
                item.addProperty("UnitID", visit ? str(row, "CompanyID") : str(row, "ID"));
                item.addProperty("UnitType", visit ? "V" : "BackHome".equals(str(row, "TransDestination")) ? "H" : "C");
                item.addProperty("ReportName", company != null ? str(company, "CompanyName") : str(row, "TransDestination"));
                item.addProperty("VisitDate", when.substring(0, 10));
                item.addProperty("VisitTime", when.length() >= 19 ? when.substring(11, 19) : "");
                item.addProperty("Photos", str(row, "Photos"));
                result.add(item);
            }
        }
        return GSON.toJson(result);
    }

    /** Stores the call as a row; its first photo is kept as a file the row's Photos link serves. */
    private String insert(String method, Map<String, String> p) {
        String id = String.valueOf(nextId++);
        JsonObject row = new JsonObject();
        p.forEach(row::addProperty);
        row.addProperty("ID", id);
        row.addProperty("Received", now());
        String photo = p.get("compress64");
        if (method.equals("UpdatePaidIMGFromCDSMobile")) {
            photo = str(JsonParser.parseString(p.get("JSONString")).getAsJsonObject(), "IMGEncrytp");
        }
        if (photo != null && !photo.isEmpty()) {
            String path = "/upload/" + method + "/" + id + ".jpg";
            files.put(path, Base64.getMimeDecoder().decode(photo.split("\\|")[0]));
            row.addProperty("Photos", "https://service.example" + path);
        }
        tables.computeIfAbsent(method, k -> new JsonArray()).add(row);
        if (method.equals("InsertNewCompany")) {
            tables.get("companies").add(company(id, p));
        }
        return id;
    }

    /** A company row, with every field the seeded ones have, from an InsertNewCompany call. */
    private JsonObject company(String id, Map<String, String> p) {
        JsonObject c = new JsonObject();
        for (String field : tables.get("companies").get(0).getAsJsonObject().keySet()) {
            c.addProperty(field, p.getOrDefault(field, ""));
        }
        JsonObject channel = find("GetChannel", "ChannelName", p.get("Channel"));
        channel = channel != null ? channel : find("GetChannel", "ChannelID", p.get("Channel"));
        JsonObject country = find("GetCountryList", "CountryID", p.get("CountryID"));
        c.addProperty("CompanyID", id);
        c.addProperty("JobCompanyID", p.getOrDefault("JobCompanyID", "0")); // "0": no job
        c.addProperty("AddressMain", p.getOrDefault("Address", ""));
        c.addProperty("District", p.getOrDefault("Tumbon", ""));
        c.addProperty("PostCode", p.getOrDefault("Postcode", ""));
        c.addProperty("OfficeTel", p.getOrDefault("TelNo", ""));
        c.addProperty("Country", p.getOrDefault("CountryID", ""));
        c.addProperty("CountryName", country != null ? str(country, "CountryName") : "");
        c.addProperty("Channel", channel != null ? str(channel, "ChannelID") : "");
        c.addProperty("ChannelName", channel != null ? str(channel, "ChannelName") : p.getOrDefault("Channel", ""));
        return c;
    }

    /** Rows whose fields equal the given values; values that are empty, or name no field, don't filter. */
    private JsonArray select(String table, Map<String, String> filter) {
        JsonArray result = new JsonArray();
        for (JsonElement e : tables.get(table)) {
            boolean match = true;
            for (Map.Entry<String, String> f : filter.entrySet()) {
                JsonObject row = e.getAsJsonObject();
                if (f.getValue() != null && !f.getValue().isEmpty() && row.has(f.getKey()) && !str(row, f.getKey()).equals(f.getValue())) {
                    match = false;
                }
            }
            if (match) {
                result.add(e);
            }
        }
        return result;
    }

    private JsonObject find(String table, String field, String value) {
        for (JsonElement e : tables.getOrDefault(table, new JsonArray())) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(a));
    }
}
