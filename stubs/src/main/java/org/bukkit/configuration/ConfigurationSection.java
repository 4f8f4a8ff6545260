// Stand-in for the Bukkit API: nested configuration values reached by dotted paths, with defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> map;
	protected ConfigurationSection defaults;

	protected ConfigurationSection(Map<String, Object> map, ConfigurationSection defaults) {
		this.map = map;
		this.defaults = defaults;
	}

	/**
	 * @return this section's own keys in their order; keys that only the defaults hold are not listed
	 */
	public Set<String> getKeys(boolean deep) {
		// deep is ignored in this stub; Bukkit with deep true also lists nested keys as dotted
		// paths.
		return new LinkedHashSet<String>(map.keySet());
	}

	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		if (value == null && defaults != null) {
			return defaults.get(path);
		}
		return value;
	}

	/**
	 * Creates the sections on the way.
	 */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		// A null value is stored here, where Bukkit removes the key, so the key still shows in
		// getKeys.
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = section.get(keys[i]);
			if (!(next instanceof Map)) {
				next = new LinkedHashMap<String, Object>();
				section.put(keys[i], next);
			}
			section = (Map<String, Object>) next;
		}
		section.put(keys[keys.length - 1], value);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean isString(String path) {
		return get(path) instanceof String;
	}

	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean && (Boolean) value;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object entry : (List<?>) value) {
				if (entry != null) {
					list.add(entry.toString());
				}
			}
		}
		return list;
	}

	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<Integer>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object entry : (List<?>) value) {
				// Only numbers are kept in this stub; Bukkit also parses numeric strings.
				if (entry instanceof Number) {
					list.add(((Number) entry).intValue());
				}
			}
		}
		return list;
	}

	public boolean isConfigurationSection(String path) {
		return get(path) instanceof Map;
	}

	/**
	 * @return the section at path, which reads and writes relative to itself, or null where there is none
	 */
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		if (!(value instanceof Map)) {
			return null;
		}
		return new ConfigurationSection((Map<String, Object>) value, defaults == null ? null : defaults.getConfigurationSection(path));
	}
}
