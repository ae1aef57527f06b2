/*
 * Handles the wirelesshoppers command for players only. The first argument, matched without regard
 * to case, either gives the connector item, empties the shared hopper link map, or prints help,
 * and each choice has its own permission.
 */
package de.syvilix.wirelesshoppers.commands;

import de.syvilix.wirelesshoppers.events.BlockEvents;
import de.syvilix.wirelesshoppers.main.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (commandSender instanceof Player) {
            Player player = (Player) commandSender;
            // With no arguments the usage hint is sent, while an unknown argument or a missing
            // permission gets no reply.
            if (args.length > 0) {
                if (args[0].equalsIgnoreCase("connector") && player.hasPermission("wirelesshoppers.admin.connector")) {
                    player.getInventory().addItem(Main.connectorstack);
                }
                if (args[0].equalsIgnoreCase("clear") && player.hasPermission("wirelesshoppers.admin.clear")) {
                    // The listener and the save on disable both read this static map, so after
                    // clearing it no links are written to the data file.
                    BlockEvents.links.clear();
                    player.sendMessage("Cleared all hopper connections!");
                }
                if (args[0].equalsIgnoreCase("help") && player.hasPermission("wirelesshoppers.user.help")) {
                    player.sendMessage(ChatColor.GREEN.toString() + ChatColor.UNDERLINE + "Arguments: clear, connector");
                    player.sendMessage(ChatColor.YELLOW + "connector:" + ChatColor.WHITE + "Gives you the Connector item.");
                    player.sendMessage(ChatColor.YELLOW + "clear:" + ChatColor.WHITE + "Clears all hopper connections.");
                }
            } else player.sendMessage(ChatColor.RED + "Please use /wirelesshoppers help to list the usable arguments!");
        }
        // Returning true always keeps the server from printing the command's usage line, including
        // for console senders, who get no reply.
        return true;
    }
}
