// Stand-in for Minecraft.
package net.minecraft.world.level.redstone;

public interface Orientation {
}
