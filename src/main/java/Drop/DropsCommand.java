/*
 * Handles /Drops and its tab completion for senders holding RandomDrops.Commands. No argument
 * lists help, Reload rereads config.yml and regenerates the mob and block files through the
 * plugin's Load and Loads, and Version prints the plugin version. Message texts are looked up in
 * the plugin's TranslationsFile, prefixed with its Prefix entry and passed through Colors.chat.
 * Tab completion checks the separate nodes RandomDrops.Commands.Version and
 * RandomDrops.Commands.Reload instead.
 */
package Drop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class DropsCommand
	implements CommandExecutor, TabCompleter
{
	/**
	 * Source of TranslationsFile for the messages and of the Load and Loads reload hooks.
	 */
	public Main plugin;
	
	public DropsCommand(Main instance) {
		this.plugin = instance;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if ((args.length == 0) && 
				(!sender.hasPermission("RandomDrops.Commands"))) {
			sender.sendMessage(Colors.chat(this.plugin.TranslationsFile.getString("Prefix") + " " + this.plugin.TranslationsFile.getString("NoPermissions")));
			return true;
		}

		// Only a sender with RandomDrops.Commands gets here with no arguments, and that branch
		// returns, so args[0] exists in every check after it.
		if (args.length == 0) {
			if (sender.hasPermission("RandomDrops.Commands")) {
				sender.sendMessage(Colors.chat(this.plugin.TranslationsFile.getString("Prefix") + " " + this.plugin.TranslationsFile.getString("Words.Help")));

				sender.sendMessage("");	

				// %command% is filled with the literal subcommand text, e.g. "/Drops Version".
				sender.sendMessage(Colors.chat(this.plugin.TranslationsFile.getString("Prefix") + " " + this.plugin.TranslationsFile.getString("Help.Version").replaceAll("%command%", "/Drops Version")));
				sender.sendMessage(Colors.chat(this.plugin.TranslationsFile.getString("Prefix") + " " + this.plugin.TranslationsFile.getString("Help.Reload").replaceAll("%command%", "/Drops Reload")));

				return true;
			}
		}

		if (args[0].equalsIgnoreCase("Reload")) {
			if (!sender.hasPermission("RandomDrops.Commands")) {
				sender.sendMessage(Colors.chat(this.plugin.TranslationsFile.getString("Prefix") + " " + this.plugin.TranslationsFile.getString("NoPermissions")));
				return true;
			}

			if (sender.hasPermission("RandomDrops.Commands")) {
				sender.sendMessage(Colors.chat(this.plugin.TranslationsFile.getString("Prefix") + " " + this.plugin.TranslationsFile.getString("Words.Reload")));
				sender.sendMessage("");
				sender.sendMessage(Colors.chat(this.plugin.TranslationsFile.getString("Prefix") + " " + this.plugin.TranslationsFile.getString("Config.Reloaded")));
				// Order matters: config.yml is reread from disk and saved before Load and Loads
				// regenerate the files from its Enabled-Mobs and Enabled-Blocks lists.
				this.plugin.getServer().getPluginManager().getPlugin(this.plugin.getDescription().getName()).reloadConfig();
				this.plugin.saveConfig();
				this.plugin.Load();
				this.plugin.Loads();
				return true;
			}

		}
		
		if (args[0].equalsIgnoreCase("Version")) {
			if (!sender.hasPermission("RandomDrops.Commands")) {
				sender.sendMessage(Colors.chat(this.plugin.TranslationsFile.getString("Prefix") + " " + this.plugin.TranslationsFile.getString("NoPermissions")));
				return true;
			}

			if (sender.hasPermission("RandomDrops.Commands")) {
				sender.sendMessage(Colors.chat(this.plugin.TranslationsFile.getString("Prefix") + " " + this.plugin.TranslationsFile.getString("Words.Version")));
				sender.sendMessage("");
				// %version% comes from the plugin description.
				sender.sendMessage(Colors.chat(this.plugin.TranslationsFile.getString("Prefix") + " " + this.plugin.TranslationsFile.getString("Version").replaceAll("%version%", this.plugin.getDescription().getVersion())));
				return true;
			}

		}

		// Any other first argument ends here: a single one, e.g. "/Drops foo", is answered with
		// UknownCommand, while two or more fall through to false.
		switch (args.length)
		{
		case 0:
		case 1:
			if ((!args[0].equalsIgnoreCase("Reload")) || (!args[0].equalsIgnoreCase("Version")))
			{
				sender.sendMessage(Colors.chat(this.plugin.TranslationsFile.getString("Prefix") + " " + this.plugin.TranslationsFile.getString("UknownCommand")));
				return true;
			}

		}
		// Returning false makes Bukkit show the command's usage text.
		return false;
	}

	private static final List<String> Reload = Arrays.asList("Reload");

	private static final List<String> Version = Arrays.asList("Version");

	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args)
	{
		List<String> completions = new ArrayList<>();
		// Only the first argument is completed; copyPartialMatches keeps candidates that start
		// with the typed text ignoring case, so "re" offers Reload and an empty argument offers
		// both.
		if ((cmd.getName().equalsIgnoreCase("Drops")) && (args.length == 1)) {
			if (sender.hasPermission("RandomDrops.Commands.Version")) {
				completions.addAll(StringUtil.copyPartialMatches(args[0], Version, new ArrayList<>()));
			}
			if (sender.hasPermission("RandomDrops.Commands.Reload")) {
				completions.addAll(StringUtil.copyPartialMatches(args[0], Reload, new ArrayList<>()));
			}
		}
		return completions;
	}
}
