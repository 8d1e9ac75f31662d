/*
 * Stand-in for the school's server (mapp6.php), which can't be had here. It listens on 127.0.0.1,
 * keeps its store in memory, loaded from school-data.json and the images folder beside it, and
 * answers every api_name that the app sends; the README describes it under "Stand-ins". SMS and
 * mails are not sent: they are written to standard output and kept in the outboxes below.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SchoolServer {
    public static final String URL_PROPERTY = "neverskip.server.url";
    public static final Path DATA_FILE = Paths.get("stubs", "server", "school-data.json");
    private static final String API_PATH = "/api/mapp6.php";
    private static final String IMAGE_PATH = "/images/";
    private static final Pattern PART_NAME = Pattern.compile("name=\\s*\"([^\"]*)\"");

    /** An SMS that was "sent": the number and the activation code in it. */
    public static class Sms {
        public final String number;
        public final String code;

        Sms(String number, String code) {
            this.number = number;
            this.code = code;
        }
    }

    /** A mail that was "sent", with the names of the people whose data it carries. */
    public static class Mail {
        public final String to;
        public final String notes;
        public final String inputType;
        public final String groupId;
        public final String userId;
        public final List<String> people;

        Mail(String to, String notes, String inputType, String groupId, String userId, List<String> people) {
            this.to = to;
            this.notes = notes;
            this.inputType = inputType;
            this.groupId = groupId;
            this.userId = userId;
            this.people = people;
        }
    }

    static class Store {
        Map<String, List<String>> phones;
        List<School> schools;
    }

    static class School {
        String sch_id, sch_name, sch_locat, sch_logo;
        JsonArray lang_dat;
        List<Group> classes, departments;
        List<Person> people;
    }

    static class Group {
        String ids, name;
    }

    static class Person {
        String con_id, con_code, con_Name, con_desc, group, dob, b_grp, mob_no, admno, photo;
        List<Doc> docs = new ArrayList<>();
    }

    static class Doc {
        String refid, file;

        Doc(String refid, String file) {
            this.refid = refid;
            this.file = file;
        }
    }

    public final List<Sms> smsOutbox = new CopyOnWriteArrayList<>();
    public final List<Mail> mailOutbox = new CopyOnWriteArrayList<>();

    private final Store store;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> phoneByKey = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer httpServer;
    private final String origin;
    private int nextId = 1;

    public SchoolServer(int port, Path dataFile) throws IOException {
        store = new Gson().fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), Store.class);
        try (Stream<Path> files = Files.list(dataFile.resolveSibling("images"))) {
            for (Path file : files.collect(Collectors.toList())) {
                images.put(file.getFileName().toString(), Files.readAllBytes(file));
            }
        }
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext(API_PATH, this::handleApi);
        httpServer.createContext(IMAGE_PATH, this::handleImage);
        httpServer.setExecutor(Executors.newCachedThreadPool());
        origin = "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    /** A started stand-in on the port of the URL that the app is pointed at. */
    public static SchoolServer startForApp() throws IOException {
        SchoolServer server = new SchoolServer(URI.create(System.getProperty(URL_PROPERTY)).getPort(), DATA_FILE);
        server.httpServer.start();
        return server;
    }

    public void stop() {
        httpServer.stop(0);
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(IMAGE_PATH.length());
        byte[] image = images.get(name);
        if (image == null) {
            send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, URLConnection.guessContentTypeFromName(name), image);
        }
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject answer;
        try {
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                answer = upload(contentType.substring(contentType.indexOf("boundary=") + 9), body);
            } else {
                answer = answer(JsonParser.parseString(formField(body, "data")).getAsJsonObject());
            }
        } catch (RuntimeException e) {
            answer = error("Bad request: " + e);
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String formField(byte[] body, String name) {
        for (String pair : new String(body, StandardCharsets.US_ASCII).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        throw new IllegalArgumentException("no field " + name);
    }

    private static String text(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : "";
    }

    private synchronized JsonObject answer(JsonObject request) {
        String api = text(request, "api_name");
        switch (api) {
            case "appRegistration":
                return sendCode(text(request, "rmn_no"), false);
            case "resendActivation":
                return sendCode(text(request, "rmn_no"), true);
            case "appActivation":
                return activate(text(request, "rmn_no"), text(request, "act_code"));
            default:
                break;
        }
        String phone = phoneByKey.get(text(request, "inst_key"));
        if (phone == null) {
            return error("This installation is not activated");
        }
        if (api.equals("getSchoolList")) {
            return schoolList(phone);
        }
        School school = schoolOf(phone, text(request, "sch_id"));
        if (school == null) {
            return error("No such school for this phone");
        }
        switch (api) {
            case "getIDdashbordData":
                return dashboard(school);
            case "getStudentList_v2":
                return people(school, "SD", text(request, "class_sec"), text(request, "photo_req"));
            case "getStaffList":
                return people(school, "ST", text(request, "roll_id"), text(request, "photo_req"));
            case "getIndividualStudentStaffDetails":
                return details(school, text(request, "usr_id"), text(request, "usr_typ"));
            case "removeStudentDocs":
                return removeDoc(school, text(request, "refid"));
            case "sendEmail":
                return mail(school, request);
            default:
                return error("Unknown api_name " + api);
        }
    }

    private JsonObject sendCode(String phone, boolean resend) {
        if (!store.phones.containsKey(phone)) {
            return error("This mobile number is not registered with the school");
        }
        String code = pendingCodes.get(phone);
        if (!resend || code == null) {
            code = String.format("%06d", random.nextInt(1000000));
            pendingCodes.put(phone, code);
        }
        smsOutbox.add(new Sms(phone, code));
        System.out.println("[school server] SMS to " + phone + ": your activation code is " + code);
        return success(new JsonObject());
    }

    private JsonObject activate(String phone, String code) {
        if (code.isEmpty() || !code.equals(pendingCodes.get(phone))) {
            return error("The activation code is not valid");
        }
        pendingCodes.remove(phone);
        String key = UUID.randomUUID().toString();
        phoneByKey.put(key, phone);
        JsonObject data = new JsonObject();
        data.addProperty("ins_key", key);
        return success(data);
    }

    private JsonObject schoolList(String phone) {
        JsonArray list = new JsonArray();
        for (String id : store.phones.get(phone)) {
            School school = school(id);
            JsonObject item = new JsonObject();
            item.addProperty("sch_id", school.sch_id);
            item.addProperty("sch_name", school.sch_name);
            item.addProperty("sch_locat", school.sch_locat);
            item.add("lang_dat", school.lang_dat);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("sch_list_show", list.size() > 1 ? "Y" : "N");
        data.add("sch_list_data", list);
        return success(data);
    }

    private School school(String id) {
        for (School school : store.schools) {
            if (school.sch_id.equals(id)) {
                return school;
            }
        }
        return null;
    }

    private School schoolOf(String phone, String id) {
        return store.phones.get(phone).contains(id) ? school(id) : null;
    }

    private JsonObject dashboard(School school) {
        JsonObject students = counts(school, "SD", school.classes, "clslist");
        students.add("stu_tot", students.remove("tot"));
        JsonObject staff = counts(school, "ST", school.departments, "stafflist");
        staff.add("sta_tot", staff.remove("tot"));
        JsonObject data = new JsonObject();
        data.addProperty("sch_name", school.sch_name);
        data.addProperty("sch_logo", imageUrl(school.sch_logo));
        data.add("stud_data", students);
        data.add("staff_data", staff);
        return success(data);
    }

    /** Totals for one kind of person, and a row per class or department, counted from the people. */
    private JsonObject counts(School school, String type, List<Group> groups, String listName) {
        JsonArray rows = new JsonArray();
        for (Group group : groups) {
            JsonObject row = count(select(school, type, group.ids, "A"));
            row.remove("tot");
            row.addProperty("name", group.name);
            row.addProperty("ids", group.ids);
            rows.add(row);
        }
        JsonObject totals = count(select(school, type, "0", "A"));
        totals.add(listName, rows);
        return totals;
    }

    private static JsonObject count(List<Person> people) {
        long withPhoto = people.stream().filter(person -> person.photo != null).count();
        JsonObject counts = new JsonObject();
        counts.addProperty("tot", String.valueOf(people.size()));
        counts.addProperty("wpt", String.valueOf(withPhoto));
        counts.addProperty("npt", String.valueOf(people.size() - withPhoto));
        return counts;
    }

    /**
     * People of one kind ("SD" or "ST") in the given classes or departments ("0" for all, else ids
     * separated by commas), with a photo ("Y"), without one ("N") or either ("A").
     */
    private static List<Person> select(School school, String type, String groupIds, String photo) {
        List<String> groups = Arrays.asList(groupIds.split(","));
        return school.people.stream()
                .filter(person -> person.con_code.equals(type))
                .filter(person -> groupIds.equals("0") || groups.contains(person.group))
                .filter(person -> photo.equals("Y") ? person.photo != null : !photo.equals("N") || person.photo == null)
                .collect(Collectors.toList());
    }

    private JsonObject people(School school, String type, String groupIds, String photo) {
        JsonArray list = new JsonArray();
        for (Person person : select(school, type, groupIds, photo)) {
            list.add(personJson(school, person));
        }
        JsonObject data = new JsonObject();
        data.add("con_list", list);
        return success(data);
    }

    private JsonObject personJson(School school, Person person) {
        String group = groupName(person.con_code.equals("SD") ? school.classes : school.departments, person.group);
        JsonObject json = new JsonObject();
        json.addProperty("con_id", person.con_id);
        json.addProperty("con_Name", person.con_Name);
        json.addProperty("con_code", person.con_code);
        json.addProperty("con_desc", person.con_code.equals("SD") ? group : person.con_desc);
        json.addProperty("dob", person.dob);
        json.addProperty("prof_img", person.photo == null ? "" : imageUrl(person.photo));
        json.addProperty("mob_no", person.mob_no);
        json.addProperty("b_grp", person.b_grp);
        json.addProperty("admno", person.admno == null ? "" : person.admno);
        json.addProperty("cls_sec", person.con_code.equals("SD") ? group : "");
        json.addProperty("dept", person.con_code.equals("ST") ? group : "");
        json.addProperty("isPhoto", person.photo == null ? "N" : "Y");
        return json;
    }

    private static String groupName(List<Group> groups, String ids) {
        return groups.stream().filter(group -> group.ids.equals(ids)).map(group -> group.name).findFirst().orElse("");
    }

    private Person person(School school, String id, String type) {
        for (Person person : school.people) {
            if (person.con_id.equals(id) && (type.isEmpty() || person.con_code.equals(type))) {
                return person;
            }
        }
        return null;
    }

    private JsonObject details(School school, String id, String type) {
        Person person = person(school, id, type);
        if (person == null) {
            return error("No such person");
        }
        JsonObject data = personJson(school, person);
        JsonArray files = new JsonArray();
        for (Doc doc : person.docs) {
            JsonObject file = new JsonObject();
            file.addProperty("refid", doc.refid);
            file.addProperty("img_path", imageUrl(doc.file));
            files.add(file);
        }
        data.add("file_list", files);
        return success(data);
    }

    private JsonObject removeDoc(School school, String refid) {
        for (Person person : school.people) {
            if (person.docs.removeIf(doc -> doc.refid.equals(refid))) {
                return success(new JsonObject());
            }
        }
        return error("No such document");
    }

    /**
     * The people a report covers: the one person whose id is user_id, else those of input_type in
     * the group_id and user_id groups ("0" for all).
     */
    private JsonObject mail(School school, JsonObject request) {
        String type = text(request, "input_type");
        String groupId = text(request, "group_id");
        String userId = text(request, "user_id");
        Person one = person(school, userId, type);
        List<Person> covered = one != null ? List.of(one) : select(school, type, groupId, "A").stream()
                .filter(person -> userId.equals("0") || Arrays.asList(userId.split(",")).contains(person.group))
                .collect(Collectors.toList());
        List<String> names = covered.stream().map(person -> person.con_Name).collect(Collectors.toList());
        Mail mail = new Mail(text(request, "email_id"), text(request, "notes"), type, groupId, userId, names);
        mailOutbox.add(mail);
        System.out.println("[school server] mail to " + mail.to + " (" + school.sch_name + ", " + type + "): "
                + mail.notes + " " + names);
        return success(new JsonObject());
    }

    /**
     * A multipart upload: the "data" part holds the request, the files follow as img_files[i].
     * saveStaffStudataV1 makes the first file the person's photo, saveStudentDocs adds each file to
     * their documents.
     */
    private synchronized JsonObject upload(String boundary, byte[] body) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject request = null;
        List<String[]> files = new ArrayList<>();
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
            if (!name.find()) {
                continue;
            }
            String content = part.substring(headerEnd + 4, part.lastIndexOf("\r\n"));
            if (name.group(1).equals("data")) {
                request = JsonParser.parseString(new String(content.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8).trim()).getAsJsonObject();
            } else {
                Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
                files.add(new String[]{fileName.find() ? fileName.group(1) : "file", content});
            }
        }
        if (request == null || !phoneByKey.containsKey(text(request, "inst_key"))) {
            return uploadError("R", "This installation is not activated");
        }
        School school = schoolOf(phoneByKey.get(text(request, "inst_key")), text(request, "sch_id"));
        Person person = school == null ? null : person(school, text(request, "usr_id"), text(request, "usr_typ"));
        if (person == null) {
            return uploadError("A", "No such person");
        }
        if (files.isEmpty()) {
            return uploadError("A", "No file was received");
        }
        String api = text(request, "api_name");
        if (!api.equals("saveStaffStudataV1") && !api.equals("saveStudentDocs")) {
            return uploadError("A", "Unknown api_name " + api);
        }
        for (String[] file : files) {
            String stored = "upload_" + nextId++ + file[0].substring(Math.max(0, file[0].lastIndexOf('.')));
            images.put(stored, file[1].getBytes(StandardCharsets.ISO_8859_1));
            if (api.equals("saveStaffStudataV1")) {
                person.photo = stored;
                break;
            }
            person.docs.add(new Doc("U" + nextId++, stored));
        }
        return success(new JsonObject());
    }

    private String imageUrl(String name) {
        return origin + IMAGE_PATH + name;
    }

    private static JsonObject success(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("res_stat", "S");
        answer.add("res_data", data);
        return answer;
    }

    private static JsonObject error(String description) {
        JsonObject data = new JsonObject();
        data.addProperty("err_code", "1");
        data.addProperty("err_desc", description);
        JsonObject answer = new JsonObject();
        answer.addProperty("res_stat", "E");
        answer.add("res_data", data);
        return answer;
    }

    private static JsonObject uploadError(String action, String description) {
        JsonObject answer = error(description);
        answer.getAsJsonObject("res_data").addProperty("err_action", action);
        return answer;
    }
}
