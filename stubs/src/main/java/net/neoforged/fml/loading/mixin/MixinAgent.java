// Stand-in for NeoForge's mixin launch: a java agent that applies the mods' [[mixins]] configs with sponge-mixin as game classes load.
package net.neoforged.fml.loading.mixin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.neoforged.fml.loading.FMLEnvironment;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent implements ClassFileTransformer {
    /** Packages of the game, its stand-ins and the mods; JDK and library classes are left alone. */
    private static final List<String> GAME_PACKAGES = List.of("net/minecraft/", "com/mojang/", "net/neoforged/neoforge/",
            "com/cobblemon/", "com/necro/", "com/garlania/");
    private static final Set<String> CONFIGS = new LinkedHashSet<>();
    private static Instrumentation instrumentation;

    private MixinAgent() {
    }

    /**
     * Starts the mixins of every mod on the class path before any class of the program loads, as the
     * game's launcher does: the JVM may load a class (say, to verify a test class that uses it) before
     * ModLoader.load runs.
     */
    public static void premain(String args, Instrumentation inst) {
        instrumentation = inst;
        start(configsOnClassPath());
    }

    /** Adds the configs not yet added, starting sponge-mixin with the first ones; a no-op when there are none. */
    public static synchronized void start(List<String> mixinConfigNames) {
        List<String> added = mixinConfigNames.stream().filter(CONFIGS::add).toList();
        if (added.isEmpty()) return;
        if (instrumentation == null) throw new IllegalStateException("Mixins need the stubs jar as -javaagent");
        boolean first = CONFIGS.size() == added.size();
        if (first) {
            MixinBootstrap.init();
            // The json's "client" mixins apply on the client only.
            MixinEnvironment.getDefaultEnvironment().setSide(FMLEnvironment.dist.isClient() ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        }
        added.forEach(Mixins::addConfiguration);
        if (!first) return;
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot enter the mixin DEFAULT phase", e);
        }
        if (StandInMixinService.transformer == null) throw new IllegalStateException("sponge-mixin offered no transformer");
        instrumentation.addTransformer(new MixinAgent());
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (className == null || redefined != null || GAME_PACKAGES.stream().noneMatch(className::startsWith)) return null;
        try {
            String name = className.replace('/', '.');
            byte[] result = StandInMixinService.transformer.transformClassBytes(name, name, bytes);
            return result == bytes ? null : result;
        } catch (Throwable t) {
            // The JVM drops a transformer's exception silently; print it so a broken mixin is seen.
            t.printStackTrace();
            throw t;
        }
    }

    /** The [[mixins]] configs named by every META-INF/neoforge.mods.toml on the class path. */
    private static List<String> configsOnClassPath() {
        List<String> configs = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    Config toml = TomlFormat.instance().createParser().parse(in);
                    toml.<List<Config>>getOrElse("mixins", List.of()).forEach(mixin -> configs.add(mixin.get("config")));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return configs;
    }
}
