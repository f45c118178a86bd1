// Stand-in for Minecraft.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
	public static final EnumProperty<Direction> HORIZONTAL_FACING = new EnumProperty<>(Direction.NORTH);
	public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");
}
