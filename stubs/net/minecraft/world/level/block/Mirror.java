// Stand-in for Minecraft.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
	LEFT_RIGHT, FRONT_BACK;

	// LEFT_RIGHT swaps north and south, FRONT_BACK east and west.
	public Rotation getRotation(Direction direction) {
		return direction.getAxis() == (this == LEFT_RIGHT ? Direction.Axis.Z : Direction.Axis.X) ? Rotation.CLOCKWISE_180 : Rotation.NONE;
	}
}
