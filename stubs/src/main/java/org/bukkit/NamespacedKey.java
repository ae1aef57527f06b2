// Stands in for the Bukkit API.
package org.bukkit;

import org.bukkit.plugin.Plugin;

public class NamespacedKey {
    public NamespacedKey(Plugin plugin, String key) {
    }
}
