// Stand-in for Minecraft.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * These are plain blocks here; Minecraft's water is a liquid block.
 */
public class Blocks {
	public static final Block AIR = new Block(Properties.of().replaceable());
	public static final Block WATER = new Block(Properties.of().replaceable());
	public static final Block SEAGRASS = new Block(Properties.of().replaceable());
	public static final Block STONE = new Block(Properties.of());
}
