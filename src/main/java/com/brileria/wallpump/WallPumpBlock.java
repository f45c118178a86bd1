/*
 * Drains or fills a connected body of water behind a wall-mounted block, one horizontal layer per
 * scheduled tick. Right-clicking flips FILL_MODE. Placement, neighbor updates and each tick
 * schedule the next tick 20 ticks later. In pump mode a tick flood-fills the water behind the
 * block, removes only its highest layer at or above the block's Y, and puts one water source on
 * the output side. In fill mode it flood-fills the cavity behind the block, at or below its Y, and
 * waters only the lowest layer that still needs it.
 */
package com.brileria.wallpump;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * FACING points at the output side; the basin is always read from the block on the opposite side.
 */
public class WallPumpBlock extends Block {
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
	/**
	 * false is pump (drain) mode, true is fill mode; the default state uses false.
	 */
	public static final BooleanProperty FILL_MODE = BooleanProperty.create("fill_mode");

	/**
	 * Each tick schedules the next one, so one layer is processed per 20 ticks for as long as the
	 * block stays.
	 */
	private static final int PUMP_DELAY_TICKS = 20;
	/**
	 * Manhattan distance limit measured from the scan start; a position exactly 32 away is still
	 * scanned, 33 is not.
	 */
	private static final int MAX_SCAN_DISTANCE = 32;
	/**
	 * Scanning stops once this many positions are visited, dry ones included, so a very large area
	 * can yield only part of its layer.
	 */
	private static final int MAX_SCAN_BLOCKS = 4096;
	private static final int MAX_FULL_PARTICLE_BLOCKS = 160;

	public WallPumpBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(this.stateDefinition.any()
			.setValue(FACING, Direction.NORTH)
			.setValue(FILL_MODE, false));
	}

	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The output faces the direction the placer looks, so the basin lies on the placer's side.
		return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection());
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// Computed on both sides, but only the server writes the new state and returns the same
		// SUCCESS result.
		boolean nextFillMode = !state.getValue(FILL_MODE);
		if (!level.isClientSide()) {
			BlockState newState = state.setValue(FILL_MODE, nextFillMode);
			level.setBlock(pos, newState, Block.UPDATE_ALL);
			// onPlace skips same-block state changes, so the toggle starts the next cycle itself.
			schedulePump(level, pos, newState);

			// A higher pitch signals fill mode and a lower pitch signals pump mode.
			level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.55F, nextFillMode ? 1.15F : 0.85F);

			if (player instanceof ServerPlayer serverPlayer) {
				serverPlayer.sendSystemMessage(Component.translatable(
					nextFillMode ? "message.wallpump.mode.fill" : "message.wallpump.mode.pump"
				));
			}
		}

		return InteractionResult.SUCCESS;
	}

	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		// Only a real placement starts the cycle; a change between states of this block, like a
		// mode toggle, does not.
		if (!oldState.is(state.getBlock())) {
			schedulePump(level, pos, state);
		}
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
		@Nullable Orientation orientation, boolean movedByPiston) {
		schedulePump(level, pos, state);
	}

	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// tick runs on the server, where the scheduled tick was queued.
		if (state.getValue(FILL_MODE)) {
			fillWater(level, pos, state);
		} else {
			pumpWater(level, pos, state);
		}
		// Rescheduled whether or not anything changed, so the pump keeps polling an empty or
		// blocked basin.
		schedulePump(level, pos, state);
	}

	private static void schedulePump(Level level, BlockPos pos, BlockState state) {
		if (!level.isClientSide()) {
			level.scheduleTick(pos, state.getBlock(), PUMP_DELAY_TICKS);
		}
	}

	private static void pumpWater(ServerLevel level, BlockPos pos, BlockState state) {
		Direction outputDirection = state.getValue(FACING);
		BlockPos outputPos = pos.relative(outputDirection);

		// No water is removed when the output spot cannot take water.
		if (!canDischarge(level, outputPos)) {
			return;
		}

		BlockPos inputStart = pos.relative(outputDirection.getOpposite());
		// Passing the pump's own Y leaves any water below the pump untouched.
		List<BlockPos> topLayerWater = collectHighestWaterLayer(level, inputStart, pos.getY());
		int drained = 0;
		int layerSize = topLayerWater.size();

		for (int i = 0; i < layerSize; i++) {
			BlockPos waterPos = topLayerWater.get(i);
			if (!drainWaterAt(level, waterPos)) {
				continue;
			}

			// i indexes the layer list, so thinning follows list order even when some positions
			// fail to drain.
			if (shouldAnimateBlock(i, layerSize)) {
				spawnWaterRemovalParticles(level, waterPos);
			}
			drained++;
		}

		// Only one water source goes to the output however many blocks drained; draining 12 blocks
		// still places one.
		if (drained > 0) {
			discharge(level, outputPos);
			spawnPumpOutputParticles(level, outputPos, outputDirection);
			playPumpSound(level, pos, drained);
		}
	}

	private static void fillWater(ServerLevel level, BlockPos pos, BlockState state) {
		Direction outputDirection = state.getValue(FACING);
		BlockPos basinStart = pos.relative(outputDirection.getOpposite());
		List<BlockPos> bottomLayer = collectLowestFillableLayer(level, basinStart, pos.getY());
		int filled = 0;
		int layerSize = bottomLayer.size();

		for (int i = 0; i < layerSize; i++) {
			BlockPos fillPos = bottomLayer.get(i);
			if (!placeWaterAt(level, fillPos)) {
				continue;
			}

			if (shouldAnimateBlock(i, layerSize)) {
				spawnWaterFillParticles(level, fillPos);
			}
			filled++;
		}

		if (filled > 0) {
			// Particles appear on the basin block and use the basin-facing direction for their
			// spread.
			spawnFillOutputParticles(level, basinStart, outputDirection.getOpposite());
			playFillSound(level, pos, filled);
		}
	}

	// Flood-fills connected water at or above minDrainY and keeps only the topmost layer found.
	private static List<BlockPos> collectHighestWaterLayer(ServerLevel level, BlockPos start, int minDrainY) {
		List<BlockPos> topLayerWater = new ArrayList<>();
		// An empty list means no pumping this tick: the block behind must itself be water at or
		// above minDrainY.
		if (start.getY() < minDrainY || !isWater(level.getFluidState(start))) {
			return topLayerWater;
		}

		ArrayDeque<BlockPos> queue = new ArrayDeque<>();
		Set<BlockPos> visited = new HashSet<>();
		int highestWaterY = Integer.MIN_VALUE;

		queue.add(start);

		while (!queue.isEmpty() && visited.size() < MAX_SCAN_BLOCKS) {
			BlockPos current = queue.removeFirst();
			// A position can be queued several times before it is visited; later copies are
			// skipped here.
			if (!visited.add(current)) {
				continue;
			}

			if (current.getY() < minDrainY || current.distManhattan(start) > MAX_SCAN_DISTANCE) {
				continue;
			}

			// Dry positions end the search path, since neighbors are queued only from water, so
			// the flood follows connected water alone.
			if (!isWater(level.getFluidState(current))) {
				continue;
			}

			int currentY = current.getY();
			// Water at Y 64 starts the list; finding Y 65 later clears it, so only the highest Y
			// found so far remains.
			if (currentY > highestWaterY) {
				highestWaterY = currentY;
				topLayerWater.clear();
			}

			if (currentY == highestWaterY) {
				topLayerWater.add(current);
			}

			for (Direction direction : Direction.values()) {
				BlockPos neighbor = current.relative(direction);
				if (visited.contains(neighbor)) {
					continue;
				}

				if (neighbor.getY() < minDrainY || neighbor.distManhattan(start) > MAX_SCAN_DISTANCE) {
					continue;
				}

				queue.add(neighbor);
			}
		}

		return topLayerWater;
	}

	// Flood-fills the connected cavity at or below maxFillY and keeps only the lowest layer that still needs water.
	private static List<BlockPos> collectLowestFillableLayer(ServerLevel level, BlockPos start, int maxFillY) {
		List<BlockPos> bottomLayer = new ArrayList<>();
		// The search only starts when the block behind the pump can hold water at all.
		if (start.getY() > maxFillY || !isCavityBlock(level, start)) {
			return bottomLayer;
		}

		ArrayDeque<BlockPos> queue = new ArrayDeque<>();
		Set<BlockPos> visited = new HashSet<>();
		int lowestFillY = Integer.MAX_VALUE;

		queue.add(start);

		while (!queue.isEmpty() && visited.size() < MAX_SCAN_BLOCKS) {
			BlockPos current = queue.removeFirst();
			if (!visited.add(current)) {
				continue;
			}

			if (current.getY() > maxFillY || current.distManhattan(start) > MAX_SCAN_DISTANCE) {
				continue;
			}

			if (!isCavityBlock(level, current)) {
				continue;
			}

			// Cavity blocks that need no water, like full sources, still pass the search on, but
			// only blocks that need water count toward the layer.
			if (needsWaterFill(level, current)) {
				int currentY = current.getY();
				// Mirrors the pump search: a lower Y clears the list, so only the lowest Y needing
				// water remains.
				if (currentY < lowestFillY) {
					lowestFillY = currentY;
					bottomLayer.clear();
				}

				if (currentY == lowestFillY) {
					bottomLayer.add(current);
				}
			}

			for (Direction direction : Direction.values()) {
				BlockPos neighbor = current.relative(direction);
				if (visited.contains(neighbor)) {
					continue;
				}

				if (neighbor.getY() > maxFillY || neighbor.distManhattan(start) > MAX_SCAN_DISTANCE) {
					continue;
				}

				queue.add(neighbor);
			}
		}

		return bottomLayer;
	}

	// Large layers only get particles on every n-th block to limit particle spam.
	private static boolean shouldAnimateBlock(int index, int layerSize) {
		if (layerSize <= MAX_FULL_PARTICLE_BLOCKS) {
			return true;
		}

		// Integer division sets the step; 500 blocks give step 3, so indices 0, 3, ... 498
		// animate, 167 blocks in all.
		int step = Math.max(1, layerSize / MAX_FULL_PARTICLE_BLOCKS);
		return index % step == 0;
	}

	private static boolean canDischarge(ServerLevel level, BlockPos outputPos) {
		BlockState outputState = level.getBlockState(outputPos);
		// Existing water counts, even a full source, which placeWaterAt then leaves as it is.
		if (isWater(level.getFluidState(outputPos))) {
			return true;
		}

		if (outputState.isAir() || outputState.canBeReplaced()) {
			return true;
		}

		return outputState.getBlock() instanceof LiquidBlockContainer container
			&& container.canPlaceLiquid(null, level, outputPos, outputState, Fluids.WATER);
	}

	private static void discharge(ServerLevel level, BlockPos outputPos) {
		placeWaterAt(level, outputPos);
	}

	/**
	 * Returns true only when the world changed, and the callers count those blocks; an existing
	 * water source returns false.
	 */
	private static boolean placeWaterAt(ServerLevel level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		FluidState fluidState = state.getFluidState();
		if (isWater(fluidState) && fluidState.isSource()) {
			return false;
		}

		// A LiquidBlockContainer is checked first and handles water its own way, with no player
		// passed.
		if (state.getBlock() instanceof LiquidBlockContainer container
			&& container.canPlaceLiquid(null, level, pos, state, Fluids.WATER)) {
			container.placeLiquid(level, pos, state, Fluids.WATER.getSource(false));
			return true;
		}

		// Other waterloggable blocks keep their block and just gain water.
		if (state.hasProperty(BlockStateProperties.WATERLOGGED) && !state.getValue(BlockStateProperties.WATERLOGGED)) {
			level.setBlock(pos, state.setValue(BlockStateProperties.WATERLOGGED, true), Block.UPDATE_ALL);
			return true;
		}

		// Flowing water falls through to here and is replaced by a full source.
		if (state.isAir() || state.canBeReplaced() || isWater(fluidState)) {
			level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
			return true;
		}

		return false;
	}

	private static boolean isCavityBlock(ServerLevel level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (isWater(state.getFluidState())) {
			return true;
		}

		if (state.isAir() || state.canBeReplaced()) {
			return true;
		}

		// Any waterloggable block counts, wet or dry, so the flood can pass through it.
		if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
			return true;
		}

		return state.getBlock() instanceof LiquidBlockContainer container
			&& container.canPlaceLiquid(null, level, pos, state, Fluids.WATER);
	}

	private static boolean needsWaterFill(ServerLevel level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		FluidState fluidState = state.getFluidState();
		if (isWater(fluidState) && fluidState.isSource()) {
			// A waterlogged block needs fill only when its WATERLOGGED value is false.
			if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
				return !state.getValue(BlockStateProperties.WATERLOGGED);
			}

			// A full water source needs no fill, whichever block holds it.
			return false;
		}

		// Flowing water needs fill, so filling turns it into a source.
		if (isWater(fluidState)) {
			return true;
		}

		if (state.isAir() || state.canBeReplaced()) {
			return true;
		}

		if (state.hasProperty(BlockStateProperties.WATERLOGGED) && !state.getValue(BlockStateProperties.WATERLOGGED)) {
			return true;
		}

		return state.getBlock() instanceof LiquidBlockContainer container
			&& container.canPlaceLiquid(null, level, pos, state, Fluids.WATER);
	}

	private static void spawnWaterRemovalParticles(ServerLevel level, BlockPos waterPos) {
		double x = waterPos.getX() + 0.5;
		double y = waterPos.getY() + 0.65;
		double z = waterPos.getZ() + 0.5;

		level.sendParticles(ParticleTypes.SPLASH, x, y, z, 4, 0.28, 0.08, 0.28, 0.02);
		level.sendParticles(ParticleTypes.BUBBLE_POP, x, y + 0.1, z, 2, 0.18, 0.08, 0.18, 0.01);
	}

	private static void spawnWaterFillParticles(ServerLevel level, BlockPos waterPos) {
		double x = waterPos.getX() + 0.5;
		double y = waterPos.getY() + 0.85;
		double z = waterPos.getZ() + 0.5;

		level.sendParticles(ParticleTypes.SPLASH, x, y, z, 5, 0.3, 0.1, 0.3, 0.03);
		level.sendParticles(ParticleTypes.BUBBLE, x, y - 0.2, z, 3, 0.2, 0.15, 0.2, 0.02);
	}

	private static void spawnPumpOutputParticles(ServerLevel level, BlockPos outputPos, Direction outputDirection) {
		// The point is pulled a quarter block back toward the pump along the facing axis.
		double x = outputPos.getX() + 0.5 - outputDirection.getStepX() * 0.25;
		double y = outputPos.getY() + 0.45;
		double z = outputPos.getZ() + 0.5 - outputDirection.getStepZ() * 0.25;

		// The spread is narrow along the facing axis and wide across it.
		level.sendParticles(
			ParticleTypes.FALLING_WATER,
			x,
			y,
			z,
			8,
			outputDirection.getAxis() == Direction.Axis.X ? 0.05 : 0.22,
			0.12,
			outputDirection.getAxis() == Direction.Axis.Z ? 0.05 : 0.22,
			0.03
		);
	}

	private static void spawnFillOutputParticles(ServerLevel level, BlockPos basinPos, Direction fillDirection) {
		double x = basinPos.getX() + 0.5;
		double y = basinPos.getY() + 0.55;
		double z = basinPos.getZ() + 0.5;

		level.sendParticles(
			ParticleTypes.FALLING_WATER,
			x,
			y,
			z,
			10,
			fillDirection.getAxis() == Direction.Axis.X ? 0.08 : 0.25,
			0.15,
			fillDirection.getAxis() == Direction.Axis.Z ? 0.08 : 0.25,
			0.04
		);
	}

	private static void playPumpSound(ServerLevel level, BlockPos pumpPos, int drainedBlocks) {
		// Volume rises with the count: 10 blocks give 0.40, and the 0.85 cap is reached at 40
		// blocks.
		float volume = Math.min(0.85F, 0.25F + drainedBlocks * 0.015F);
		level.playSound(null, pumpPos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, volume, 0.75F);
	}

	private static void playFillSound(ServerLevel level, BlockPos pumpPos, int filledBlocks) {
		float volume = Math.min(0.85F, 0.25F + filledBlocks * 0.015F);
		level.playSound(null, pumpPos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, volume, 0.9F);
	}

	/**
	 * Flowing water also drains and counts, and so adds to the pump's drained total.
	 */
	private static boolean drainWaterAt(ServerLevel level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		FluidState fluidState = state.getFluidState();
		if (!isWater(fluidState)) {
			return false;
		}

		// Waterloggable blocks stay and only lose their water; any other water becomes air.
		if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
			level.setBlock(pos, state.setValue(BlockStateProperties.WATERLOGGED, false), Block.UPDATE_ALL);
		} else {
			level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		}

		return true;
	}

	private static boolean isWater(FluidState fluidState) {
		// Both source and flowing water count, so scans and drains also include flowing water.
		return fluidState.getType() == Fluids.WATER || fluidState.getType() == Fluids.FLOWING_WATER;
	}

	@Override
	protected BlockState rotate(BlockState state, Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	protected BlockState mirror(BlockState state, Mirror mirror) {
		// A mirror maps FACING through the rotation that reflects it.
		return state.rotate(mirror.getRotation(state.getValue(FACING)));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// Both properties must be registered here before the constructor can set their defaults.
		builder.add(FACING, FILL_MODE);
	}
}
