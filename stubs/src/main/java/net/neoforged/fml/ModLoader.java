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
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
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
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.mixin.MixinAgent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    private static final Set<String> ANNOTATIONS = Set.of("Lnet/neoforged/fml/common/Mod;",
            "Lnet/neoforged/fml/common/EventBusSubscriber;");
    private static final List<Pack> PACKS = new ArrayList<>();

    private ModLoader() {
    }

    /** Loads every mod on the class path for the side; config files go to gameDir/config. Once per JVM. */
    public static void load(Dist dist, Path gameDir, String... otherModsPresent) {
        try {
            Map<String, ModContainer> mods = new TreeMap<>();
            Map<Path, List<String>> classesByRoot = new LinkedHashMap<>();
            List<String> mixinConfigs = new ArrayList<>();
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Path toml = toPath(url);
                Path root = toml.getParent().getParent();
                Config config = TomlFormat.instance().createParser().parse(Files.readString(toml));
                for (Config mod : config.<List<Config>>get("mods")) {
                    mods.put(mod.get("modId"), new ModContainer(mod.get("modId"), root));
                }
                config.<List<Config>>getOrElse("mixins", List.of()).forEach(mixin -> mixinConfigs.add(mixin.get("config")));
                classesByRoot.put(root, annotatedClasses(root));
            }
            ModList.set(new ModList(mods, Set.of(otherModsPresent)));
            FMLEnvironment.dist = dist;
            MixinAgent.start(mixinConfigs);

            List<Class<?>> subscribers = new ArrayList<>();
            for (Map.Entry<Path, List<String>> entry : classesByRoot.entrySet()) {
                for (String name : entry.getValue()) {
                    Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
                    Mod mod = type.getAnnotation(Mod.class);
                    if (mod == null) {
                        subscribers.add(type);
                        continue;
                    }
                    ModContainer container = mods.get(mod.value());
                    if (container == null || !container.root.equals(entry.getKey())) {
                        throw new IllegalStateException("@Mod(\"" + mod.value() + "\") on " + name
                                + " is not declared in the neoforge.mods.toml beside it");
                    }
                    if (Arrays.asList(mod.dist()).contains(dist)) {
                        container.mod = construct(type, container, dist);
                    }
                }
            }
            for (Class<?> type : subscribers) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (Arrays.asList(subscriber.value()).contains(dist)) {
                    subscribe(type, mods.get(subscriber.modid()));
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
            for (PackType type : dist.isClient() ? PackType.values() : new PackType[] {PackType.SERVER_DATA}) {
                post(mods, new AddPackFindersEvent(type, PACKS));
            }
            if (dist.isClient()) {
                post(mods, new EntityRenderersEvent.RegisterRenderers());
            }
        } catch (IOException | ReflectiveOperationException exception) {
            throw new IllegalStateException("Mod loading failed", exception);
        }
    }

    /** The packs that mods added through AddPackFindersEvent, bottom first. */
    public static List<Pack> packs() {
        return Collections.unmodifiableList(PACKS);
    }

    /** A class-path URL as a path, in a folder or inside a jar. */
    public static Path toPath(URL url) {
        try {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException alreadyOpen) {
                    // Opened by an earlier lookup.
                }
            }
            return Path.of(uri);
        } catch (URISyntaxException | IOException exception) {
            throw new IllegalStateException("Cannot open " + url, exception);
        }
    }

    private static void post(Map<String, ModContainer> mods, Event event) {
        mods.values().forEach(container -> container.getEventBus().post(event));
    }

    /** The constructor's parameters may be the mod bus, the container and the side, in any order. */
    private static Object construct(Class<?> type, ModContainer container, Dist dist) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = Arrays.stream(constructor.getParameterTypes()).map(parameter -> parameter == IEventBus.class
                ? container.getEventBus() : parameter == ModContainer.class ? container : parameter == Dist.class ? dist
                : rethrow(new IllegalArgumentException("Unsupported @Mod constructor argument " + parameter))).toArray();
        try {
            return constructor.newInstance(args);
        } catch (InvocationTargetException exception) {
            return rethrow(exception.getCause());
        }
    }

    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type, ModContainer container) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? container.getEventBus() : NeoForge.EVENT_BUS;
            bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), eventType, event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException exception) {
                    rethrow(exception.getCause());
                } catch (IllegalAccessException exception) {
                    rethrow(exception);
                }
            });
        }
    }

    private static List<String> annotatedClasses(Path root) throws IOException {
        List<String> names = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if (ANNOTATIONS.contains(descriptor)) {
                            names.add(reader.getClassName().replace('/', '.'));
                        }
                        return null;
                    }
                }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            }
        }
        Collections.sort(names);
        return names;
    }

    @SuppressWarnings("unchecked")
    private static <T, E extends Throwable> T rethrow(Throwable throwable) throws E {
        throw (E) throwable;
    }
}
