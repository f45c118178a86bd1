// Stand-in for Minecraft.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

// An immutable block and its property values; the game's calls on a state reach the block.
public record BlockState(Block getBlock, Map<Property<?>, Object> values) {
	@SuppressWarnings("unchecked")
	public <T> T getValue(Property<T> property) {
		// A property the block lacks gives null here, unlike Minecraft, which throws.
		return (T)values.get(property);
	}

	public <T, V extends T> BlockState setValue(Property<T> property, V value) {
		// A property the block lacks is added here, unlike Minecraft, which throws.
		Map<Property<?>, Object> changed = new HashMap<>(values);
		changed.put(property, value);
		return new BlockState(getBlock, changed);
	}

	public boolean hasProperty(Property<?> property) {
		return values.containsKey(property);
	}

	public boolean is(Block block) {
		return getBlock == block;
	}

	public boolean isAir() {
		// Only AIR counts here; Minecraft also counts cave and void air.
		return getBlock == Blocks.AIR;
	}

	public boolean canBeReplaced() {
		return getBlock.properties.replaceable;
	}

	// The water block, seagrass and any waterlogged block hold a water source.
	public FluidState getFluidState() {
		boolean water = getBlock == Blocks.WATER || getBlock == Blocks.SEAGRASS || Boolean.TRUE.equals(values.get(BlockStateProperties.WATERLOGGED));
		return water ? Fluids.WATER.getSource(false) : new FluidState(Fluids.EMPTY, false);
	}

	public BlockState rotate(Rotation rotation) {
		return getBlock.rotate(this, rotation);
	}

	public BlockState mirror(Mirror mirror) {
		return getBlock.mirror(this, mirror);
	}

	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
		return getBlock.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
	}

	public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		getBlock.onPlace(this, level, pos, oldState, movedByPiston);
	}

	public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean movedByPiston) {
		getBlock.neighborChanged(this, level, pos, neighborBlock, orientation, movedByPiston);
	}

	public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
		getBlock.tick(this, level, pos, random);
	}
}
