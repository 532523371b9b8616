/*
 * Declares the capability key and id that attach eternal power data to players. It also registers
 * the EternalPowerCapability type with Forge when the mod bus fires RegisterCapabilitiesEvent, so
 * register must be called with the mod event bus during setup.
 */
package com.syvodor.power;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public final class EternalPowerCapabilities {
    public static final ResourceLocation ID = new ResourceLocation("eternal_golden_apple", "eternal_power");
    /**
     * CapabilityManager.get resolves the instance from the anonymous token's generic type, and the
     * capability stays unusable until the class is registered below.
     */
    public static final Capability<EternalPowerCapability> ETERNAL_POWER = CapabilityManager.get(
            new CapabilityToken<>() {
            });

    private EternalPowerCapabilities() {
    }

    public static void register(IEventBus modBus) {
        modBus.addListener(EternalPowerCapabilities::registerCapability);
    }

    private static void registerCapability(RegisterCapabilitiesEvent event) {
        event.register(EternalPowerCapability.class);
    }
}
