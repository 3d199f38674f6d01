// Stand-in for Minecraft's language: the en_us strings of the loaded mods.
package net.minecraft.locale;

import java.io.*;
import java.nio.charset.*;
import java.util.*;

import com.google.gson.*;
import com.google.gson.reflect.*;

public class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    public static void load(String namespace) throws IOException {
        // A namespace without an en_us.json throws here, while the game's language loading skips
        // it.
        try (Reader reader = new InputStreamReader(Language.class.getResourceAsStream(
                "/assets/" + namespace + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
            STRINGS.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
        }
    }

    public static String getOrDefault(String key) {
        return STRINGS.getOrDefault(key, key);
    }
}
