/* Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls. */
package org.bukkit.command;

import java.util.List;

/** A command from plugin.yml, run through its executor. */
public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Sends the usage when the executor returns false; an exception is printed. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		// Always returns true and only prints exceptions. Bukkit's execute checks the permission,
		// returns the executor's result and wraps failures in CommandException.
		try {
			if (!executor.onCommand(sender, this, label, args)) {
				sender.sendMessage(usage.replace("<command>", label));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return true;
	}

	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		return executor instanceof TabCompleter completer ? completer.onTabComplete(sender, this, alias, args) : List.of();
	}
}
