// Stand-in for the game server's API: not part of the plug-in.
package org.bukkit;

/**
 * Colour codes in chat text, written as the section sign and one code character
 */
public enum ChatColor {
    YELLOW('e');

    private static final String CODES = "(?i)[0-9a-fk-or]";
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /**
     * Turns altColorChar followed by a colour or format code into a section sign code
     */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=" + CODES + ")",
                "\u00A7");
    }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("\u00A7" + CODES, "");
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
