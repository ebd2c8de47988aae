// Part of the stand-in host (not the game's code): the game's language table, read from every
// assets/<mod id>/lang/en_us.json of the loaded mods on the classpath.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.ModList;

/**
 * Loads every loaded mod's English language file into one shared key-to-text map on first use; a
 * later file overwrites an earlier file's key, and any read or parse failure gives
 * IllegalStateException. Lookups and placeholder filling then use that map.
 */
public final class Lang {
    private static Map<String, String> table;

    private Lang() {
    }

    private static synchronized Map<String, String> table() {
        if (table != null) return table;
        table = new HashMap<>();
        try {
            for (String ns : ModList.get().mods) {
                Enumeration<URL> urls = Lang.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    try (var reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();
                        obj.entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return table;
    }

    public static boolean has(String key) { return table().containsKey(key); }

    /** The translated text with %s, %d and %n$s filled, as the game's TranslatableContents does; a missing key shows as the key. */
    public static String format(String key, Object[] args) {
        String pattern = table().get(key);
        if (pattern == null) return key;
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            int j = i + 1;
            int index = -1;
            int dollar = pattern.indexOf('$', j);
            if (dollar > j && pattern.substring(j, dollar).chars().allMatch(Character::isDigit)) {
                index = Integer.parseInt(pattern.substring(j, dollar)) - 1;
                j = dollar + 1;
            }
            char kind = j < pattern.length() ? pattern.charAt(j) : ' ';
            if (kind == '%') {
                out.append('%');
            } else if (kind == 's' || kind == 'd') {
                int argIndex = index >= 0 ? index : next++;
                Object arg = argIndex < args.length ? args[argIndex] : "";
                out.append(arg instanceof Component comp ? comp.getString() : String.valueOf(arg));
            } else {
                out.append(pattern, i, j + 1);
            }
            i = j;
        }
        return out.toString();
    }
}
