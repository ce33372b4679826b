// Stand-in for the Bukkit API's plug-in command: runs its executor, or the plug-in itself when it has none.
package org.bukkit.command;

public class Command {

	final CommandExecutor owner;
	CommandExecutor executor;

	public Command(CommandExecutor owner) {
		this.owner = owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return (executor != null ? executor : owner).onCommand(sender, this, label, args);
	}
}
