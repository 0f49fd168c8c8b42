/*
 * Plugin entry point that sets up configuration, messages and one reward file per mob or block.
 * onEnable writes config.yml with its defaults, builds Translations.yml, registers the /Drops
 * executor and the block-break and mob-kill listeners, and then runs Load and Loads. Load and
 * Loads open Mobs/<name>.yml or Blocks/<name>.yml for each name in Enabled-Mobs or Enabled-Blocks,
 * add default keys and save the file back. DropsCommand calls both again on reload, and
 * PlayerDestroyBlockEvent calls Loads when a block type is first broken.
 */
package Drop;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Package-private so DropsCommand can read messages through TranslationsFile.
	 */
	File Translations;
	FileConfiguration TranslationsFile;
	/**
	 * Reassigned on every loop pass in Load, so after a call these hold the last file processed;
	 * Block and BlockFile behave the same way in Loads.
	 */
	public File Mob;
	public FileConfiguration MobFile;
	public File Block;
	public FileConfiguration BlockFile; 
	
	public void Load() {
		// Each name becomes a file name as written, e.g. Zombie gives Mobs/Zombie.yml.
		List<String> List1  = getConfig().getStringList("Enabled-Mobs");
		for (String load : List1) {
			if (load != null) {
				this.Mob = new File(getDataFolder(), "Mobs/" + load + ".yml");
				this.MobFile = YamlConfiguration.loadConfiguration(this.Mob);
				// With copyDefaults on, saving writes each default below for any key the file
				// lacks and keeps values already present.
				MobFile.options().copyDefaults(true);
				
				// For a new file this list starts empty, so the default becomes [world,
				// enabled_world]; an Enabled-Mob-Worlds value already in the file takes precedence
				// over the default.
				List<String> worlds = MobFile.getStringList("Enabled-Mob-Worlds");
				worlds.add("world");
				worlds.add("enabled_world");
				
				MobFile.addDefault("Debug", false);
				
				// Underscores become spaces, e.g. Cave_Spider gives "Cave Spider".
				MobFile.addDefault("InGameName", load.replaceAll("_", " "));
				MobFile.addDefault("Permission", "RandomDrops.Drops");
				MobFile.addDefault("NumberOfRewards", 20);
				MobFile.addDefault("Enabled-Mob-Worlds", worlds);
				
				MobFile.addDefault("DropItemInNormalWay", true);
				
				MobFile.addDefault("OnMonsterDeath.Reward.1.Message", "&2%playername%: I killed %mob% and got &6%amount%x %item%");
				MobFile.addDefault("OnMonsterDeath.Reward.1.Command", false);
				MobFile.addDefault("OnMonsterDeath.Reward.1.Give.Material", "Stick");
				MobFile.addDefault("OnMonsterDeath.Reward.1.Give.Amount", 1);
				
				try {
					 this.MobFile.save(this.Mob);
				} catch (Exception ed) {
				 ed.printStackTrace();
				}
				// The save above normally creates the file, so the bundled resource is copied only
				// when that save failed.
				if (this.Mob.exists() == false) {
					saveResource("Mobs/" + load + ".yml", false);
				}
			    
			}
		} 
	}
	
	public void Loads() {
		// Names here need to be lower-case Material names such as diamond_ore, because
		// PlayerDestroyBlockEvent matches the lower-cased block type and opens Blocks/<name>.yml.
		List<String> List2 = getConfig().getStringList("Enabled-Blocks");
		for (String loads : List2) {
			if (loads != null) {
				this.Block = new File(getDataFolder(), "Blocks/" + loads + ".yml");
				this.BlockFile = YamlConfiguration.loadConfiguration(this.Block);
				
				// Same pattern as the worlds list: a new file gets [Iron_pickaxe, Diamond_pickaxe]
				// as its Enabled-Tools default.
				List<String> ts = BlockFile.getStringList("Enabled-Tools");
				
				BlockFile.options().copyDefaults(true);
				ts.add("Iron_pickaxe");
				ts.add("Diamond_pickaxe");
				
				List<String> worlds = BlockFile.getStringList("Enabled-Block-Worlds");
				worlds.add("world");
				worlds.add("enabled_world");
				
				BlockFile.addDefault("Debug", false);
				
				BlockFile.addDefault("Permission", "RandomDrops.Drops");
				
				BlockFile.addDefault("InGameName", loads.replaceAll("_", " "));
				BlockFile.addDefault("NumberOfRewards", 20);
				BlockFile.addDefault("Enabled-Tools", ts);
				BlockFile.addDefault("Enabled-Block-Worlds", worlds);
				
				BlockFile.addDefault("DropItemInNormalWay", true);
				
				BlockFile.addDefault("OnBlockDestroy.Reward.1.Message", "&2%playername%: I destroyed %block% and got &6%amount%x %item%");
				BlockFile.addDefault("OnBlockDestroy.Reward.1.Command", false);
				BlockFile.addDefault("OnBlockDestroy.Reward.1.Give.Material", "Gold_Nugget");
				BlockFile.addDefault("OnBlockDestroy.Reward.1.Give.Amount", 1);
				
				try {
					 this.BlockFile.save(this.Block);
				} catch (Exception ed) {
				 ed.printStackTrace();
				}
				if (this.Block.exists() == false) {
					saveResource("Blocks/" + loads + ".yml", false);
				}
			    
			}
			 
		}
		
	}
	
	public void onEnable() {
		// Keys missing from config.yml are filled from the bundled default config before the first
		// save.
		getConfig().options().copyDefaults(true);
		
		saveConfig();
		
		TranslationsLoading();
		saveTranslations();
		
		getCommand("Drops").setExecutor(new DropsCommand(this));
		
		getServer().getPluginManager().registerEvents(new PlayerDestroyBlockEvent(this), this);
		getServer().getPluginManager().registerEvents(new PlayerKillMobEvent(this), this);
		
		Load();
		Loads();
	}
	
	/**
	 * Rereading config.yml before saving discards in-memory changes not yet written, so the file
	 * is rewritten as it stands on disk.
	 */
	public void onDisable() { 
		getServer().getPluginManager().getPlugin(getDescription().getName()).reloadConfig();
		   
		saveConfig();
	}
	
	 public void TranslationsLoading() {
		 Translations = new File(getDataFolder(),  "Translations.yml");
		 TranslationsFile = YamlConfiguration.loadConfiguration(Translations);
		 
		 TranslationsFile.options().copyDefaults(true);
		
		 TranslationsFile.addDefault("Prefix", "&5Drops &e>>>");
		 TranslationsFile.addDefault("Line", "&2-=-=-=-=-=-=-=-=-=-=-");
		 TranslationsFile.addDefault("UknownCommand", "&4Uknown command");
		 TranslationsFile.addDefault("NoPermissions", "&4You do not have permissions for that !");
		 TranslationsFile.addDefault("Version", "&2Plugin version: &c%version%");
		 TranslationsFile.addDefault("Config.Reloaded", "&2Configurations are reloaded.");
		 
		 TranslationsFile.addDefault("Help.Version", "&c%command% &7- &6Show you version of plugin.");
		 TranslationsFile.addDefault("Help.Reload", "&c%command% &7- &6Reload all configurations.");
		 
		 TranslationsFile.addDefault("Words.Reload", "&c-=-=-=-=-< &6Reload &c>-=-=-=-=-");
		 TranslationsFile.addDefault("Words.Version", "&c-=-=-=-=-< &6Version &c>-=-=-=-=-");
		 TranslationsFile.addDefault("Words.Help", "&c-=-=-=-=-< &6Help &c>-=-=-=-=-");
		 
		 saveTranslations();
		 if (Translations.exists() == false) {
			 saveResource("Translations.yml", false);
		 } 
	 }
	 
	 /**
	  * I/O errors are printed, not thrown, so startup continues after a failed save.
	  */
	 public void saveTranslations() {
		 try {
			 TranslationsFile.save(Translations);
		 	} catch (Exception e) {
		 		e.printStackTrace();
		 	}
	 }
}
