// Stand-in for FML's @EventBusSubscriber: the loader registers the class's static @SubscribeEvent methods,
// those for mod-bus events (IModBusEvent) on the mod's bus and the others on NeoForge.EVENT_BUS.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    String modid() default "";
}
