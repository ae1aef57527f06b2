// Stands in for the Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new HashMap<>();
    private String cells = "";

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.result = result.copy(result.amount);
    }

    public ShapedRecipe shape(String... rows) {
        cells = String.join("", rows);
        return this;
    }

    public ShapedRecipe setIngredient(char c, Material material) {
        ingredients.put(c, material);
        return this;
    }

    /**
     * Needs a full, fixed 3x3 shape; Bukkit places smaller shapes anywhere.
     */
    public ItemStack craft(Material[] grid) {
        for (int i = 0; i < 9; i++) {
            if (grid[i] != ingredients.get(cells.charAt(i))) return null;
        }
        return result;
    }
}
