// Stands in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public class Block implements Hopper {
    private final Location location;
    private final Material type;
    private final Inventory inventory;

    public Block(Location location, Material type) {
        this.location = location;
        this.type = type;
        inventory = type == Material.HOPPER ? new Inventory(5, location) : null;
    }

    public Material getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Returns the block itself, not a snapshot as in Bukkit.
     */
    public Block getState() {
        return this;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
