/*
 * Links pairs of hoppers chosen with the connector item and moves items between them. A right
 * click stores a player's input hopper, and a left click charges iron and records input to output
 * in the static bidirectional map. The move listener then empties a linked input into its output,
 * and breaking a hopper drops its links. The command and the main class's load and save code share
 * this map. Because it is bidirectional, each value belongs to one key only, so storing an
 * existing output or a second null under another input removes the earlier entry.
 */
package de.syvilix.wirelesshoppers.events;

import de.syvilix.wirelesshoppers.main.Main;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Hopper;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class BlockEvents implements Listener {

    /**
     * Maps an input hopper location to its output location, and a null value marks an input that
     * is chosen but not yet linked.
     */
    public static BidiMap<Location, Location> links = new DualHashBidiMap<>();
    /**
     * Holds each player's chosen input at index 0 and, after a paid link, the output at index 1.
     */
    private BidiMap<Player, List<Location>> selections = new DualHashBidiMap<>();

    @EventHandler
    public void onRightClickBlock(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        Block block = e.getClickedBlock();
        if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            // The interact event fires once per hand, so skipping the off hand makes a right click
            // register only once.
            if (e.getHand() == EquipmentSlot.OFF_HAND) return;
            if (player.getInventory().getItemInMainHand().isSimilar(Main.connectorstack) && block != null) {
                if (block.getType().equals(Material.HOPPER)) {
                    if (!selections.containsKey(player)) selections.put(player, new ArrayList<>());
                    Location location = block.getLocation();
                    // The input is registered with a null target. An existing link is kept until a
                    // new output is chosen.
                    if (!links.containsKey(block.getLocation())) {
                        links.put(block.getLocation(), null);
                    }
                    // Clearing first keeps the new input at index 0, whatever the player chose
                    // before.
                    if (!selections.get(player).isEmpty())
                        selections.get(player).clear();
                    selections.get(player).add(block.getLocation());
                    player.sendMessage(ChatColor.AQUA + "Location 1 set to X: " + location.getX() + " Y: " + location.getY() + " Z: " + location.getZ());
                }
            }
        } else if (e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
            if (player.getInventory().getItemInMainHand().isSimilar(Main.connectorstack) && block != null) {
                if (block.getType().equals(Material.HOPPER)) {
                    if (!selections.containsKey(player)) selections.put(player, new ArrayList<>());
                    Location location = block.getLocation();
                    // A left click means nothing until a right click has chosen an input.
                    if (selections.get(player).isEmpty()) {
                        player.sendMessage("Please set the input hopper first!");
                        return;
                    }
                    // The link is refused when the chosen input already has an output and the
                    // clicked hopper is already the output of some input.
                    if (links.get(selections.get(player).get(0)) != null && links.containsValue(block.getLocation()) && links.containsKey(selections.get(player).get(0))) {
                        player.sendMessage(ChatColor.RED + "These hoppers are already connected!");
                        return;
                    }
                    // A previous output is dropped so that the new one is added at index 1.
                    if (selections.get(e.getPlayer()).size() > 1)
                        selections.get(e.getPlayer()).remove(1);
                    // The cost is the rounded straight-line distance times the configured cost, so
                    // 7.4 blocks at cost 5 rounds to 7 and needs 35 iron ingots. Location.distance
                    // throws if the two hoppers are in different worlds.
                    int distance = (int) Math.round(block.getLocation().distance(selections.get(e.getPlayer()).get(0)));
                    //check if player has enough items
                    if (!player.getInventory().containsAtLeast(new ItemStack(Material.IRON_INGOT), distance * Main.configuration.getInt("cost"))) {
                        player.sendMessage(ChatColor.RED + "You need at least " + distance * Main.configuration.getInt("cost") + " iron ingots");
                        return;
                    }
                    //remove items
                    player.getInventory().removeItem(new ItemStack(Material.IRON_INGOT, distance * Main.configuration.getInt("cost")));
                    //link the hoppers once paid
                    links.put(selections.get(e.getPlayer()).get(0), block.getLocation());
                    selections.get(player).add(block.getLocation());
                    player.sendMessage(ChatColor.AQUA + "Location 2 set to X: " + location.getX() + " Y: " + location.getY() + " Z: " + location.getZ());
                    player.sendMessage(ChatColor.GREEN + "You successfully connected two hoppers for " + distance * Main.configuration.getInt("cost") + " iron ingots.");
                }
            }
        }
    }

    @EventHandler
    public void onHopper(InventoryMoveItemEvent event) {
        Inventory inv = event.getDestination();
        // Only destinations registered as an input whose output is still a hopper are redirected.
        if (links.get(inv.getLocation()) == null) return;
        // Nothing happens when the stored output block is no longer a hopper.
        if (!inv.getLocation().getWorld().getBlockAt(links.get(inv.getLocation())).getType().equals(Material.HOPPER)) return;
        if (event.getDestination().getType().equals(InventoryType.HOPPER)) {
            ItemStack itemStack = event.getItem();
            // The moved stack is added to the input's own inventory, and every stack there is then
            // pushed into the output.
            Hopper hopper = (Hopper) inv.getLocation().getWorld().getBlockAt(inv.getLocation()).getState();
            hopper.getInventory().addItem(itemStack);
            Hopper secondHopper = (Hopper) inv.getLocation().getWorld().getBlockAt(links.get(inv.getLocation())).getState();
            if (!inv.getLocation().getChunk().isLoaded()) inv.getLocation().getChunk().load();
            if (!links.get(inv.getLocation()).getChunk().isLoaded())
                links.get(inv.getLocation()).getChunk().load();
            List<ItemStack> leftover = new ArrayList<>();
            // Each non-null slot is offered to the output, and addItem returns the parts that did
            // not fit, which are collected in leftover.
            for (ItemStack stack : hopper.getInventory().getContents()) {
                if (stack != null) {
                    leftover.addAll(secondHopper.getInventory().addItem(stack).values());
                    hopper.getInventory().remove(itemStack);
                }
            }
            // The move this event describes is applied after the handlers run, so the input is
            // emptied one tick later, keeping what the output could not take.
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.plugin, () -> {
                hopper.getInventory().clear();
                hopper.getInventory().addItem(leftover.toArray(new ItemStack[0]));
            }, 1L);
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        // A block that is both an input and another input's output is in the middle of a chain, so
        // both its outgoing and incoming links are removed.
        if (links.containsValue(e.getBlock().getLocation()) && links.containsKey(e.getBlock().getLocation())) {
            if (links.get(e.getBlock().getLocation()) == null && links.getKey(e.getBlock().getLocation()) == null)
                return;
            links.remove(e.getBlock().getLocation());
            // The block's own entry is removed first, and its input can still be found through the
            // reverse map because that entry only has this location as its value.
            links.remove(links.getKey(e.getBlock().getLocation()));
            e.getPlayer().sendMessage(ChatColor.YELLOW + "You removed the connection to multiply hoppers!");
            return;
        }

        // Otherwise only one side applies: as an input its entry is dropped, with a message when
        // an output was set, and as an output the input pointing at it is dropped.
        if (links.containsKey(e.getBlock().getLocation())) {
            Location output = links.get(e.getBlock().getLocation());
            if (output != null) e.getPlayer().sendMessage(ChatColor.YELLOW + "You removed the connection to X: " + output.getX() + " Y: " + output.getY() + " Z: " + output.getZ());
            links.remove(e.getBlock().getLocation());
        } else if (links.containsValue(e.getBlock().getLocation())) {
            Location input = links.getKey(e.getBlock().getLocation());
            e.getPlayer().sendMessage(ChatColor.YELLOW + "You removed the connection to X: " + input.getX() + " Y: " + input.getY() + " Z: " + input.getZ());
            links.remove(links.getKey(e.getBlock().getLocation()));
        }
    }
}
