// Stands in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {
    private final String name;
    private final Inventory inventory = new Inventory(36, null);
    public boolean op;

    public Player(String name) {
        this.name = name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean hasPermission(String permission) {
        // Every permission equals op status here, unlike Bukkit's permission defaults.
        return op;
    }

    public void sendMessage(String text) {
        System.out.println("[" + name + "] " + ChatColor.stripColor(text));
    }
}
