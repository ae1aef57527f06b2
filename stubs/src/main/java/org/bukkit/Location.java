// Stands in for the Bukkit API.
package org.bukkit;

import java.util.Objects;

public class Location {
    private final World world;
    private final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Ignores worlds; Bukkit throws when they differ.
     */
    public double distance(Location o) {
        return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
    }

    public Chunk getChunk() {
        return new Chunk();
    }

    public boolean equals(Object o) {
        if (!(o instanceof Location)) return false;
        Location l = (Location) o;
        return world == l.world && x == l.x && y == l.y && z == l.z;
    }

    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }

    public static class Chunk {
        /**
         * Always loaded, and load does nothing.
         */
        public boolean isLoaded() {
            return true;
        }

        public void load() {
        }
    }
}
