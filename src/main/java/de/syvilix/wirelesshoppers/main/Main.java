/*
 * Starts the plugin. On enable it loads saved hopper links into the listener's static map, adds
 * the default cost to the config, builds the connector compass and its crafting recipe, and then
 * registers the listener and the command. The static fields are set before registration because
 * the listener and the command read them. On disable every linked pair is written back to the data
 * file, one line each.
 */
package de.syvilix.wirelesshoppers.main;

import de.syvilix.wirelesshoppers.commands.Commands;
import de.syvilix.wirelesshoppers.events.BlockEvents;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    public static Plugin plugin;
    /**
     * This is the reference stack that held items are compared against with isSimilar, so the
     * material, name, lore and enchantment must all match.
     */
    public static ItemStack connectorstack;
    public static File datafile;
    /**
     * Holds cost, the iron ingots charged per block of distance when linking.
     */
    public static FileConfiguration configuration;
    private ArrayList<String> lore = new ArrayList<>();

    public void onEnable() {
        //base text
        lore.add("Right click a hopper to set the input location.");
        lore.add("Left click a hopper to set the output location.");
        plugin = this;
        //File
        datafile = new File(getDataFolder().getPath() + System.getProperty("file.separator") + "data.dat");
        // Links are loaded before the listener is registered, so no event sees the map before its
        // saved entries are in.
        readDatFile();
        //Config
        configuration = getConfig();
        configuration.addDefault("cost", 5);
        // copyDefaults writes cost 5 into the saved config when it is missing and keeps an
        // existing value.
        configuration.options().copyDefaults(true);
        saveConfig();
        //Item Creation
        NamespacedKey key = new NamespacedKey(this, this.getDescription().getName() + "connector");
        connectorstack = new ItemStack(Material.COMPASS);
        ItemMeta connectormeta = connectorstack.getItemMeta();
        assert connectormeta != null;
        connectormeta.setUnbreakable(true);
        connectormeta.addEnchant(Enchantment.DURABILITY, 10, true);
        connectormeta.setDisplayName(ChatColor.BLUE.toString() + ChatColor.UNDERLINE + "The Connector");
        connectormeta.setLore(lore);
        connectorstack.setItemMeta(connectormeta);
        //Item recipe
        ShapedRecipe recipe = new ShapedRecipe(key, connectorstack);
        // The character n has no ingredient, so those slots stay empty, leaving the compass in the
        // centre between two diamonds with a redstone torch above and a hopper below.
        recipe.shape("nfn", "dcd", "nhn")
                .setIngredient('f', Material.REDSTONE_TORCH)
                .setIngredient('d', Material.DIAMOND)
                .setIngredient('c', Material.COMPASS)
                .setIngredient('h', Material.HOPPER);
        getServer().addRecipe(recipe);
        //Event registry
        getServer().getPluginManager().registerEvents(new BlockEvents(), this);
        //Command registry
        getCommand("wirelesshoppers").setExecutor(new Commands());
    }

    public void onDisable() {
        try {
            // The file is emptied first and each line is then appended, so it holds only the
            // current map.
            FileUtils.writeStringToFile(datafile, "", StandardCharsets.UTF_8);
            if (BlockEvents.links.isEmpty()) return;
            for (Location location : BlockEvents.links.keySet()) {
                // Inputs without an output are not saved. Each line is output world,x,y,z, then a
                // colon, then input world,x,y,z, as in world,12.0,64.0,-3.0:world,10.0,64.0,-3.0.
                if (BlockEvents.links.get(location) != null)
                    FileUtils.writeStringToFile(datafile, BlockEvents.links.get(location).getWorld().getName() + "," + BlockEvents.links.get(location).getX() + ","
                            + BlockEvents.links.get(location).getY() + "," + BlockEvents.links.get(location).getZ() + ":"
                            + location.getWorld().getName() + "," + location.getX() + "," + location.getY() + "," + location.getZ() + "\n", StandardCharsets.UTF_8, true);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private void readDatFile() {
        // With no data file, as on a first start, the map stays empty.
        if (!datafile.exists()) return;
        try {
            List<String> list = FileUtils.readLines(datafile, StandardCharsets.UTF_8);
            for (String line : list) {
                String[] split = line.split(":");
                // Bukkit.getWorld returns null for a world that is not loaded, so such a location
                // has no world.
                World world = Bukkit.getWorld(split[0].split(",")[0]);
                double x = Double.parseDouble(split[0].split(",")[1]);
                double y = Double.parseDouble(split[0].split(",")[2]);
                double z = Double.parseDouble(split[0].split(",")[3]);
                Location output = new Location(world, x, y, z);
                world = Bukkit.getWorld(split[1].split(",")[0]);
                x = Double.parseDouble(split[1].split(",")[1]);
                y = Double.parseDouble(split[1].split(",")[2]);
                z = Double.parseDouble(split[1].split(",")[3]);
                Location input = new Location(world, x, y, z);
                // Stored as input to output, the reverse of the order on the line.
                BlockEvents.links.put(input, output);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
