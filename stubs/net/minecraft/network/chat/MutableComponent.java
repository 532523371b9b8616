// Stand-in for Minecraft 1.20.1.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ClasspathResources;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Map<String, String> language;
    private final String text;
    private final String key;
    private final Object[] args;

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /**
     * Reads only the en_us json files found on the class path, once, and caches them, so the
     * game's chosen language plays no part here.
     */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            ClasspathResources.forEachJson("assets", "lang", (id, json) -> {
                if (id.m_135815_().equals("en_us")) {
                    json.entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                }
            });
        }
        return language;
    }

    /** Formatting is not kept: the stand-in draws no styled text. */
    public MutableComponent m_130940_(ChatFormatting format) { return this; }
    public MutableComponent m_130944_(ChatFormatting... formats) { return this; }

    public String getString() {
        String pattern = key == null ? null : language().get(key);
        if (pattern == null) {
            return key == null ? text : key;
        }
        Matcher matcher = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        for (int next = 0; matcher.find(); ) {
            String value = "%";
            if (matcher.group(2).equals("s")) {
                int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
                Object arg = index < args.length ? args[index] : matcher.group();
                value = arg instanceof Component component ? component.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return matcher.appendTail(out).toString();
    }

    public MutableComponent m_6881_() { return new MutableComponent(text, key, args); }
}
