// Stands in for the Bukkit API.
package org.bukkit;

public enum Material {
    AIR, COMPASS, DIAMOND, HOPPER, IRON_INGOT, REDSTONE_TORCH
}
