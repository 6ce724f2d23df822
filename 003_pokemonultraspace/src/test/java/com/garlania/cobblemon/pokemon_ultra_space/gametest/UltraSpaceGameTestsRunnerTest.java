package com.garlania.cobblemon.pokemon_ultra_space.gametest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/**
 * Runs the mod's game tests (U13) in the stand-in overworld, each with its own structure spot 128 blocks apart, as the
 * game's runner lays tests out. dynamicRegistriesLoad is left to the game: it inspects the optional mods' data too.
 */
class UltraSpaceGameTestsRunnerTest {
    @TestFactory
    Stream<DynamicTest> gameTests() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER, Files.createTempDirectory("gametest"));
        MinecraftServer server = MinecraftServer.create(0L);
        List<Method> tests = Arrays.stream(UltraSpaceGameTests.class.getMethods())
                .filter(method -> method.isAnnotationPresent(GameTest.class) && !method.getName().equals("dynamicRegistriesLoad"))
                .sorted(Comparator.comparing(Method::getName)).toList();
        return IntStream.range(0, tests.size()).mapToObj(index -> DynamicTest.dynamicTest(tests.get(index).getName(), () -> {
            GameTestHelper helper = new GameTestHelper(server.overworld(), new BlockPos(index * 128, 64, 0));
            try {
                tests.get(index).invoke(null, helper);
            } catch (InvocationTargetException exception) {
                throw exception.getCause();
            }
            assertTrue(helper.hasSucceeded(), "the game test did not call succeed()");
        }));
    }
}
