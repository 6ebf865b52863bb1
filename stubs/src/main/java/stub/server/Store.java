/*
 * Stand-in for the school's servers (not part of the app): the in-memory state they keep,
 * seeded from stubs/seed.json. What one call stores, the next call reads.
 */
package stub.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	public static class School {
		long id;
		String name;
	}

	public static class Clazz {
		long id;
		String name;
	}

	/** A student; parentName/relation/tel are the home-school contact of the child. */
	public static class Student {
		long id;
		String name;
		long classId;
		String parentName;
		String relation;
		String tel;
	}

	/** An account: type 1 teacher (classIds), 3 parent (children = student ids). */
	public static class User {
		long id;
		int type;
		String name;
		String phone;
		String password;
		List<Long> classIds = new ArrayList<Long>();
		List<Long> children = new ArrayList<Long>();
	}

	/** The current app version offered by "uploadversion". */
	public static class Version {
		String version;
		boolean force;
		String description;
		String url;
	}

	private static class Seed {
		School school;
		List<Clazz> classes;
		List<Student> students;
		List<User> users;
		Version version;
	}

	School school;
	final Map<Long, Clazz> classes = new LinkedHashMap<Long, Clazz>();
	final Map<Long, Student> students = new LinkedHashMap<Long, Student>();
	final Map<Long, User> users = new LinkedHashMap<Long, User>();
	Version version;

	/** xxt_access_token -> account (terminal API). */
	final Map<String, User> tokens = new HashMap<String, User>();
	/** iclass token -> account. */
	final Map<String, User> imTokens = new HashMap<String, User>();
	/** phone -> the last SMS code sent to it. */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	String lastSmsCode;
	/** Stored files by path under /classSpace/upload/. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public static Store load(Path seedFile) throws IOException {
		Seed seed;
		try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
			seed = new Gson().fromJson(in, Seed.class);
		}
		Store s = new Store();
		s.school = seed.school;
		s.version = seed.version;
		for (Clazz c : seed.classes) {
			s.classes.put(c.id, c);
		}
		for (Student st : seed.students) {
			s.students.put(st.id, st);
		}
		for (User u : seed.users) {
			s.users.put(u.id, u);
		}
		return s;
	}

	User userByPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** The account whose id or phone is the given text. */
	User userByIdOrPhone(String text) {
		for (User u : users.values()) {
			if (String.valueOf(u.id).equals(text) || u.phone.equals(text)) {
				return u;
			}
		}
		return null;
	}

	List<Student> childrenOf(User u) {
		List<Student> list = new ArrayList<Student>();
		for (Long id : u.children) {
			list.add(students.get(id));
		}
		return list;
	}

	/** A teacher's classes, or the classes of a parent's children. */
	List<Clazz> classesOf(User u) {
		List<Clazz> list = new ArrayList<Clazz>();
		for (Long id : u.classIds) {
			list.add(classes.get(id));
		}
		for (Student st : childrenOf(u)) {
			Clazz c = classes.get(st.classId);
			if (!list.contains(c)) {
				list.add(c);
			}
		}
		return list;
	}
}
