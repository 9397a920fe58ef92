/*
 * Stand-in for the app's backend (203.0.113.10:8067 for the mobile API, :8100 for the update
 * check), which can't be had here. It serves the contract of shared/server-api.md on 127.0.0.1,
 * from the seed data in seed.json beside it, and keeps what is posted in memory: it checks
 * passwords, SMS codes and session keys, stores requests, check-ins and uploads, and answers from
 * what it holds. It also serves the files it hands out (sample photos, uploads, the update file).
 * Start: java -cp <classes and gson> server.Backend [folder of seed.json]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Requests on either port go through handle. A path under /files/ is read from the seed's files
 * folder or the upload folder. A path ending in android.php gets the update answer. Any other path
 * is routed by its act and op query values, with the request body parsed as a form. Apart from
 * login, sendsms and reg, each call needs a key from an earlier login. Every JSON reply, failures
 * included, goes out with HTTP status 200 and a code of 200 or 1. Handlers run inside synchronized
 * (this), so the in-memory maps and lists are touched by one request at a time.
 */
public class Backend {

	public static final int API_PORT = 8067;
	public static final int UPDATE_PORT = 8100;

	static class Member {
		String mobile, pwd, member_name, member_job, leader;
		List<String> stores = new ArrayList<String>();
	}

	static class Store {
		String store_code, si_name, si_address, city, plan_go_num, lat, lng;
	}

	static class JobDef {
		String task_id, task_name, task_type, desc, wuxiao, pics;
		String[] options;
	}

	static class Shift {
		String sche_order, work_start, work_end, meal_start, meal_end, company, is_w_clothes;
	}

	static class Message {
		String message_content, time;
	}

	static class Update {
		String ver, file;
	}

	static class Seed {
		List<Member> members;
		List<Store> stores;
		JsonObject tasks;
		Map<String, List<JobDef>> jobs;
		Map<String, List<JobDef>> dynamic;
		Map<String, List<Shift>> schedules;
		List<Message> messages;
		Update update;
	}

	/** One member's work on one task at one store on one day: the mti_id of its jobs. */
	static class Visit {
		String id, mobile, tem_id, store_code, date;
	}

	private final Gson gson = new Gson();
	private final Path dir;
	private final Path uploads;
	private HttpServer api, update;
	private Seed seed;
	/** The last SMS code sent to each mobile: the SMS gateway's part. */
	public final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final List<Visit> visits = new ArrayList<Visit>();
	/** What was posted for each done job, under "mti_id:task_inid", with the time it was done as "uptime". */
	public final Map<String, Map<String, String>> done = new HashMap<String, Map<String, String>>();
	private final List<Map<String, Object>> overtimes = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> adjusts = new ArrayList<Map<String, Object>>();
	/** What came in through feedback: its topics and the names of its pictures. */
	public final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	private int nextId = 1;

	public Backend(Path dir) throws IOException {
		this.dir = dir;
		// Uploads go to a new temporary folder on each construction. find looks there only after
		// the seed's files folder, so a seed file wins over an upload with the same name.
		this.uploads = Files.createTempDirectory("icheck-uploads");
		reset();
	}

	public static void main(String[] args) throws IOException {
		new Backend(Paths.get(args.length > 0 ? args[0] : "stubs/server")).start();
		System.out.println("Backend on 127.0.0.1:" + API_PORT + " and :" + UPDATE_PORT);
	}

	/** Drops everything posted and reloads the seed. */
	public synchronized void reset() throws IOException {
		seed = gson.fromJson(new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8), Seed.class);
		codes.clear();
		sessions.clear();
		visits.clear();
		done.clear();
		overtimes.clear();
		adjusts.clear();
		feedback.clear();
	}

	public void start() throws IOException {
		api = HttpServer.create(new InetSocketAddress("127.0.0.1", API_PORT), 0);
		update = HttpServer.create(new InetSocketAddress("127.0.0.1", UPDATE_PORT), 0);
		for (HttpServer server : new HttpServer[] { api, update }) {
			server.createContext("/", this::handle);
			server.start();
		}
	}

	public void stop() {
		api.stop(0);
		update.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				Path file = find(path.substring("/files/".length()));
				if (file == null) {
					send(exchange, 404, "text/plain", new byte[0]);
					return;
				}
				body = Files.readAllBytes(file);
				type = "application/octet-stream";
			} else {
				Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
				Map<String, String> fields = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
				Object reply;
				synchronized (this) {
					reply = path.endsWith("android.php") ? update(host) : api(form.get("act"), form.get("op"), fields, host);
				}
				body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			body = gson.toJson(fail("服务器错误")).getBytes(StandardCharsets.UTF_8);
		}
		send(exchange, 200, type, body);
	}

	private Path find(String name) {
		if (name.contains("..")) {
			return null;
		}
		for (Path folder : new Path[] { dir.resolve("files"), uploads }) {
			if (Files.isRegularFile(folder.resolve(name))) {
				return folder.resolve(name);
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parse(String encoded) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (encoded == null || encoded.isEmpty()) {
			return map;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static Map<String, Object> ok(Object datas) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", 200);
		reply.put("msg", "操作成功");
		if (datas != null) {
			reply.put("datas", datas);
		}
		return reply;
	}

	private static Map<String, Object> ok(String msg, Object datas) {
		Map<String, Object> reply = ok(datas);
		reply.put("msg", msg);
		return reply;
	}

	private static Map<String, Object> fail(String msg) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", 1);
		reply.put("msg", msg);
		return reply;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private Object update(String host) {
		Map<String, Object> reply = ok(null);
		reply.put("ver", seed.update.ver);
		reply.put("app_path", host + "/files/" + seed.update.file);
		return reply;
	}

	private Object api(String act, String op, Map<String, String> f, String host) throws IOException {
		if ("login".equals(act)) {
			if (op == null) {
				Member member = member(f.get("mobile"));
				if (member == null) {
					return fail("该手机号未注册");
				}
				if (!member.pwd.equals(f.get("pwd"))) {
					return fail("密码错误");
				}
				return session(member);
			} else if ("sendsms".equals(op)) {
				return sendSms(f.get("mobile"), f.get("ident"));
			} else if ("reg".equals(op)) {
				return register(f);
			}
			return fail("未知接口");
		}
		Member me = member(sessions.get(f.get("key")));
		if (me == null) {
			return fail("请登录");
		}
		switch (act + "/" + op) {
		case "task/index":
			return ok(tasks(seed.tasks, isLeader(me)));
		case "task/dojob":
			return doJob(me, f.get("tem_id"), f.get("store_code"));
		case "task/dynamic":
			return dynamic(me, f.get("mti_id"), f.get("store_code"));
		case "task/photo":
			return photo(f.get("task_id"), f.get("task_type"), host);
		case "task/recd":
			return record(f.get("task_id"), f.get("task_type"));
		case "task/recup":
			return finish(me, f);
		case "task/photoup":
			return photoUp(me, f);
		case "store/stores":
			return ok(stores(me));
		case "store/store_info":
			Store store = store(f.get("store_code"));
			return store == null ? fail("门店不存在") : ok(store);
		case "store/pcard":
			return checkIns(f.get("store_code"));
		case "member/plango":
			return ok(stores(me));
		case "member/sche":
			return schedule(me, f.get("store_code"));
		case "member/mgroup":
			return group();
		case "member/contact":
			return contacts(me);
		case "message/message_list":
			return messages(f.get("curpage"));
		case "worktime/overtime":
			return request(overtimes, me, f, "overdate", "overtime", "reason");
		case "worktime/work":
			return request(adjusts, me, f, "adjust_date", "adjust_type", "work_time", "after_time", "reason");
		case "worktime/overtime_apply":
			return ok(waiting(overtimes, me));
		case "worktime/worktime_apply":
			return ok(waiting(adjusts, me));
		case "worktime/overtime_detail":
			return overtimeDetail(f.get("id"));
		case "worktime/worktime_detail":
			Map<String, Object> adjust = byId(adjusts, f.get("id"));
			return adjust == null ? fail("申请不存在") : ok(adjust);
		case "worktime/overtime_approve":
			return approve(overtimes, me, f.get("id"), f.get("status"));
		case "worktime/worktime_approve":
			return approve(adjusts, me, f.get("id"), f.get("status"));
		default:
			return fail("未知接口");
		}
	}

	private Member member(String mobile) {
		for (Member member : seed.members) {
			if (member.mobile.equals(mobile)) {
				return member;
			}
		}
		return null;
	}

	private Store store(String code) {
		for (Store store : seed.stores) {
			if (store.store_code.equals(code)) {
				return store;
			}
		}
		return null;
	}

	private boolean isLeader(Member me) {
		for (Member member : seed.members) {
			if (me.mobile.equals(member.leader)) {
				return true;
			}
		}
		return false;
	}

	private Object session(Member member) {
		String key = UUID.randomUUID().toString().replace("-", "");
		sessions.put(key, member.mobile);
		Map<String, String> datas = new LinkedHashMap<String, String>();
		datas.put("key", key);
		datas.put("member_name", member.member_name);
		datas.put("member_job", member.member_job);
		return ok("登录成功", datas);
	}

	private Object sendSms(String mobile, String ident) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		boolean known = member(mobile) != null;
		if ("1".equals(ident) && known) {
			return fail("该手机号已注册");
		}
		if (!"1".equals(ident) && !known) {
			return fail("该手机号未注册");
		}
		// The code is six digits, zero-padded (nextInt giving 4217 yields "004217"). It is printed
		// to standard output rather than sent. It stays valid until reg uses it or reset clears
		// it, and a second sendsms for the same mobile replaces it.
		String code = String.format("%06d", new Random().nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("SMS " + mobile + " " + code);
		return ok("验证码已发送", null);
	}

	private Object register(Map<String, String> f) {
		String mobile = f.get("mobile");
		String code = codes.get(mobile);
		if (code == null || !code.equals(f.get("vcode"))) {
			return fail("验证码错误");
		}
		if (f.get("pwd") == null || f.get("pwd").isEmpty()) {
			return fail("密码不能为空");
		}
		Member member = member(mobile);
		if ("1".equals(f.get("ident"))) {
			if (member != null) {
				return fail("该手机号已注册");
			}
			member = new Member();
			member.mobile = mobile;
			member.member_name = mobile;
			member.member_job = "促销员";
			seed.members.add(member);
		} else if (member == null) {
			return fail("该手机号未注册");
		}
		member.pwd = f.get("pwd");
		codes.remove(mobile);
		return session(member);
	}

	/** The task tree, without the approval tasks for a member who leads no one. */
	private JsonObject tasks(JsonObject tree, boolean leader) {
		JsonObject result = new JsonObject();
		for (Map.Entry<String, JsonElement> entry : tree.entrySet()) {
			JsonObject task = entry.getValue().getAsJsonObject().deepCopy();
			if (!leader && "7".equals(task.get("task_type").getAsString())) {
				continue;
			}
			if (task.has("child")) {
				task.add("child", tasks(task.getAsJsonObject("child"), leader));
			}
			result.add(entry.getKey(), task);
		}
		return result;
	}

	private Visit visit(Member me, String temId, String storeCode) {
		for (Visit visit : visits) {
			if (visit.mobile.equals(me.mobile) && visit.tem_id.equals(temId) && visit.store_code.equals(storeCode)
					&& visit.date.equals(today())) {
				return visit;
			}
		}
		Visit visit = new Visit();
		// nextId is shared with requests and upload names, so visit ids are unique but not
		// consecutive. A visit matches only on today's date, so dojob on a later day gets a new
		// mti_id, and every job starts undone again.
		visit.id = String.valueOf(nextId++);
		visit.mobile = me.mobile;
		visit.tem_id = temId;
		visit.store_code = storeCode;
		visit.date = today();
		visits.add(visit);
		return visit;
	}

	private Map<String, Object> job(JobDef def, String temId, Visit visit) {
		Map<String, Object> job = new LinkedHashMap<String, Object>();
		job.put("td_id", def.task_id);
		job.put("task_id", def.task_id);
		job.put("task_name", def.task_name);
		job.put("task_type", def.task_type);
		job.put("task_inid", def.task_id);
		job.put("tem_id", temId);
		job.put("mti_id", visit.id);
		job.put("addtime", visit.date);
		// A job counts as done once finish has stored "mti_id:task_inid", for example "3:12". job
		// sets task_inid equal to task_id, so the key lines up with the one checked here.
		job.put("status", done.containsKey(visit.id + ":" + def.task_id) ? "1" : "0");
		return job;
	}

	private Object doJob(Member me, String temId, String storeCode) {
		List<JobDef> defs = seed.jobs.get(temId);
		if (defs == null || store(storeCode) == null) {
			return fail("该任务不能在此门店执行");
		}
		Visit visit = visit(me, temId, storeCode);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		boolean allDone = true;
		for (JobDef def : defs) {
			Map<String, Object> job = job(def, temId, visit);
			allDone &= "1".equals(job.get("status"));
			list.add(job);
		}
		Map<String, Object> datas = new LinkedHashMap<String, Object>();
		datas.put("mti_id", visit.id);
		datas.put("tips", allDone ? "任务已全部完成,退回任务首页" : "");
		datas.put("list", list);
		return ok(datas);
	}

	/** The people jobs of a dynamic task; the app sends the task's tem_id as mti_id. */
	private Object dynamic(Member me, String temId, String storeCode) {
		List<JobDef> defs = seed.dynamic.get(temId);
		if (defs == null) {
			return fail("该任务没有人员任务");
		}
		Visit visit = visit(me, temId, storeCode);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (JobDef def : defs) {
			list.add(job(def, temId, visit));
		}
		return ok(list);
	}

	/** A job's definition: by its task_id, or for the people jobs (10, 11) by the task's tem_id. */
	private JobDef def(String id, String type) {
		for (Map<String, List<JobDef>> group : List.of(seed.jobs, seed.dynamic)) {
			for (Map.Entry<String, List<JobDef>> entry : group.entrySet()) {
				for (JobDef def : entry.getValue()) {
					boolean people = "10".equals(type) || "11".equals(type);
					// For people jobs (types 10 and 11), the map key (the task's tem_id) is
					// compared with id instead of the job's own task_id.
					if (def.task_type.equals(type) && (people ? entry.getKey().equals(id) : def.task_id.equals(id))) {
						return def;
					}
				}
			}
		}
		return null;
	}

	private Object photo(String taskId, String taskType, String host) {
		JobDef def = def(taskId, taskType);
		if (def == null || def.pics == null) {
			return fail("没有样本照片");
		}
		List<String> pics = new ArrayList<String>();
		for (String pic : def.pics.split(",")) {
			pics.add(host + "/files/" + pic);
		}
		Map<String, Object> datas = new LinkedHashMap<String, Object>();
		datas.put("desc", def.desc);
		// Task type 2 gets only the first picture URL, as a string. Every other type gets the
		// whole list.
		datas.put("pics", "2".equals(taskType) ? pics.get(0) : pics);
		datas.put("wuxiao", def.wuxiao == null ? "0" : def.wuxiao);
		return ok(datas);
	}

	private Object record(String taskId, String taskType) {
		JobDef def = def(taskId, taskType);
		if (def == null) {
			return fail("没有记录项");
		}
		Map<String, Object> datas = new LinkedHashMap<String, Object>();
		datas.put("desc", def.desc);
		datas.put("options", def.options == null ? new String[0] : def.options);
		return ok(datas);
	}

	private Object finish(Member me, Map<String, String> f) {
		Visit visit = null;
		for (Visit v : visits) {
			if (v.id.equals(f.get("mti_id")) && v.mobile.equals(me.mobile)) {
				visit = v;
			}
		}
		if (visit == null || f.get("task_inid") == null) {
			return fail("任务不存在");
		}
		Map<String, String> posted = new LinkedHashMap<String, String>(f);
		posted.put("uptime", now());
		done.put(visit.id + ":" + f.get("task_inid"), posted);
		return ok("提交成功", null);
	}

	private Object photoUp(Member me, Map<String, String> f) throws IOException {
		List<String> names = new ArrayList<String>();
		// Pictures are read as img1, img2 and so on, stopping at the first missing number. Each
		// one is MIME-Base64 decoded to a file, and its form value is replaced by the file name,
		// so finish stores names rather than image data.
		for (int i = 1; f.containsKey("img" + i); i++) {
			String name = "upload" + (nextId++) + ".jpg";
			Files.write(uploads.resolve(name), Base64.getMimeDecoder().decode(f.get("img" + i)));
			names.add(name);
			f.put("img" + i, name);
		}
		if (!f.containsKey("mti_id")) {
			Map<String, String> entry = new LinkedHashMap<String, String>();
			for (int i = 1; f.containsKey("text" + i); i++) {
				entry.put("text" + i, f.get("text" + i));
			}
			entry.put("pictures", String.join(",", names));
			feedback.add(entry);
			return ok("反馈成功", null);
		}
		if (names.isEmpty()) {
			return fail("请上传照片");
		}
		return finish(me, f);
	}

	private List<Store> stores(Member me) {
		List<Store> list = new ArrayList<Store>();
		for (String code : me.stores) {
			list.add(store(code));
		}
		return list;
	}

	private Object checkIns(String storeCode) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Member member : seed.members) {
			List<Map<String, String>> records = new ArrayList<Map<String, String>>();
			for (Visit visit : visits) {
				if (!visit.mobile.equals(member.mobile) || !visit.store_code.equals(storeCode) || !visit.date.equals(today())) {
					continue;
				}
				for (JobDef def : seed.jobs.getOrDefault(visit.tem_id, new ArrayList<JobDef>())) {
					Map<String, String> posted = done.get(visit.id + ":" + def.task_id);
					String time = posted == null ? null : posted.get("uptime");
					Map<String, String> record = new LinkedHashMap<String, String>();
					record.put("task_name", def.task_name);
					// now() gives "yyyy-MM-dd HH:mm:ss", so substring(11) leaves only "HH:mm:ss".
					record.put("uptime", time == null ? "" : time.substring(11));
					record.put("status", time == null ? "0" : "1");
					records.add(record);
				}
			}
			if (!records.isEmpty()) {
				Map<String, Object> entry = new LinkedHashMap<String, Object>();
				entry.put("name", member.member_name);
				entry.put("msg", "");
				entry.put("record", records);
				list.add(entry);
			}
		}
		return list.isEmpty() ? fail("今天无打卡记录") : ok(list);
	}

	private Object schedule(Member me, String storeCode) {
		List<Store> stores = stores(me);
		if (stores.isEmpty()) {
			return fail("没有门店");
		}
		String code = storeCode == null || storeCode.isEmpty() ? stores.get(0).store_code : storeCode;
		Map<String, Map<String, List<Map<String, String>>>> lists = new LinkedHashMap<String, Map<String, List<Map<String, String>>>>();
		for (Member member : seed.members) {
			List<Shift> shifts = seed.schedules.get(member.mobile);
			if (shifts == null || !member.stores.contains(code)) {
				continue;
			}
			Map<String, List<Map<String, String>>> days = new LinkedHashMap<String, List<Map<String, String>>>();
			Calendar calendar = Calendar.getInstance();
			for (Shift shift : shifts) {
				String date = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				Map<String, String> entry = new LinkedHashMap<String, String>();
				entry.put("sche_date", date);
				entry.put("sche_order", shift.sche_order);
				entry.put("work_start", shift.work_start);
				entry.put("work_end", shift.work_end);
				entry.put("meal_start", shift.meal_start);
				entry.put("meal_end", shift.meal_end);
				entry.put("member_name", member.member_name);
				entry.put("member_job", member.member_job);
				entry.put("company", shift.company);
				entry.put("is_w_clothes", shift.is_w_clothes);
				days.put(date, List.of(entry));
			}
			lists.put(member.member_name, days);
		}
		Map<String, Object> datas = new LinkedHashMap<String, Object>();
		datas.put("store", stores);
		datas.put("lists", lists);
		return ok(datas);
	}

	private Object group() {
		Map<String, Map<String, List<Map<String, String>>>> cities = new LinkedHashMap<String, Map<String, List<Map<String, String>>>>();
		for (Store store : seed.stores) {
			List<Map<String, String>> people = new ArrayList<Map<String, String>>();
			for (Member member : seed.members) {
				if (member.stores.contains(store.store_code)) {
					Map<String, String> person = new LinkedHashMap<String, String>();
					person.put("member_name", member.member_name);
					person.put("member_job", member.member_job);
					people.add(person);
				}
			}
			cities.computeIfAbsent(store.city, c -> new LinkedHashMap<String, List<Map<String, String>>>()).put(store.si_name, people);
		}
		return ok(cities);
	}

	private Object contacts(Member me) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Member member : seed.members) {
			if (member == me) {
				continue;
			}
			Store store = member.stores.isEmpty() ? null : store(member.stores.get(0));
			Map<String, String> contact = new LinkedHashMap<String, String>();
			contact.put("mc_id", member.mobile);
			contact.put("name", member.member_name);
			contact.put("job", member.member_job);
			contact.put("city", store == null ? "" : store.city);
			contact.put("si_name", store == null ? "" : store.si_name);
			list.add(contact);
		}
		return ok(list);
	}

	private Object messages(String curpage) {
		// Pages hold ten messages. With 23 messages there are 3 pages: page 3 gets items 20 to 22
		// and hasmore false, and page 5 gets an empty list because both bounds clamp to 23. A
		// non-numeric curpage throws, and handle turns that into the server-error reply.
		int page = Math.max(1, Integer.parseInt(curpage == null ? "1" : curpage));
		int total = (seed.messages.size() + 9) / 10;
		List<Message> message = seed.messages.subList(Math.min((page - 1) * 10, seed.messages.size()),
				Math.min(page * 10, seed.messages.size()));
		Map<String, Object> datas = new LinkedHashMap<String, Object>();
		datas.put("message", message);
		Map<String, Object> reply = ok(datas);
		reply.put("page_total", total);
		reply.put("hasmore", page < total);
		return reply;
	}

	private Object request(List<Map<String, Object>> list, Member me, Map<String, String> f, String... names) {
		if (me.leader == null || me.leader.isEmpty()) {
			return fail("没有可审批的上级");
		}
		Map<String, Object> request = new LinkedHashMap<String, Object>();
		request.put("id", String.valueOf(nextId++));
		for (String name : names) {
			if (name.equals("reason") && (f.get(name) == null || f.get(name).isEmpty())) {
				return fail("请填写理由");
			}
			request.put(name, f.get(name) == null ? "" : f.get(name));
		}
		request.put("status", "0");
		request.put("addtime", now());
		request.put("leader", me.leader);
		request.put("member", me.mobile);
		request.put("member_name", me.member_name);
		request.put("store_name", me.stores.isEmpty() ? "" : store(me.stores.get(0)).si_name);
		list.add(request);
		return ok("申请成功", null);
	}

	private static List<Map<String, Object>> waiting(List<Map<String, Object>> list, Member me) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> request : list) {
			if (me.mobile.equals(request.get("leader")) && "0".equals(request.get("status"))) {
				result.add(request);
			}
		}
		return result;
	}

	private static Map<String, Object> byId(List<Map<String, Object>> list, String id) {
		for (Map<String, Object> request : list) {
			if (request.get("id").equals(id)) {
				return request;
			}
		}
		return null;
	}

	/** One overtime request, with that member's approved hours on its day and in its month. */
	private Object overtimeDetail(String id) {
		Map<String, Object> request = byId(overtimes, id);
		if (request == null) {
			return fail("申请不存在");
		}
		String date = (String) request.get("overdate");
		double day = 0, month = 0;
		for (Map<String, Object> other : overtimes) {
			if (!"1".equals(other.get("status")) || !other.get("member").equals(request.get("member"))) {
				continue;
			}
			// Only approved requests from the same member are summed. Days match in full, and
			// months match on the first seven characters ("yyyy-MM"). A request still pending
			// therefore adds nothing, not even to its own totals.
			double hours = Double.parseDouble((String) other.get("overtime"));
			String otherDate = (String) other.get("overdate");
			if (otherDate.equals(date)) {
				day += hours;
			}
			if (otherDate.substring(0, 7).equals(date.substring(0, 7))) {
				month += hours;
			}
		}
		Map<String, Object> datas = new LinkedHashMap<String, Object>(request);
		datas.put("day_time", day);
		datas.put("mon_time", month);
		return ok(datas);
	}

	private Object approve(List<Map<String, Object>> list, Member me, String id, String status) {
		Map<String, Object> request = byId(list, id);
		if (request == null || !me.mobile.equals(request.get("leader"))) {
			return fail("无权审批该申请");
		}
		if (!"0".equals(request.get("status"))) {
			return fail("该申请已审批");
		}
		if (!"1".equals(status) && !"2".equals(status)) {
			return fail("审批状态不正确");
		}
		request.put("status", status);
		Map<String, String> datas = new LinkedHashMap<String, String>();
		datas.put("message", "1".equals(status) ? "已同意该申请" : "已拒绝该申请");
		return ok(datas);
	}
}
