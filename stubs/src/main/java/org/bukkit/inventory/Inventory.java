// Stands in for the Bukkit API.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.StringJoiner;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final ItemStack[] slots;
    private final Location location;

    public Inventory(int size, Location location) {
        slots = new ItemStack[size];
        this.location = location;
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int k = 0; k < items.length; k++) {
            ItemStack item = items[k];
            int left = item.amount;
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < slots.length && left > 0; i++) {
                    if (pass == 1 && slots[i] == null) slots[i] = item.copy(0);
                    if (slots[i] == null || !slots[i].isSimilar(item)) continue;
                    int n = Math.min(left, 64 - slots[i].amount);
                    slots[i].amount += n;
                    left -= n;
                }
            }
            if (left > 0) leftover.put(k, item.copy(left));
        }
        return leftover;
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        for (ItemStack stack : slots) {
            if (stack != null && stack.isSimilar(item)) amount -= stack.amount;
        }
        return amount <= 0;
    }

    /**
     * Returns nothing, where Bukkit returns the items it could not remove.
     */
    public void removeItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.amount;
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (slots[i] == null || !slots[i].isSimilar(item)) continue;
                int n = Math.min(left, slots[i].amount);
                left -= n;
                if ((slots[i].amount -= n) == 0) slots[i] = null;
            }
        }
    }

    public void remove(ItemStack item) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].isSimilar(item) && slots[i].amount == item.amount) slots[i] = null;
        }
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    public void clear() {
        Arrays.fill(slots, null);
    }

    public Location getLocation() {
        return location;
    }

    public InventoryType getType() {
        // Any inventory with a location reports HOPPER.
        return location == null ? InventoryType.PLAYER : InventoryType.HOPPER;
    }

    /**
     * Always slot 0; Bukkit's player inventory returns the selected hotbar slot.
     */
    public ItemStack getItemInMainHand() {
        return slots[0] == null ? new ItemStack(Material.AIR) : slots[0];
    }

    public String toString() {
        StringJoiner text = new StringJoiner(", ").setEmptyValue("empty");
        for (ItemStack stack : slots) {
            if (stack != null) text.add(stack.toString());
        }
        return text.toString();
    }
}
