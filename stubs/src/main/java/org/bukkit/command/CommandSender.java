// Stand-in for the game server's API: not part of the plug-in.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
