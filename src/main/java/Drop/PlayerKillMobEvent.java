/*
 * Handles entity deaths caused by players and hands out configurable rewards read from one YAML
 * file per mob type under the plugin's Mobs folder. On a kill, the mob's name is recorded once in
 * the plugin config, its file is created from the bundled resource a tick later if absent, and
 * IntCheck repairs NumberOfRewards. One reward number is then drawn at random. If the world,
 * creative and permission checks pass, that reward's message, item and console command are
 * applied. The static Mob and MobFile hold the last loaded mob file, so Save writes whatever
 * IntCheck loaded just before it.
 */
package Drop;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerKillMobEvent implements Listener {
    /**
     * Set by the constructor and read by the static Save, so an instance must be built before any
     * death event arrives.
     */
    public static Main plugin;

    public static File Mob;
    /**
     * Shared between IntCheck, Save and onDeath; each of them reloads or overwrites it, so its
     * content is only the mob file last loaded.
     */
    public static FileConfiguration MobFile;
   
    public PlayerKillMobEvent(Main instance) {
    	plugin = instance;
    }
    

    
    
    /**
     * Loads the dead mob's file and resets NumberOfRewards to 6 when it is zero, negative or above
     * 999999999, saving at once. The three tests are disjoint, so at most one branch runs per
     * call.
     */
    public void IntCheck(EntityDeathEvent e)
    { 
    	int MyInt;
    	int minInt = 0;
    	int maxInt = 999999999;
    	
    	// The custom name was cleared in onDeath before this call, so this path is the same one
    	// onDeath reloads afterwards.
    	Mob = new File(plugin.getDataFolder(), "Mobs/"+e.getEntity().getName().toLowerCase()+".yml");
    	MobFile = YamlConfiguration.loadConfiguration(Mob);
    	
    	// getInt yields 0 for a missing key, so an absent NumberOfRewards falls into the zero
    	// branch and becomes 6.
    	MyInt = MobFile.getInt("NumberOfRewards");
    	
    	// Example: a stored 1500000000 exceeds 999999999 and is rewritten to 6; a stored -3 takes
    	// the branch below.
    	if(maxInt < MyInt)
    	{
    		MobFile.set("NumberOfRewards", 6);
    		Save(e);
    	}
    	
    	if(minInt == MyInt)
    	{
    		MobFile.set("NumberOfRewards", 6);
    		Save(e);
    	}
    	if(minInt > MyInt)
    	{
    		MobFile.set("NumberOfRewards", 6);
    		Save(e);
    	}

    }
    /**
     * Rebuilds the path from the event's entity name and writes the static MobFile there; a failed
     * write is only printed, and the in-memory value stays changed.
     */
    public static void Save(EntityDeathEvent e)
    {

    	// Writes MobFile, with the changes made to it, to the mob's file.
    	Mob = new File(plugin.getDataFolder(), "Mobs/"+e.getEntity().getName().toLowerCase()+".yml");
        try {
        	MobFile.save(Mob);
        } catch (Exception ed) {
        	ed.printStackTrace();
        }
    }

        /**
         * HIGHEST priority makes this run after lower-priority listeners for the same death.
         */
        @SuppressWarnings({ "deprecation", "unused" })
        @EventHandler(priority=EventPriority.HIGHEST)
        public void onDeath(EntityDeathEvent e) {
        Player killer = e.getEntity().getKiller();
        Entity entity = e.getEntity();
        // This list is changed and written back below when a new mob name is seen.
        List<String> load = plugin.getConfig().getStringList("SavingList.Mobs");
		List<String> enabledMobs = plugin.getConfig().getStringList("Enabled-Mobs");
        // getKiller returns null for deaths not caused by a player, and instanceof is false for
        // null, so only player kills continue.
        if (killer instanceof Player) {
        	// The custom name is cleared before the name is taken, so a named mob goes by its
        	// type's name.
        	e.getEntity().setCustomName(null);
        	final String name = e.getEntity().getName();
        	


        // Player deaths are excluded even when another player did the killing.
        if (!e.getEntity().getType().equals(EntityType.PLAYER)) {

            for (String enabledMob : enabledMobs) {
            	// The entry is compared with the lowercased name, so only lowercase entries in
            	// Enabled-Mobs can match, e.g. "zombie" but not "Zombie".
            	if (enabledMob.equals(name.toLowerCase())) {
            		
                   // SavingList.Mobs keeps names in their original case; adding only when absent
                   // means the config save and file creation happen once per mob type.
                   if (!load.contains(name)) {

        				load.add(name);
        				plugin.getConfig().set("SavingList.Mobs", load);
        				plugin.saveConfig();

        				//Need this to load the file now
        				plugin.Load();
                    	
                    	
                    	//Generate the mob config from the bundled resource one tick later
                    			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
                    			{
                    			  // Runs one tick later on the main thread; saveResource with
                    			  // false leaves an existing file in place.
                    			  public void run()
                    			  {
                    				  	// Checks this mob's file when the task runs, a tick later.
                    				  	if(!new File(plugin.getDataFolder(), "Mobs/"+name.toLowerCase()+".yml").exists())
                        		    	{
                    	        			plugin.saveResource("Mobs/"+name+".yml", false);
                        		    	}
                              }
                    			}, 1L);

            	}
            	//IntCheck method to make sure we have a correct number for an integer before it is read
            	IntCheck(e);
            	// Load the mob config, which holds the rewards and the worlds list
            	Mob = new File(plugin.getDataFolder(), "Mobs/"+name.toLowerCase()+".yml");
            	// Reloaded here so the values come from the file as IntCheck may just have saved
            	// it.
            	MobFile = YamlConfiguration.loadConfiguration(Mob);
 				FileConfiguration config = MobFile;
 				// The body runs exactly once.
 				for(int counter = 1; counter <= 1; counter++) {
                     {
                    Player p = e.getEntity().getKiller();
                    Random random = new Random();
                    
                    		int hardeness = config.getInt("NumberOfRewards");
                     		// IntCheck above has made NumberOfRewards positive. With 6, test is
                     		// 1 to 6 and picks the section OnMonsterDeath.Reward.<test>.
                     		int test = 1 + random.nextInt(hardeness);
                     		
                     
                        if(enabledMob.toLowerCase().contains(name.toLowerCase()))
                        {
                            if (test != 0)
                            {		
                                // The reward is handed out once for every matching entry, so a
                                // world listed twice pays twice.
                                for (String s : MobFile.getStringList("Enabled-Mob-Worlds"))
                                {
                                    // Passes only when the killer's world matches an
                                    // Enabled-Mob-Worlds entry, ignoring case. With IgnoreCreative
                                    // true creative killers do not pass.
                                    if ((p.getLocation().getWorld().getName().equalsIgnoreCase(s)) && ((!plugin.getConfig().getBoolean("IgnoreCreative")) || ((plugin.getConfig().getBoolean("IgnoreCreative")) && (p.getGameMode() != GameMode.CREATIVE))))
                                    {
                                        // The permission node comes from the mob file, so each mob
                                        // type can require its own node.
                                        if (p.hasPermission(MobFile.getString("Permission"))){
                                             		
                                             		// A missing Amount reads as 0 and a missing Material
                                             		// as null; these finals are also captured by the
                                             		// command task below.
                                             		final int amount = config.getInt("OnMonsterDeath.Reward." + test + ".Give.Amount");
                                             		final String Reward = config.getString("OnMonsterDeath.Reward." + test + ".Give.Material");                                          		
                                             		final String cmd = config.getString("OnMonsterDeath.Reward." + test + ".Command");
                                              
                                    			 // Null means nothing is stored under this reward
                                    			 // number, and then only a debug line is logged and
                                    			 // nothing is given.
                                    			 if (config.getString("OnMonsterDeath.Reward." + test) == null)
                                    			 {
                                             		if(config.getBoolean("Debug"))
                                             		{
                                             			plugin.getLogger().info(killer.getName() + " kill " + name +" and get reward type "+ test);
                                             		}
                                    			 }
                                    			 else
                                    			 	if( config.getString("OnMonsterDeath.Reward." + test) != null )
                                    			 	{
                                    			 		// The whole test reduces to the Message being none
                                    			 		// of "false", empty or "[]"; only then is a message
                                    			 		// sent.
                                    			 		if((!config.getString("OnMonsterDeath.Reward." + test + ".Message").equals("false") || !config.getString("OnMonsterDeath.Reward." + test + ".Message").equals("") || !config.getString("OnMonsterDeath.Reward." + test + ".Message").equals("["+"]")) && !config.getString("OnMonsterDeath.Reward." + test + ".Message").equals("false") && !config.getString("OnMonsterDeath.Reward." + test + ".Message").equals("") && !config.getString("OnMonsterDeath.Reward." + test + ".Message").equals("["+"]"))
                                    			 		{
                                    			 			// When Material is "false", %item% and %amount%
                                    			 			// become empty text.
                                    			 			if(config.getString("OnMonsterDeath.Reward." + test + ".Give.Material").equals("false") || config.getString("OnMonsterDeath.Reward." + test + ".Give.Material").equals("false"))
	                                    					{
	                                    						killer.sendMessage(Colors.chat(config.getString("OnMonsterDeath.Reward." + test + ".Message").replaceAll("%player%", killer.getName()).replaceAll("%playername%", killer.getDisplayName()).replaceAll("%mob%", config.getString("InGameName")).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
	                                    					} else {
	                                    						if(!config.getString("OnMonsterDeath.Reward." + test + ".Give.Material").equals("false") || !config.getString("OnMonsterDeath.Reward." + test + ".Give.Material").equals("false"))
	                                    						{
	                                    							// Example: Message "&a%player% got %amount% %item%",
	                                    							// Amount 2, Material GOLD_INGOT and killer Steve
	                                    							// gives "&aSteve got 2 GOLD INGOT" before
	                                    							// Colors.chat, since underscores become spaces.
	                                    							killer.sendMessage(Colors.chat(config.getString("OnMonsterDeath.Reward." + test + ".Message").replaceAll("%playername%", killer.getDisplayName()).replaceAll("%player%", killer.getName()).replaceAll("%mob%", config.getString("InGameName")).replaceAll("%item%", config.getString("OnMonsterDeath.Reward." + test + ".Give.Material")).replaceAll("%amount%", config.getString("OnMonsterDeath.Reward." + test + ".Give.Amount")).replaceAll("_", " ")));
	                                    						}
	                                    					}
                                    			 		}	
                                        					// With the two nested checks, an item is given only
                                        					// when neither Material nor Amount is "false".
                                        					if(!config.getString("OnMonsterDeath.Reward." + test + ".Give.Material").equals("false") || !config.getString("OnMonsterDeath.Reward." + test + ".Give.Amount").equals("false"))
                                        					{
                                        						if(!config.getString("OnMonsterDeath.Reward." + test + ".Give.Material").equals("false"))
                                        						{
                                        							if(!config.getString("OnMonsterDeath.Reward." + test + ".Give.Amount").equals("false"))
                                        							{
                                        								if(!config.getBoolean("DropItemInNormalWay"))
                                                						{

                    														// firstEmpty returns -1 when no slot is empty, and
                    														// then the item drops at the killer's feet instead
                    														// of going into the inventory.
                    														if(p.getInventory().firstEmpty() == -1)
                    														{
                    															// matchMaterial returns null for unknown names, so
                    															// an unrecognised Material gives nothing.
                    															if(Reward != null && Material.matchMaterial(Reward) != null) { p.getWorld().dropItemNaturally(p.getLocation(), new ItemStack(Material.matchMaterial(Reward), amount)); }
                    														} else {
                    															if(Reward != null && Material.matchMaterial(Reward) != null) { p.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward), amount)); }
                    														}
                                        										
                                        								}
                                        								if(config.getBoolean("DropItemInNormalWay"))
                                        								{
                                        									if(Reward!= null && Material.matchMaterial(Reward) != null){
                                        									// In this mode the item drops where the mob died,
                                        									// not where the killer stands.
                                        									entity.getWorld().dropItemNaturally(entity.getLocation(), new ItemStack(Material.matchMaterial(Reward), amount));

                                        									}
                                        								}
                                        							}
                                        						}
                                        					}
                                        					
                                                 			// As with Message, this reduces to Command being
                                                 			// none of "false", empty or "[]".
                                                 			if((!config.getString("OnMonsterDeath.Reward." + test + ".Command").equals("false") || !config.getString("OnMonsterDeath.Reward." + test + ".Command").equals("") || !config.getString("OnMonsterDeath.Reward." + test + ".Command").equals("["+"]")) && !config.getString("OnMonsterDeath.Reward." + test + ".Command").equals("false") && !config.getString("OnMonsterDeath.Reward." + test + ".Command").equals("") && !config.getString("OnMonsterDeath.Reward." + test + ".Command").equals("["+"]"))
                                                 			{
                                                 				new BukkitRunnable()
                                                 				{
                                                 		            @Override
                                                 		            public void run()
                                                 		            {
                                                 		            	// The command is scheduled for the next tick and
                                                 		            	// runs as the console, so it is not limited by the
                                                 		            	// killer's own permissions; %item% gets the Material
                                                 		            	// text and %amount% the integer amount.
                                                 		            	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(cmd.replaceAll("%playername%", killer.getDisplayName()).replaceAll("%player%", killer.getName()).replaceAll("%mob%", config.getString("InGameName")).replaceAll("%item%", Reward).replaceAll("%amount%", String.valueOf(amount))));
                                                 		            }
                                                 				}.runTask(plugin);
                                                 			}

                                                 		if(config.getBoolean("Debug"))
                                                 		{
                                                 			plugin.getLogger().info(killer.getName() + " kill " + name + " and get reward type "+ test);
                                                 			plugin.getLogger().info("Rewards Are: ");
                                                 			plugin.getLogger().info(" Command: " + config.getString("OnMonsterDeath.Reward." + test + ".Command").replaceAll("false", ""));
                                                 			// Removing "false" and spaces makes a disabled part
                                                 			// log as empty.
                                                 			plugin.getLogger().info(" Give: " + config.getString("OnMonsterDeath.Reward." + test + ".Give.Amount").replaceAll("false", "").replaceAll(" ", "") + " "+ config.getString("OnMonsterDeath.Reward." + test + ".Give.Material").replaceAll("false", "").replaceAll(" ", "") );
	                                                 			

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

        }
}
