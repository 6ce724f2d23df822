// Stand-in for Minecraft's GameTest: marks a game test method with its structure template, batch and time limit.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    String templateNamespace() default "minecraft";

    String template() default "";

    String batch() default "defaultBatch";

    int timeoutTicks() default 100;
}
