// Stand-in for Minecraft 1.20.1.
package net.minecraft.network.chat;

/** Text: literal, or translated by the assets/<namespace>/lang/en_us.json files. */
public interface Component {
    /** The English text; a translation key without an entry shows as the key. */
    String getString();

    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }

    /** Translated text whose %s and %1$s slots show the arguments (components by their text). */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
