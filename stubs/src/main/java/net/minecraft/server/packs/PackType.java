// Stand-in for Minecraft's PackType: here only server data (data/).
package net.minecraft.server.packs;

public enum PackType {
    SERVER_DATA
}
