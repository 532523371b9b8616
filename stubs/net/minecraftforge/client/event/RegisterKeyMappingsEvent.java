// Stand-in for Forge 47 (Forge is not available here): plain behaviour for the mod's calls.
package net.minecraftforge.client.event;

import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping key) {
        KeyMapping[] keys = Arrays.copyOf(this.options.f_92059_, this.options.f_92059_.length + 1);
        keys[keys.length - 1] = key;
        this.options.f_92059_ = keys;
    }
}
