/*
 * Checks when a block break or a mob kill pays, by firing BlockBreakEvent and EntityDeathEvent
 * through the plugin manager once RandomDrops is enabled. Each test starts with NumberOfRewards 1
 * for stone and zombie, and with Steve holding an iron pickaxe and the RandomDrops.Drops node.
 * Under that setup every paying event should give one message and one drop, read back from Steve's
 * messages, world.drops, console or log output and the files.
 */
package Drop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RewardsTest extends ServerTest {
	static final String STONE_PAID = "\u00a72Steve: I destroyed stone and got \u00a761x Gold Nugget";
	static final String ZOMBIE_PAID = "\u00a72Steve: I killed zombie and got \u00a761x Stick";
	Main plugin;
	Location there = new Location(world, 1, 64, 0);

	@BeforeEach
	void steveMayBeRewarded() throws Exception {
		plugin = enable();
		set("Blocks/stone.yml", "NumberOfRewards", 1);
		set("Mobs/zombie.yml", "NumberOfRewards", 1);
		// The files above change after enabling, so these tests depend on the plug-in reading the
		// Blocks/ and Mobs/ files as each event arrives.
		steve.permissions.add("RandomDrops.Drops");
		steve.itemInHand = new ItemStack(Material.IRON_PICKAXE, 1);
	}

	void breakBlock(Material type) {
		server.getPluginManager().callEvent(new BlockBreakEvent(new Block(type, there), steve));
	}

	void kill(Entity mob, Player killer) {
		mob.killer = killer;
		server.getPluginManager().callEvent(new EntityDeathEvent(mob));
	}

	void killZombie() {
		kill(new Entity(EntityType.ZOMBIE, there), steve);
	}

	@Test
	void breakingStonePays() {
		breakBlock(Material.STONE);
		breakBlock(Material.STONE);
		assertEquals(List.of(STONE_PAID, STONE_PAID), steve.messages);
		// Drops land at the broken block's spot, there, not at Steve's (0, 64, 0).
		assertEquals(List.of("1x GOLD_NUGGET at " + there, "1x GOLD_NUGGET at " + there), world.drops);
		// Two breaks save STONE only once, so the saving list gets no duplicates.
		assertEquals(List.of("STONE"), load("config.yml").getStringList("SavingList.Blocks"));
	}

	@Test
	void killingAZombiePaysNamedOrNot() {
		killZombie();
		Entity bob = new Entity(EntityType.ZOMBIE, there);
		bob.setCustomName("Bob");
		kill(bob, steve);
		// The custom name changes nothing: the message still says zombie, and the saving list gets
		// Zombie once, never Bob.
		assertEquals(List.of(ZOMBIE_PAID, ZOMBIE_PAID), steve.messages);
		assertEquals(List.of("1x STICK at " + there, "1x STICK at " + there), world.drops);
		assertEquals(List.of("Zombie"), load("config.yml").getStringList("SavingList.Mobs"));
	}

	@Test
	void noRewardWhenARuleFails() {
		// Each case below breaks exactly one rule, so none of them may pay.
		steve.itemInHand = new ItemStack(Material.WOODEN_PICKAXE, 1);
		breakBlock(Material.STONE);
		steve.itemInHand = new ItemStack(Material.IRON_PICKAXE, 1);
		// Only Steve moves to nether while the block and the zombie stay in world, so the world
		// rule is expected to use the player's world.
		steve.location = new Location(new World("nether"), 0, 64, 0);
		breakBlock(Material.STONE);
		killZombie();
		steve.location = there;
		steve.gameMode = GameMode.CREATIVE;
		breakBlock(Material.STONE);
		killZombie();
		steve.gameMode = GameMode.SURVIVAL;
		steve.permissions.clear();
		breakBlock(Material.STONE);
		killZombie();
		steve.permissions.add("RandomDrops.Drops");
		breakBlock(Material.DIRT);
		kill(new Entity(EntityType.COW, there), steve);
		// A player named Zombie has the type PLAYER, so the name alone must not select the mob.
		kill(new Player("Zombie", there), steve);
		kill(new Entity(EntityType.ZOMBIE, there), null);
		BlockBreakEvent cancelled = new BlockBreakEvent(new Block(Material.STONE, there), steve);
		cancelled.setCancelled(true);
		server.getPluginManager().callEvent(cancelled);
		assertEquals(List.of(), steve.messages);
		assertEquals(List.of(), world.drops);
		// A plain break afterwards still pays, so none of the refusals left state behind.
		breakBlock(Material.STONE);
		assertEquals(List.of(STONE_PAID), steve.messages);
	}

	@Test
	void ignoreCreativeFalseRewardsSurvivalPlayersToo() {
		plugin.getConfig().set("IgnoreCreative", false);
		breakBlock(Material.STONE);
		killZombie();
		assertEquals(List.of(STONE_PAID, ZOMBIE_PAID), steve.messages);
	}

	@Test
	void numberOfRewardsOutOfRangeIsResetTo6() throws Exception {
		set("Blocks/stone.yml", "NumberOfRewards", 0);
		set("Mobs/zombie.yml", "NumberOfRewards", -1);
		// 0 and -1 are out of range. After one event each file must hold 6, so the plug-in writes
		// the reset value to disk.
		breakBlock(Material.STONE);
		killZombie();
		assertEquals(6, load("Blocks/stone.yml").getInt("NumberOfRewards"));
		assertEquals(6, load("Mobs/zombie.yml").getInt("NumberOfRewards"));
	}

	@Test
	void missingRewardSectionPaysNothing() throws Exception {
		plugin.getConfig().set("SavingList.Blocks", List.of("STONE"));
		plugin.getConfig().set("SavingList.Mobs", List.of("Zombie"));
		set("Blocks/stone.yml", "OnBlockDestroy.Reward.1", null);
		set("Mobs/zombie.yml", "OnMonsterDeath.Reward.1", null);
		// STONE and Zombie are already in the saving lists and reward 1 is deleted from both
		// files, so neither event may message or drop.
		breakBlock(Material.STONE);
		killZombie();
		assertEquals(List.of(), steve.messages);
		assertEquals(List.of(), world.drops);
	}

	@Test
	void itemGoesToTheInventoryUntilItIsFull() throws Exception {
		set("Blocks/stone.yml", "DropItemInNormalWay", false);
		set("Mobs/zombie.yml", "DropItemInNormalWay", false);
		breakBlock(Material.STONE);
		// With DropItemInNormalWay false the reward goes to the first free slot, 0, instead of the
		// world.
		assertEquals("1x GOLD_NUGGET", String.valueOf(steve.getInventory().getContents()[0]));
		while (steve.getInventory().firstEmpty() != -1) {
			steve.getInventory().addItem(new ItemStack(Material.DIRT, 1));
		}
		killZombie();
		breakBlock(Material.STONE);
		// Once the 36 slots are full, both rewards drop at Steve's location (0, 64, 0), not at
		// there.
		assertEquals(List.of("1x STICK at " + steve.getLocation(), "1x GOLD_NUGGET at " + steve.getLocation()), world.drops);
	}

	@Test
	void messageItemAndCommandFollowTheirSettings() throws Exception {
		set("Blocks/stone.yml", "OnBlockDestroy.Reward.1.Message", "false");
		set("Blocks/stone.yml", "OnBlockDestroy.Reward.1.Command", "say %player% got %amount% %item%");
		set("Mobs/zombie.yml", "OnMonsterDeath.Reward.1.Give.Material", "false");
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true));
		try {
			breakBlock(Material.STONE);
			killZombie();
			// The command must wait for a scheduler tick, so nothing has run before tick is
			// called.
			assertFalse(console.toString().contains("CONSOLE ran"));
			server.getScheduler().tick();
		} finally {
			System.setOut(out);
		}
		// Message false silences stone. Material false gives the zombie no item and leaves the
		// amount and name empty.
		assertEquals(List.of("\u00a72Steve: I killed zombie and got \u00a76x "), steve.messages);
		assertEquals(List.of("1x GOLD_NUGGET at " + there), world.drops);
		// No server command named say exists, so dispatchCommand prints the console line, with
		// %player%, %amount% and %item% filled in.
		assertTrue(console.toString().endsWith("CONSOLE ran: say Steve got 1 Gold_Nugget" + System.lineSeparator()));
	}

	@Test
	void debugLogsTheRewardLines() throws Exception {
		set("Blocks/stone.yml", "Debug", true);
		List<String> logged = new ArrayList<>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger logger = plugin.getLogger();
		logger.addHandler(handler);
		breakBlock(Material.STONE);
		logger.removeHandler(handler);
		// The command part is empty because none is configured for this reward.
		assertEquals(List.of("Steve destroy STONE and get reward type 1", "Rewards Are: ", " Command: ", " Give: 1 Gold_Nugget"), logged);
	}
}
