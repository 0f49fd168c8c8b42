/*
 * Gives each test a new Server over a JUnit temporary folder, and that server also becomes
 * Bukkit.getServer(). enable loads every plugin.yml on the classpath and returns the RandomDrops
 * instance. file, load and set work directly on the YAML files under plugins/RandomDrops/, so
 * tests can change them around enabling.
 */
package Drop;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in from its plugin.yml through the stand-in server, as the server does. */
abstract class ServerTest {
	@TempDir
	File folder;
	Server server;
	World world = new World("world");
	Player steve = new Player("Steve", new Location(world, 0, 64, 0));

	@BeforeEach
	void createServer() {
		server = new Server(folder);
	}

	Main enable() throws Exception {
		server.getPluginManager().enablePlugins();
		return (Main) server.getPluginManager().getPlugin("RandomDrops");
	}

	File file(String name) {
		return new File(folder, "plugins/RandomDrops/" + name);
	}

	YamlConfiguration load(String name) {
		return YamlConfiguration.loadConfiguration(file(name));
	}

	/**
	 * A null value removes the path, and a missing file starts empty.
	 */
	void set(String name, String path, Object value) throws Exception {
		YamlConfiguration config = load(name);
		config.set(path, value);
		config.save(file(name));
	}
}
