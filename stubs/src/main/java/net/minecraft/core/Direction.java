// Stand-in for Minecraft's Direction: here only its three axes.
package net.minecraft.core;

public enum Direction {
    ;

    public enum Axis {
        X("x"),
        Y("y"),
        Z("z");

        private final String name;

        Axis(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
