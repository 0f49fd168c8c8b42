/*
 * Drives the drops command and the plug-in's files end to end. Each test enables RandomDrops on a
 * fresh server, sends commands as Steve or the console, then compares Steve's chat lines exactly
 * or reads the YAML files back from disk. Whether a file is changed with set before or after
 * enable decides whether the plug-in sees it at start-up or only on reload or disable.
 */
package Drop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {
	/**
	 * Starts every expected chat line except the blank separators and the usage line.
	 */
	static final String PREFIX = "\u00a75Drops \u00a7e>>> ";

	@Test
	void enableWritesDefaultsAndKeepsValues() throws Exception {
		set("Blocks/stone.yml", "NumberOfRewards", 3);
		// stone.yml already holds NumberOfRewards 3, so enabling must add the missing defaults
		// without overwriting that value.
		enable();
		assertEquals(3, load("Blocks/stone.yml").getInt("NumberOfRewards"));
		assertEquals(List.of("Iron_pickaxe", "Diamond_pickaxe"), load("Blocks/stone.yml").getStringList("Enabled-Tools"));
		assertEquals(List.of("world", "enabled_world"), load("Blocks/diamond_ore.yml").getStringList("Enabled-Block-Worlds"));
		assertEquals(20, load("Mobs/zombie.yml").getInt("NumberOfRewards"));
		assertEquals("Stick", load("Mobs/skeleton.yml").getString("OnMonsterDeath.Reward.1.Give.Material"));
		assertEquals(List.of("zombie", "skeleton"), load("config.yml").getStringList("Enabled-Mobs"));
		assertTrue(load("config.yml").getBoolean("IgnoreCreative"));
		assertEquals("&4Uknown command", load("Translations.yml").getString("UknownCommand"));
	}

	@Test
	void helpNeedsThePermission() throws Exception {
		enable();
		server.dispatchCommand(steve, "drops");
		assertEquals(List.of(PREFIX + "\u00a74You do not have permissions for that !"), steve.messages);
		steve.messages.clear();
		steve.permissions.add("RandomDrops.Commands");
		// The capitalised label is expected to reach the same command, and help is a header, a
		// blank line and one line per subcommand.
		server.dispatchCommand(steve, "Drops");
		assertEquals(List.of(PREFIX + "\u00a7c-=-=-=-=-< \u00a76Help \u00a7c>-=-=-=-=-", "",
				PREFIX + "\u00a7c/Drops Version \u00a77- \u00a76Show you version of plugin.",
				PREFIX + "\u00a7c/Drops Reload \u00a77- \u00a76Reload all configurations."), steve.messages);
	}

	@Test
	void versionUnknownAndUsage() throws Exception {
		enable();
		steve.permissions.add("RandomDrops.Commands");
		server.dispatchCommand(steve, "drops version");
		server.dispatchCommand(steve, "drops foo");
		// Two arguments are expected to make the executor return false, so PluginCommand.execute
		// sends the usage text, which has no prefix.
		server.dispatchCommand(steve, "drops foo bar");
		assertEquals(List.of(PREFIX + "\u00a7c-=-=-=-=-< \u00a76Version \u00a7c>-=-=-=-=-", "", PREFIX + "\u00a72Plugin version: \u00a7c1.0",
				PREFIX + "\u00a74Uknown command", "/drops [Reload|Version]"), steve.messages);
	}

	@Test
	void reloadRereadsConfigFromDisk() throws Exception {
		enable();
		set("config.yml", "Enabled-Mobs", List.of("zombie", "cow"));
		// The cow entry was written after enabling, so it is seen only if reload rereads
		// config.yml. The console passes every permission check, so no node is needed.
		server.dispatchCommand(server.getConsoleSender(), "drops reload");
		assertEquals(1, load("Mobs/cow.yml").getInt("OnMonsterDeath.Reward.1.Give.Amount"));
	}

	@Test
	void tabCompletionFollowsTheNodes() throws Exception {
		enable();
		assertEquals(List.of(), server.getPluginCommand("drops").tabComplete(steve, "drops", new String[] { "" }));
		steve.permissions.add("RandomDrops.Commands.Reload");
		// Only subcommands whose node Steve holds are offered, matched by prefix regardless of
		// case.
		assertEquals(List.of("Reload"), server.getPluginCommand("drops").tabComplete(steve, "drops", new String[] { "re" }));
		steve.permissions.add("RandomDrops.Commands.Version");
		assertEquals(List.of("Version", "Reload"), server.getPluginCommand("drops").tabComplete(steve, "drops", new String[] { "" }));
		assertEquals(List.of(), server.getPluginCommand("drops").tabComplete(steve, "drops", new String[] { "re", "" }));
	}

	@Test
	void disableRereadsAndWritesConfigBack() throws Exception {
		Main plugin = enable();
		plugin.getConfig().set("IgnoreCreative", false);
		Files.writeString(file("config.yml").toPath(), "Enabled-Mobs: [cow]\n");
		server.getPluginManager().disablePlugins();
		// Disabling must reread config.yml before saving, so the file holds only the written list,
		// in block style, and the in-memory IgnoreCreative is gone.
		assertEquals("Enabled-Mobs:\n- cow\n", Files.readString(file("config.yml").toPath()));
		assertNull(load("config.yml").getString("IgnoreCreative"));
	}
}
