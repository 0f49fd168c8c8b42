/*
 * Stand-in for the Minecraft server program (none is served here): loads the plug-in found on the
 * classpath and turns each line of standard input into what its one player, Steve, does.
 */
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class Start {
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
		Server server = new Server(new File("."));
		Map<String, World> worlds = new HashMap<>();
		Player steve = new Player("Steve", new Location(worlds.computeIfAbsent("world", World::new), 0, 64, 0));
		server.getPluginManager().enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// The scheduler advances one tick after each input line, including lines that fail, so
		// delayed tasks run only as lines arrive; the real server ticks on its own clock, about
		// twenty times a second.
		for (String line; (line = in.readLine()) != null && !line.equals("stop"); server.getScheduler().tick()) {
			String[] words = line.split(" ", 2);
			Location there = new Location(steve.getWorld(), 1, 64, 0);
			try {
				switch (words[0]) {
				case "tab" -> {
					String[] typed = words[1].split(" ", -1);
					System.out.println(server.getPluginCommand(typed[0]).tabComplete(steve, typed[0], Arrays.copyOfRange(typed, 1, typed.length)));
				}
				case "break" -> server.getPluginManager().callEvent(new BlockBreakEvent(new Block(Material.valueOf(words[1].toUpperCase()), there), steve));
				case "kill" -> {
					String[] mob = words[1].split(" ", 2);
					Entity entity = new Entity(EntityType.valueOf(mob[0].toUpperCase()), there);
					entity.setCustomName(mob.length > 1 ? mob[1] : null);
					entity.killer = steve;
					server.getPluginManager().callEvent(new EntityDeathEvent(entity));
				}
				case "hold" -> steve.itemInHand = new ItemStack(Material.valueOf(words[1].toUpperCase()), 1);
				case "gamemode" -> steve.gameMode = GameMode.valueOf(words[1].toUpperCase());
				case "world" -> steve.location = new Location(worlds.computeIfAbsent(words[1], World::new), 0, 64, 0);
				case "perm" -> steve.permissions.add(words[1]);
				case "inv" -> System.out.println(Arrays.stream(steve.getInventory().getContents()).filter(Objects::nonNull).toList());
				default -> {
					if (line.startsWith("/")) {
						server.dispatchCommand(steve, line.substring(1));
					} else {
						System.out.println("Unknown action: " + line);
					}
				}
				}
			} catch (IllegalArgumentException | IndexOutOfBoundsException | NullPointerException e) {
				System.out.println("Unknown material, entity type, mode or command in: " + line);
			}
		}
		server.getPluginManager().disablePlugins();
	}
}
