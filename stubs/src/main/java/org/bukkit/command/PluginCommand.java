// Stand-in for the game server's API: not part of the plug-in.
package org.bukkit.command;

/**
 * A command that plugin.yml declares, with its usage and the executor that the plug-in sets
 */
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

    /**
     * Runs the command, and sends the sender its usage when the executor returns false
     */
    public void execute(CommandSender sender, String label, String[] args) {
        if (executor != null && !executor.onCommand(sender, this, label, args))
            sender.sendMessage(usage);
    }
}
