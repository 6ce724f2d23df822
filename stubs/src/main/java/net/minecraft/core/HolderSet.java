// Stand-in for Minecraft's HolderSet: an ordered set of registry entries.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

/**
 * Only direct lists exist here; the game also has tag-backed named sets.
 */
public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();

    boolean contains(Holder<T> holder);

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        return new Direct<>(List.copyOf(holders));
    }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) {
        return direct(List.of(holders));
    }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
        @Override
        public Stream<Holder<T>> stream() {
            return contents.stream();
        }

        @Override
        public boolean contains(Holder<T> holder) {
            return contents.contains(holder);
        }

        @Override
        public java.util.Iterator<Holder<T>> iterator() {
            return contents.iterator();
        }
    }
}
