// Stands in for the Minecraft server: loads plug-in jars and plays console lines to them.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    public final Map<String, Command> commands = new HashMap<>();
    final World world = new World("world");
    private final Map<String, Player> players = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<ShapedRecipe> recipes = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<Long, List<Runnable>> tasks = new HashMap<>();
    private long tick;

    public static void main(String[] args) throws Exception {
        start(new File("."), args, new BufferedReader(new InputStreamReader(System.in)));
    }

    public static void start(File root, String[] jars, BufferedReader in) throws Exception {
        Server server = Bukkit.server = new Server();
        for (String jar : jars) server.load(root, new File(jar));
        // Each console line counts as one tick, where Bukkit ticks in real time. A "stop" line or
        // the end of input disables every plug-in.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); server.tick()) {
            try {
                server.play(line.trim().split(" +"));
            } catch (Exception e) {
                System.out.println("Cannot read '" + line + "': " + e);
            }
        }
        for (JavaPlugin plugin : server.plugins) plugin.onDisable();
    }

    private void load(File root, File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, String> yml = new HashMap<>();
        String section = "";
        BufferedReader reader = new BufferedReader(new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            String key = line.split(":")[0].trim();
            if (!line.startsWith(" ")) yml.put(section = key, line.substring(line.indexOf(':') + 1).trim());
            else if (section.equals("commands") && line.matches("  \\S+:")) commands.put(key, new Command());
        }
        reader.close();
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.server = this;
        plugin.name = yml.get("name");
        plugin.folder = new File(root, "plugins/" + plugin.name);
        File config = new File(plugin.folder, "config.yml");
        if (config.exists()) plugin.config.load(config);
        plugins.add(plugin);
        plugin.onEnable();
    }

    private void play(String[] a) throws Exception {
        switch (a[0]) {
            case "op":
                player(a[1]).op = true;
                break;
            case "give":
                player(a[1]).getInventory().addItem(stack(a, 2));
                break;
            case "setblock":
                world.setBlock(at(a, 1), Material.valueOf(a[4]));
                break;
            case "command":
                Command command = commands.get(a[2]);
                if (command == null) System.out.println("Unknown command: /" + a[2]);
                else command.execute(player(a[1]), a[2], Arrays.copyOfRange(a, 3, a.length));
                break;
            case "right":
            case "left":
                Action action = a[0].equals("right") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK;
                call(new PlayerInteractEvent(player(a[1]), action, world.getBlockAt(at(a, 2)), EquipmentSlot.HAND));
                break;
            case "break":
                // The break event cannot be cancelled here, and the block always turns to air
                // afterwards.
                call(new BlockBreakEvent(world.getBlockAt(at(a, 2)), player(a[1])));
                world.setBlock(at(a, 2), Material.AIR);
                break;
            case "move":
                Inventory to = Objects.requireNonNull(world.getBlockAt(at(a, 1)).getInventory());
                ItemStack item = stack(a, 4);
                // The item goes to the destination after the listeners run, with no source
                // inventory to take it from.
                call(new InventoryMoveItemEvent(item, to));
                to.addItem(item);
                break;
            case "craft":
                Material[] grid = new Material[9];
                for (int i = 0; i < 9; i++) grid[i] = a[i + 2].equals("-") ? null : Material.valueOf(a[i + 2]);
                ItemStack made = null;
                for (ShapedRecipe recipe : recipes) made = made != null ? made : recipe.craft(grid);
                if (made == null) System.out.println("No recipe matches.");
                else player(a[1]).getInventory().addItem(made);
                break;
            case "inventory":
                Inventory inventory = a.length > 2 ? world.getBlockAt(at(a, 1)).getInventory() : player(a[1]).getInventory();
                System.out.println(String.join(" ", Arrays.copyOfRange(a, 1, a.length)) + ": " + inventory);
                break;
            default:
                System.out.println("Unknown verb: " + a[0]);
        }
    }

    private void call(Object event) throws IllegalAccessException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers run in registration order with no priorities, and only when the
                // parameter type is exactly the event class.
                if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterTypes()[0] != event.getClass()) continue;
                try {
                    method.invoke(listener, event);
                } catch (InvocationTargetException e) {
                    System.out.println("[SEVERE] Could not pass " + event.getClass().getSimpleName());
                    e.getCause().printStackTrace(System.out);
                }
            }
        }
    }

    private void tick() {
        // The tick is raised before the lookup, so a task with delay 0 never runs; Bukkit runs it
        // on the next tick.
        List<Runnable> due = tasks.remove(++tick);
        if (due != null) due.forEach(Runnable::run);
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    private ItemStack stack(String[] a, int i) {
        return new ItemStack(Material.valueOf(a[i]), a.length > i + 1 ? Integer.parseInt(a[i + 1]) : 1);
    }

    private Location at(String[] a, int i) {
        return new Location(world, Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    /**
     * The server doubles as scheduler and plug-in manager here.
     */
    public Server getScheduler() {
        return this;
    }

    public Server getPluginManager() {
        return this;
    }

    /**
     * Ignores the plugin and returns no task id, unlike Bukkit.
     */
    public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.computeIfAbsent(tick + delay, t -> new ArrayList<>()).add(task);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public void addRecipe(ShapedRecipe recipe) {
        recipes.add(recipe);
    }
}
