/*
 * Pays random rewards when a player breaks a block whose lower-cased Material name appears in
 * Enabled-Blocks. onDestroy records the type on first sight and regenerates block files, has
 * IntCheck repair NumberOfRewards, reloads Blocks/<name>.yml and rolls a reward number. When the
 * player's world, held tool and permission match, it sends that reward's message, hands out its
 * item and runs its command. The static plugin, Block and BlockFile fields are shared: IntCheck
 * loads BlockFile, Save writes it back to the event block's file, and onDestroy then replaces it
 * with a fresh load.
 */
package Drop;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerDestroyBlockEvent implements Listener {
/**
 * Static so the anonymous Runnable in onDestroy can reach it through the class name; each
 * constructor call overwrites it.
 */
public static Main plugin;
public static File Block;
public static FileConfiguration BlockFile;
	
	public PlayerDestroyBlockEvent(Main instance) {
		this.plugin = instance;
	}
	
	// Resets an out-of-range NumberOfRewards value to 6
	public void IntCheck(BlockBreakEvent e) {
		// Example: a stored -5 or 0, or a missing key read as 0, is replaced by 6; a stored 20 is
		// kept.
		int minInt = 0;
		int maxInt = 999999999;
		// The file is the one Loads wrote, under the lower-cased Material name: "Blocks/stone.yml".
		Block = new File(plugin.getDataFolder(),  "Blocks/" + e.getBlock().getType().name().toLowerCase() + ".yml");
	    BlockFile = YamlConfiguration.loadConfiguration(Block);
		int MyInt = BlockFile.getInt("NumberOfRewards");
		
		if (maxInt < MyInt ) {
			BlockFile.set("NumberOfRewards", 6);
			Save(e);
		}
		if (minInt == MyInt ) {
			BlockFile.set("NumberOfRewards", 6);
			Save(e);
		}
		if (minInt > MyInt ) {
			BlockFile.set("NumberOfRewards", 6);
			Save(e);
		}
	}
	
	/**
	 * Writes BlockFile, with the changes made to it, to the block's file. I/O errors are printed, not
	 * thrown.
	 */
	public static void Save(BlockBreakEvent e) {
		// The path is recomputed from the event's block, so the event passed here must be the one
		// whose file IntCheck loaded into BlockFile.
		Block = new File(plugin.getDataFolder(),  "Blocks/" + e.getBlock().getType().name().toLowerCase() + ".yml");
		try {
			 BlockFile.save(Block);
		 	} catch (Exception ed) {
		 		ed.printStackTrace();
		 	}
	}
	
	  /**
	   * HIGHEST runs after lower-priority handlers, so their changes to the event are visible
	   * here, and a break that one of them cancelled pays nothing.
	   */
	  @EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled=true)
	  public void onDestroy(BlockBreakEvent e) {
		  Player player = e.getPlayer();
		  Block block = e.getBlock();
		  
		  // Material enum name in upper case, e.g. DIAMOND_ORE; it is compared with Enabled-Blocks
		  // after lower-casing.
		  String name = block.getType().name();
		  
		  if (player instanceof Player) {
			   // SavingList.Blocks holds the upper-case names of block types already seen, so the
			   // setup below runs once per type.
			   List<String> load = this.plugin.getConfig().getStringList("SavingList.Blocks");
			   List<String> enabledBlocks = this.plugin.getConfig().getStringList("Enabled-Blocks");
			   
			   // Every Enabled-Blocks entry equal to the lower-cased name starts a full payout
			   // pass, so a duplicated entry pays twice.
			   for(String enabledBlock : enabledBlocks) {
			   if (enabledBlock.equals(name.toLowerCase()) == true) {
				   // First break of this type: record it, save config.yml and regenerate every
				   // enabled block file through Loads.
				   if (load.contains(name) == false) {

				    load.add(name);

				    this.plugin.getConfig().set("SavingList.Blocks", load);
				    this.plugin.saveConfig();
				    
				    this.plugin.Loads();
				    
				    // One tick later, if the lower-case file is still missing, the bundled
				    // resource named with the upper-case Material name, Blocks/<NAME>.yml, is
				    // copied.
				    plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
				    {
				      public void run() {
				        if (new File(PlayerDestroyBlockEvent.plugin.getDataFolder(), "Blocks/" + name.toLowerCase() + ".yml").exists() == false) {
				          PlayerDestroyBlockEvent.plugin.saveResource("Blocks/" + name + ".yml", false);
				        }
				      }
				     }
				    , 1L);  	
				   }
				   
				   // An out-of-range NumberOfRewards is reset in the file before it is read below.
				   IntCheck(e);
				   // BlockFile is replaced by this fresh load, and config below is an alias of it,
				   // so both names read the same data.
				   Block = new File(plugin.getDataFolder(),  "Blocks/" + name.toLowerCase() + ".yml");
				   BlockFile = YamlConfiguration.loadConfiguration(Block);
				   
				   FileConfiguration config = BlockFile;
				   
				   for(int counter = 1; counter <= 1; counter++) {
					
				   Player p = e.getPlayer();
				   
				   Random random = new Random();
				   // test falls in 1..NumberOfRewards. With the default of 20 and only Reward.1
				   // defined, 1 break in 20 pays out.
				   int hardeness = config.getInt("NumberOfRewards"); 
				   // Random.nextInt throws for a bound of zero or less; IntCheck's reset keeps the
				   // stored value at one or more.
				   int test = 1 + random.nextInt(hardeness); 
				   
				   if (enabledBlock.toLowerCase().contains(name.toLowerCase())) {				 
					  if (test != 0) {
							   // Worlds and tools both come from the block file, so if either list
							   // is empty nothing is paid.
							   for(String s: BlockFile.getStringList("Enabled-Block-Worlds")) {
								   for (String ss: BlockFile.getStringList("Enabled-Tools")) {
								   // A payout requires the player's world to be listed
								   // (case-insensitive), the held item to match a listed tool, and
								   // the Permission node. With IgnoreCreative true, creative players
								   // get nothing. The payout repeats for each matching world/tool
								   // pair.
								   if ((p.getLocation().getWorld().getName().equalsIgnoreCase(s)) && (p.getItemInHand().getType() == Material.matchMaterial(ss)) 
										   && ((this.plugin.getConfig().getBoolean("IgnoreCreative") == false) 
										   || ((this.plugin.getConfig().getBoolean("IgnoreCreative") == true) && (p.getGameMode() != GameMode.CREATIVE))) 
										   && (p.hasPermission(BlockFile.getString("Permission")) == true)) {
									    // These are read before the null check below and are
									    // captured by the command task, which runs later.
									    int amount = config.getInt("OnBlockDestroy.Reward." + test + ".Give.Amount");
									    String Reward = config.getString("OnBlockDestroy.Reward." + test + ".Give.Material");
									    String cmd = config.getString("OnBlockDestroy.Reward." + test + ".Command");
									    // A roll with no Reward.<n> entry pays nothing: with
									    // NumberOfRewards 20 and only Reward.1 defined, rolls 2 to
									    // 20 log when Debug is on and skip this pair.
									    if (config.getString("OnBlockDestroy.Reward." + test) == null) {
									    	if (config.getBoolean("Debug")) {
									    	this.plugin.getLogger().info(player.getName() + " destroy " + name + " and get reward type " + test);
									    	}
									    	continue;
										}
									    if (config.getString("OnBlockDestroy.Reward." + test) != null) {
									    	
									    	// The message is sent unless it is "false", an empty
									    	// string or "[]".
									    	if (((config.getString("OnBlockDestroy.Reward." + test + ".Message").equals("false") == false) || (config.getString("OnBlockDestroy.Reward." + test + ".Message").equals("") == false) || (config.getString("OnBlockDestroy.Reward." + test + ".Message").equals("[]") == false)) && (config.getString("OnBlockDestroy.Reward." + test + ".Message").equals("false") == false) && (config.getString("OnBlockDestroy.Reward." + test + ".Message").equals("") == false) && (config.getString("OnBlockDestroy.Reward." + test + ".Message").equals("[]") == false)) {
									    		
										    	// When Give.Material is "false" the %item% and
										    	// %amount% placeholders are blanked; otherwise they
										    	// take the configured Material and Amount text.
										    	// Underscores turn into spaces after substitution,
										    	// so Gold_Nugget shows as "Gold Nugget".
										    	if ((config.getString("OnBlockDestroy.Reward." + test + ".Give.Material").equals("false") != false) && (config.getString("OnBlockDestroy.Reward." + test + ".Give.Material").equals("false") != false)) {
										    	player.sendMessage(Colors.chat(config.getString("OnBlockDestroy.Reward." + test + ".Message").replaceAll("%player%", player.getName()).replaceAll("%playername%", player.getDisplayName()).replaceAll("%block%", config.getString("InGameName")).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
									    		} else if ((config.getString("OnBlockDestroy.Reward." + test + ".Give.Material").equals("false") == false) && (config.getString("OnBlockDestroy.Reward." + test + ".Give.Material").equals("false") == false)) {
									    		player.sendMessage(Colors.chat(config.getString("OnBlockDestroy.Reward." + test + ".Message").replaceAll("%playername%", player.getDisplayName()).replaceAll("%player%", player.getName()).replaceAll("%block%", config.getString("InGameName")).replaceAll("%item%", config.getString("OnBlockDestroy.Reward." + test + ".Give.Material")).replaceAll("%amount%", config.getString("OnBlockDestroy.Reward." + test + ".Give.Amount")).replaceAll("_", " ")));
									    	}
									    	}
									    	// An item is given only when neither Give.Material nor
									    	// Give.Amount is "false".
									    	if (((config.getString("OnBlockDestroy.Reward." + test + ".Give.Material").equals("false") == false) || (config.getString("OnBlockDestroy.Reward." + test + ".Give.Amount").equals("false") == false)) && (config.getString("OnBlockDestroy.Reward." + test + ".Give.Material").equals("false") == false) && (config.getString("OnBlockDestroy.Reward." + test + ".Give.Amount").equals("false") == false)) {
									    		// With DropItemInNormalWay false the item goes into
									    		// the inventory, or drops at the player when
									    		// firstEmpty reports no free slot (-1); with it true
									    		// the item drops at the broken block.
									    		if (config.getBoolean("DropItemInNormalWay") == false) {
									    			if (p.getInventory().firstEmpty() == -1) {
									    				// A name Material.matchMaterial cannot resolve skips
									    				// the rest of this pass, so the command and debug
									    				// log for this world and tool pair are skipped too.
									    				if (Reward == null || Material.matchMaterial(Reward) == null) {
									    					continue;
									    				}
									    				p.getWorld().dropItemNaturally(p.getLocation(), new ItemStack(Material.matchMaterial(Reward), amount));
									    			} else {
									    				if (Reward == null || Material.matchMaterial(Reward) == null) {
									    					continue;
									    				}
									    				p.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward), amount));
									    			}
										    	} else if (config.getBoolean("DropItemInNormalWay")) { 
										    		if (Reward == null || Material.matchMaterial(Reward) == null) {
										    			continue;
										    		}
										    		block.getWorld().dropItemNaturally(block.getLocation(),  new ItemStack(Material.matchMaterial(Reward), amount));
									    		} 
									    	}
									    	
									    	// The command runs on the next server tick as the
									    	// console, passed through Colors.chat with
									    	// %playername%, %player%, %block%, %item% and %amount%
									    	// filled in; the values "false", "" and "[]" disable
									    	// it, as for the message.
									    	if (((config.getString("OnBlockDestroy.Reward." + test + ".Command").equals("false") == false) || (config.getString("OnBlockDestroy.Reward." + test + ".Command").equals("") == false) || (config.getString("OnBlockDestroy.Reward." + test + ".Command").equals("[]") == false)) && (config.getString("OnBlockDestroy.Reward." + test + ".Command").equals("false") == false) && (config.getString("OnBlockDestroy.Reward." + test + ".Command").equals("") == false) && (config.getString("OnBlockDestroy.Reward." + test + ".Command").equals("[]") == false)) {
									    	    new BukkitRunnable() {
												        public void run() {
												        	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(cmd.replaceAll("%playername%", player.getDisplayName()).replaceAll("%player%", player.getName()).replaceAll("%block%", config.getString("InGameName")).replaceAll("%item%", Reward).replaceAll("%amount%", String.valueOf(amount))));
												        }  
									    	    }.runTask(plugin);
												    	}
									    		
									    	// Debug output strips the word false from the command
									    	// and give values, so disabled entries print as
									    	// blanks.
									    	if (config.getBoolean("Debug")) {
									    	this.plugin.getLogger().info(player.getName() + " destroy " + name + " and get reward type " + test);
									    	this.plugin.getLogger().info("Rewards Are: ");
									    	this.plugin.getLogger().info(" Command: " + config.getString("OnBlockDestroy.Reward." + test + ".Command").replaceAll("false", ""));
									    	this.plugin.getLogger().info(" Give: " + config.getString("OnBlockDestroy.Reward." + test + ".Give.Amount").replaceAll("false", "").replaceAll(" ", "") + " " + config.getString("OnBlockDestroy.Reward." + test + ".Give.Material").replaceAll("false", "").replaceAll(" ", ""));
									    	}
									    }
									}
								   }
								 }	
						   }
				   	  }
				    }
				   }	   
				  }
			   }
	    }	  
	}
