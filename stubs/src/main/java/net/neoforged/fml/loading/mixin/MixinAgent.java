// Stand-in for NeoForge's mixin launch: a java agent that applies the mods' [[mixins]] configs with sponge-mixin as game classes load.
package net.neoforged.fml.loading.mixin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.neoforged.fml.loading.FMLEnvironment;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent implements ClassFileTransformer {
    private static final List<String> GAME_PACKAGES = List.of("net/minecraft/", "com/mojang/", "net/neoforged/neoforge/", "com/cobblemon/", "com/necro/", "com/garlania/");
    private static final Set<String> CONFIGS = new HashSet<>();
    private static Instrumentation instrumentation;

    /** Starts the class path's mods' mixins before any program class loads: the JVM may load one (say, verifying a test class) before ModLoader.load. */
    public static void premain(String args, Instrumentation inst) throws Exception {
        instrumentation = inst;
        List<String> configs = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = url.openStream()) {
                TomlFormat.instance().createParser().parse(in).<List<Config>>getOrElse("mixins", List.of()).forEach(mixin -> configs.add(mixin.get("config")));
            }
        }
        start(configs);
    }

    /** Adds the configs not yet added, starting sponge-mixin with the first ones. */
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
            throw new IllegalStateException(e);
        }
        instrumentation.addTransformer(new MixinAgent());
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (className == null || redefined != null || GAME_PACKAGES.stream().noneMatch(className::startsWith)) return null;
        try {
            byte[] result = StandInMixinService.transformer.transformClassBytes(className.replace('/', '.'), className.replace('/', '.'), bytes);
            return result == bytes ? null : result;
        } catch (Throwable t) {
            // The JVM drops a transformer's exception silently.
            t.printStackTrace();
            throw t;
        }
    }
}
