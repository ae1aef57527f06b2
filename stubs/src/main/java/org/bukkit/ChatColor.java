// Stands in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), BLUE('9'), GREEN('a'), RED('c'), UNDERLINE('n'), WHITE('f'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public String toString() {
        return "\u00a7" + code;
    }

    /**
     * Strips § plus any character, unlike Bukkit.
     */
    public static String stripColor(String text) {
        return text.replaceAll("\u00a7.", "");
    }
}
