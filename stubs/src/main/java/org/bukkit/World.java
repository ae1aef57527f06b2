// Stands in for the Bukkit API.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.block.Block;

public class World {
    private final String name;
    private final Map<Location, Block> blocks = new HashMap<>();

    World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(Location l) {
        return blocks.computeIfAbsent(at(l), k -> new Block(k, Material.AIR));
    }

    void setBlock(Location l, Material type) {
        blocks.put(at(l), new Block(at(l), type));
    }

    private Location at(Location l) {
        return new Location(this, Math.floor(l.getX()), Math.floor(l.getY()), Math.floor(l.getZ()));
    }
}
