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

    public Block getBlockAt(Location at) {
        // Keys on exact coordinates; Bukkit floors to block positions.
        return blocks.computeIfAbsent(at, k -> new Block(at, Material.AIR));
    }

    void setBlock(Location at, Material type) {
        blocks.put(at, new Block(at, type));
    }
}
