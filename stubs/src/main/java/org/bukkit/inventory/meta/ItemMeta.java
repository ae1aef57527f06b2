// Stands in for the Bukkit API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
    private String name;
    private List<String> lore;
    private boolean unbreakable;
    private final Map<Enchantment, Integer> enchants = new HashMap<>();

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    /**
     * Ignores the restriction flag and returns nothing; Bukkit returns whether the meta changed.
     */
    public void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        enchants.put(enchantment, level);
    }

    public void setDisplayName(String name) {
        this.name = name;
    }

    public void setLore(List<String> lore) {
        this.lore = new ArrayList<>(lore);
    }

    public ItemMeta copy() {
        ItemMeta meta = new ItemMeta();
        meta.name = name;
        meta.lore = lore;
        meta.unbreakable = unbreakable;
        meta.enchants.putAll(enchants);
        return meta;
    }

    /**
     * Throws on an argument that is not an ItemMeta; Bukkit answers false.
     */
    public boolean equals(Object o) {
        ItemMeta m = (ItemMeta) o;
        return Objects.equals(name, m.name) && Objects.equals(lore, m.lore) && unbreakable == m.unbreakable && enchants.equals(m.enchants);
    }

    public String toString() {
        return name == null ? "" : " " + ChatColor.stripColor(name);
    }
}
