// Stand-in for FML's mod loader: finds the mods by their META-INF/neoforge.mods.toml on the class path,
// starts their mixins, builds their @Mod classes for the side, registers their @EventBusSubscriber
// classes, fires registration, loads their configs and posts the setup events on the mod buses.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.mixin.MixinAgent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final List<Pack> PACKS = new ArrayList<>();

    private ModLoader() {
    }

    /** Once per JVM; config files go to gameDir/config. */
    public static void load(Dist dist, Path gameDir, String... otherModsPresent) {
        FMLPaths.setup(gameDir);
        try {
            Map<String, ModContainer> mods = new TreeMap<>();
            List<String> classes = new ArrayList<>();
            List<String> mixinConfigs = new ArrayList<>();
            // Mods come only from neoforge.mods.toml files on the class path, each one's root
            // being two folders above the file, where FML also scans the game's mods folder.
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Path toml = toPath(url);
                Path root = toml.getParent().getParent();
                Config config = TomlFormat.instance().createParser().parse(Files.readString(toml));
                config.<List<Config>>get("mods").forEach(mod -> mods.put(mod.get("modId"), new ModContainer(mod.get("modId"), root)));
                config.<List<Config>>getOrElse("mixins", List.of()).forEach(mixin -> mixinConfigs.add(mixin.get("config")));
                classes.addAll(annotatedClasses(root));
            }
            ModList.set(new ModList(mods, Set.of(otherModsPresent)));
            FMLEnvironment.dist = dist;
            MixinAgent.start(mixinConfigs);
            List<Class<?>> subscribers = new ArrayList<>();
            for (String name : classes) {
                Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null) {
                    ModContainer container = mods.get(mod.value());
                    if (container == null) {
                        throw new IllegalStateException("@Mod(\"" + mod.value() + "\") on " + name + " is in no neoforge.mods.toml");
                    }
                    if (Arrays.asList(mod.dist()).contains(dist)) {
                        container.mod = construct(type, container, dist);
                    }
                } else if (type.isAnnotationPresent(EventBusSubscriber.class)) {
                    subscribers.add(type);
                }
            }
            for (Class<?> type : subscribers) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (Arrays.asList(subscriber.value()).contains(dist)) {
                    // A MOD-bus subscriber needs its modid set in this stub, since an empty one
                    // finds no container, while FML takes the mod from the same source when modid
                    // is left empty.
                    subscribe(type, subscriber.bus() == EventBusSubscriber.Bus.MOD ? mods.get(subscriber.modid()).getEventBus() : NeoForge.EVENT_BUS);
                }
            }
            for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
                post(mods, new RegisterEvent(registry));
            }
            for (ModContainer container : mods.values()) {
                for (ModConfig config : container.configs) {
                    if (config.getType() == ModConfig.Type.COMMON || config.getType() == ModConfig.Type.CLIENT && dist.isClient()) {
                        config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
                    }
                }
            }
            for (CreativeModeTab tab : CreativeModeTabs.allTabs()) {
                post(mods, new BuildCreativeModeTabContentsEvent(tab, BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(tab).orElseThrow()));
            }
            // Only server data: the mods add no client resource packs.
            post(mods, new AddPackFindersEvent(PackType.SERVER_DATA, PACKS));
            if (dist.isClient()) {
                post(mods, new EntityRenderersEvent.RegisterRenderers());
            }
        } catch (IOException | ReflectiveOperationException exception) {
            throw new IllegalStateException("Mod loading failed", exception);
        }
    }

    public static List<Pack> packs() {
        return Collections.unmodifiableList(PACKS);
    }

    public static Path toPath(URL url) {
        try {
            URI uri = url.toURI();
            try {
                return Path.of(uri);
            } catch (FileSystemNotFoundException jarNotOpenYet) {
                return FileSystems.newFileSystem(uri, Map.of()).provider().getPath(uri);
            }
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot open " + url, exception);
        }
    }

    private static void post(Map<String, ModContainer> mods, Event event) {
        mods.values().forEach(container -> container.getEventBus().post(event));
    }

    private static Object construct(Class<?> type, ModContainer container, Dist dist) throws ReflectiveOperationException {
        // Takes the first public constructor and fills IEventBus with the mod's bus, Dist with the
        // side and any other parameter type with the container, where FML rejects parameter types
        // it does not know.
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = Arrays.stream(constructor.getParameterTypes())
                .map(parameter -> parameter == IEventBus.class ? container.getEventBus() : parameter == Dist.class ? dist : container).toArray();
        try {
            return constructor.newInstance(args);
        } catch (InvocationTargetException exception) {
            throw rethrow(exception.getCause());
        }
    }

    /** Registers the class's static @SubscribeEvent methods on the given bus. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type, IEventBus bus) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe != null && Modifier.isStatic(method.getModifiers())) {
                Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
                bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), eventType, event -> {
                    try {
                        method.invoke(null, event);
                    } catch (ReflectiveOperationException exception) {
                        throw rethrow(exception instanceof InvocationTargetException target ? target.getCause() : exception);
                    }
                });
            }
        }
    }

    /** Classes naming @Mod or @EventBusSubscriber, found in the class files' bytes so none loads before mixins start. */
    private static List<String> annotatedClasses(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            List<String> names = new ArrayList<>();
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                if (bytes.contains("Lnet/neoforged/fml/common/Mod;") || bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                    String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                    names.add(name.substring(0, name.length() - ".class".length()));
                }
            }
            Collections.sort(names);
            return names;
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable throwable) throws E {
        throw (E) throwable;
    }
}
