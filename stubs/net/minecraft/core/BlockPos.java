// Stand-in for Minecraft.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
	public BlockPos relative(Direction direction) {
		return new BlockPos(getX + direction.getStepX(), getY + direction.getStepY(), getZ + direction.getStepZ());
	}

	public int distManhattan(BlockPos other) {
		return Math.abs(getX - other.getX) + Math.abs(getY - other.getY) + Math.abs(getZ - other.getZ);
	}
}
