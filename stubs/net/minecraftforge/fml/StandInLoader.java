// Stand-in for Forge 47: plain behaviour for the mod's calls.
package net.minecraftforge.fml;

import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Stand-in only: loads a mod as Forge does: constructs the @Mod class with its mod bus current,
 * registers its @Mod.EventBusSubscriber classes, then fires registration, capabilities, config
 * loading, creative tab contents and, on the client, client setup and key mappings.
 */
public final class StandInLoader {
    private static final Set<Class<?>> LOADED = new HashSet<>();
    /** What each creative tab was given while building its contents. */
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TAB_CONTENTS = new HashMap<>();

    private StandInLoader() {
    }

    /** Loads the mod once; later calls do nothing. */
    public static synchronized void load(Class<?> modClass, boolean client) {
        if (!LOADED.add(modClass)) {
            return;
        }
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        String modId = modClass.getAnnotation(Mod.class).value();
        IEventBus modBus = FMLJavaModLoadingContext.begin().getModEventBus();
        ModLoadingContext.set(new ModLoadingContext());
        try {
            modClass.getDeclaredConstructor().newInstance();
            for (Class<?> subscriber : subscribers(modClass)) {
                Mod.EventBusSubscriber sub = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                if ((sub.modid().isEmpty() || sub.modid().equals(modId)) && Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) {
                    (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
                }
            }
            // Only these four registries get a RegisterEvent, unlike Forge, which fires one for
            // every registry.
            modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
            modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
            modBus.post(new RegisterEvent(ForgeRegistries.BLOCK_ENTITY_TYPES));
            modBus.post(new RegisterEvent(ForgeRegistries.MENU_TYPES));
            modBus.post(new RegisterCapabilitiesEvent());
            // Only the common config is read, and a missing file is not written out, unlike Forge,
            // which also loads client and server configs and creates absent files with defaults.
            loadConfig(Path.of("config", modId + "-common.toml"));
            for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.tabs()) {
                BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
                modBus.post(event);
                TAB_CONTENTS.put(tab, event.getEntries());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load mod " + modId, e);
        }
        // No FMLCommonSetupEvent is fired, unlike Forge, which fires it on both sides.
        if (client) {
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_));
        }
    }

    /** (Re)loads the loaded mod's common config from a TOML file; no file gives the defaults. */
    public static void loadConfig(Path file) {
        for (ModConfig config : ModLoadingContext.get().configs) {
            if (config.type() == ModConfig.Type.COMMON) {
                config.spec().setConfig(Files.isRegularFile(file) ? new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR) : null);
            }
        }
    }

    /** The @Mod.EventBusSubscriber classes in the mod class's package, from its class folder or jar. */
    private static List<Class<?>> subscribers(Class<?> modClass) throws Exception {
        List<Class<?>> found = new ArrayList<>();
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Only the mod class's package and its subpackages are searched, unlike Forge, which scans
        // the whole mod file.
        try (FileSystem jar = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root);
                Stream<Path> files = Files.walk((jar == null ? root : jar.getPath("/")).resolve(modClass.getPackageName().replace('.', '/')))) {
            Path base = jar == null ? root : jar.getPath("/");
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = base.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> cls = Class.forName(name.substring(0, name.length() - 6), false, modClass.getClassLoader());
                if (cls.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                    found.add(cls);
                }
            }
        }
        return found;
    }
}
