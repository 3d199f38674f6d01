// Stand-in for Minecraft's text component: resolves its key through the loaded language.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class Component {
    private final String text;
    private final Object[] args;
    private ChatFormatting style;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) { return new Component(key, args); }

    public static Component literal(String text) { return new Component(text, null); }

    public Component withStyle(ChatFormatting format) {
        style = format;
        return this;
    }

    /**
     * Gives only the last format set, unlike Minecraft, whose style is a Style merged from the
     * formats applied.
     */
    public ChatFormatting getStyle() { return style; }

    public String getString() {
        if (args == null) return text;
        return String.format(Language.getOrDefault(text), Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
    }
}
