// Stand-in for the string<->id tables that the Insta and persistence servers keep, which can't be
// had here: one table per StringNameType, held in memory and filled only by what clients send.
package netreflex.persistence;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import netreflex.messages.StringNameType;

public class StringIdStore {

	private final Map<StringNameType, Map<String, Integer>> idsByName =
			new EnumMap<StringNameType, Map<String, Integer>>(StringNameType.class);
	private final Map<StringNameType, TreeMap<Integer, String>> namesById =
			new EnumMap<StringNameType, TreeMap<Integer, String>>(StringNameType.class);

	private Map<String, Integer> ids(StringNameType type) {
		Map<String, Integer> m = idsByName.get(type);
		if (m == null) {
			m = new HashMap<String, Integer>();
			idsByName.put(type, m);
		}
		return m;
	}

	private TreeMap<Integer, String> names(StringNameType type) {
		TreeMap<Integer, String> m = namesById.get(type);
		if (m == null) {
			m = new TreeMap<Integer, String>();
			namesById.put(type, m);
		}
		return m;
	}

	/** Ids for the names; an unseen name gets one more than the highest id of its type (1 first). */
	public synchronized Map<String, Integer> generate(StringNameType type, List<String> names) {
		Map<String, Integer> result = new HashMap<String, Integer>();
		if (type == null || names == null) {
			return result;
		}
		Map<String, Integer> ids = ids(type);
		TreeMap<Integer, String> byId = names(type);
		for (String name : names) {
			if (name == null) {
				continue;
			}
			Integer id = ids.get(name);
			if (id == null) {
				id = byId.isEmpty() ? 1 : byId.lastKey() + 1;
				ids.put(name, id);
				byId.put(id, name);
			}
			result.put(name, id);
		}
		return result;
	}

	/** Keeps the given pairs; a name or id given again replaces its earlier pairing. */
	public synchronized void put(StringNameType type, Map<String, Integer> mapping) {
		if (type == null || mapping == null) {
			return;
		}
		Map<String, Integer> ids = ids(type);
		TreeMap<Integer, String> byId = names(type);
		for (Map.Entry<String, Integer> e : mapping.entrySet()) {
			String name = e.getKey();
			Integer id = e.getValue();
			if (name == null || id == null) {
				continue;
			}
			Integer oldId = ids.put(name, id);
			if (oldId != null) {
				byId.remove(oldId);
			}
			String oldName = byId.put(id, name);
			if (oldName != null && !oldName.equals(name)) {
				ids.remove(oldName);
			}
		}
	}

	/** The known names among those asked for, with their ids; no names asks for all. */
	public synchronized Map<String, Integer> lookupNames(StringNameType type, List<String> names) {
		if (type == null) {
			return new HashMap<String, Integer>();
		}
		Map<String, Integer> ids = ids(type);
		if (names == null || names.isEmpty()) {
			return new HashMap<String, Integer>(ids);
		}
		Map<String, Integer> result = new HashMap<String, Integer>();
		for (String name : names) {
			Integer id = ids.get(name);
			if (id != null) {
				result.put(name, id);
			}
		}
		return result;
	}

	/** The known ids among those asked for, with their names; no ids asks for all. */
	public synchronized Map<Integer, String> lookupIds(StringNameType type, List<Integer> ids) {
		if (type == null) {
			return new HashMap<Integer, String>();
		}
		TreeMap<Integer, String> byId = names(type);
		if (ids == null || ids.isEmpty()) {
			return new HashMap<Integer, String>(byId);
		}
		Map<Integer, String> result = new HashMap<Integer, String>();
		for (Integer id : ids) {
			String name = byId.get(id);
			if (name != null) {
				result.put(id, name);
			}
		}
		return result;
	}
}
