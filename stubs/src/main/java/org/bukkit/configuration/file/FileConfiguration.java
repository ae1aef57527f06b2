// Stands in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class FileConfiguration {
    private final Properties defaults = new Properties();
    private final Properties values = new Properties(defaults);
    private boolean copyDefaults;

    public void addDefault(String key, Object value) {
        defaults.setProperty(key, value.toString());
    }

    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }

    /**
     * A value that is not a number throws here, where Bukkit returns 0.
     */
    public int getInt(String key) {
        return Integer.parseInt(values.getProperty(key, "0"));
    }

    public void load(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            // Reads flat "key: value" lines as Java properties, not YAML.
            values.load(reader);
        }
    }

    public void save(File file) throws IOException {
        if (copyDefaults) defaults.forEach(values::putIfAbsent);
        StringBuilder text = new StringBuilder();
        values.forEach((key, value) -> text.append(key).append(": ").append(value).append("\n"));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
