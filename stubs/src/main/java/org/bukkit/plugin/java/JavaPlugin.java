// Stands in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
    public final FileConfiguration config = new FileConfiguration();
    public Server server;
    public String name;
    public File folder;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return folder;
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void saveConfig() {
        try {
            config.save(new File(folder, "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the plugin itself, not a description object as in Bukkit.
     */
    public JavaPlugin getDescription() {
        return this;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public Command getCommand(String name) {
        return server.commands.get(name);
    }
}
