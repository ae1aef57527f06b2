// Stands in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * No equals override, so two stacks are equal only when they are the same object, unlike Bukkit.
 */
public class ItemStack {
    private final Material type;
    int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public boolean isSimilar(ItemStack o) {
        return o != null && type == o.type && meta.equals(o.meta);
    }

    public ItemMeta getItemMeta() {
        return meta.copy();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta.copy();
    }

    ItemStack copy(int amount) {
        ItemStack stack = new ItemStack(type, amount);
        stack.meta = meta;
        return stack;
    }

    public String toString() {
        return type + " x" + amount + meta;
    }
}
