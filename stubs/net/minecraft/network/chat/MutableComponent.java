// Stand-in for Minecraft's MutableComponent, not the real class: literal or translatable text.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    /** Null for literal text. */
    private final Object[] args;
    private ChatFormatting style;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = format;
        return this;
    }

    /** Translatable text from the language, its %s filled with the arguments' text. */
    @Override
    public String getString() {
        if (args == null) {
            return text;
        }
        Object[] strings = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        return String.format(Language.getInstance().getOrDefault(text), strings);
    }
}
