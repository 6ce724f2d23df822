// Stand-in for Minecraft's SynchedEntityData: the entity data the game keeps in step with clients; an entity defines it once, through a Builder.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    private SynchedEntityData() {
    }

    public static class Builder {
        public SynchedEntityData build() {
            return new SynchedEntityData();
        }
    }
}
