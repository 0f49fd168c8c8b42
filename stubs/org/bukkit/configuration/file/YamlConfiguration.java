/* Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	/** An empty configuration when the file is missing. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
			// Invalid YAML throws here, where Bukkit logs it and returns an empty configuration.
			return loadConfiguration(reader);
		} catch (IOException e) {
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		config.values = sections(new Yaml().load(reader));
		return config;
	}

	/** Every key as text, so that the path "Reward.1" finds the key 1. */
	private static Map<String, Object> sections(Object yaml) {
		Map<String, Object> map = new LinkedHashMap<>();
		if (yaml instanceof Map<?, ?> section) {
			section.forEach((key, value) -> map.put(String.valueOf(key), value instanceof Map ? sections(value) : value));
		}
		return map;
	}
}
