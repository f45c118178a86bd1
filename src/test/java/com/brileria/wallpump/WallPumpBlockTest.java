package com.brileria.wallpump;

import static com.brileria.wallpump.WallPumpBlock.FACING;
import static com.brileria.wallpump.WallPumpBlock.FILL_MODE;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;

class WallPumpBlockTest {
	static final Block PUMP_BLOCK = new WallPumpBlock(BlockBehaviour.Properties.of());
	static final BlockPos PUMP = new BlockPos(0, 1, 0);
	static final BlockPos FRONT = new BlockPos(1, 1, 0);
	/**
	 * A block that can be waterlogged, as slabs and stairs are.
	 */
	static final Block LOGGABLE = new Block(BlockBehaviour.Properties.of()) {
		@Override
		protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
			builder.add(WATERLOGGED);
		}
	};

	/**
	 * A stone basin west of PUMP whose inside, x -3 to -1, y 0 to 2 and z -1 to 1, holds the given
	 * block.
	 */
	static ServerLevel basin(Block inside) {
		ServerLevel level = new ServerLevel();
		for (int x = -4; x <= 0; x++) {
			for (int y = -1; y <= 2; y++) {
				for (int z = -2; z <= 2; z++) {
					boolean open = x > -4 && x < 0 && y >= 0 && Math.abs(z) < 2;
					level.setBlock(new BlockPos(x, y, z), (open ? inside : Blocks.STONE).defaultBlockState(), 3);
				}
			}
		}
		return level;
	}

	// Sets a pump at PUMP with its output east, away from the basin.
	static BlockState pump(Level level, boolean fillMode) {
		BlockState state = PUMP_BLOCK.defaultBlockState().setValue(FACING, Direction.EAST).setValue(FILL_MODE, fillMode);
		level.setBlock(PUMP, state, 3);
		return state;
	}

	static void ticks(ServerLevel level, int count) {
		for (int i = 0; i < count; i++) {
			level.tick();
		}
	}

	// The water blocks in each of the basin's layers, from y 0 up.
	static List<Integer> layers(Level level) {
		Integer[] counts = {0, 0, 0};
		for (int x = -3; x <= -1; x++) {
			for (int y = 0; y <= 2; y++) {
				for (int z = -1; z <= 1; z++) {
					counts[y] += level.getFluidState(new BlockPos(x, y, z)).isSource() ? 1 : 0;
				}
			}
		}
		return List.of(counts);
	}

	@Test
	void pumpDrainsOneLayerACycleDownToItsOwnHeight() {
		ServerLevel level = basin(Blocks.WATER);
		BlockPos logged = new BlockPos(-2, 2, 0);
		level.setBlock(logged, LOGGABLE.defaultBlockState().setValue(WATERLOGGED, true), 3);
		pump(level, false);

		ticks(level, 20);
		assertEquals(List.of(9, 9, 0), layers(level));
		assertTrue(level.getFluidState(FRONT).isSource());
		assertTrue(level.getBlockState(logged).is(LOGGABLE));

		ticks(level, 40);
		assertEquals(List.of(9, 0, 0), layers(level));
	}

	@Test
	void pumpMovesNothingWhenItsFrontIsBlockedOrItsBasinIsDry() {
		ServerLevel blocked = basin(Blocks.WATER);
		blocked.setBlock(FRONT, Blocks.STONE.defaultBlockState(), 3);
		pump(blocked, false);
		ticks(blocked, 20);
		assertEquals(List.of(9, 9, 9), layers(blocked));

		ServerLevel dry = basin(Blocks.AIR);
		pump(dry, false);
		ticks(dry, 20);
		assertTrue(dry.getBlockState(FRONT).isAir());
	}

	@Test
	void fillModeFillsTheLowestLayerACycleUpToItsOwnHeight() {
		ServerLevel level = basin(Blocks.AIR);
		BlockPos loggable = new BlockPos(-2, 0, 0);
		level.setBlock(loggable, LOGGABLE.defaultBlockState(), 3);
		pump(level, true);

		ticks(level, 20);
		assertEquals(List.of(9, 0, 0), layers(level));
		assertTrue(level.getBlockState(loggable).is(LOGGABLE));

		ticks(level, 40);
		assertEquals(List.of(9, 9, 0), layers(level));
	}

	@Test
	void usingThePumpWithAnEmptyHandSwitchesItsModeOnTheServerOnly() {
		ServerLevel level = new ServerLevel();
		ServerPlayer player = new ServerPlayer();
		BlockHitResult hit = new BlockHitResult(PUMP);
		pump(level, false);

		assertEquals(InteractionResult.SUCCESS, level.getBlockState(PUMP).useWithoutItem(level, player, hit));
		assertTrue(level.getBlockState(PUMP).getValue(FILL_MODE));
		level.getBlockState(PUMP).useWithoutItem(level, player, hit);
		assertFalse(level.getBlockState(PUMP).getValue(FILL_MODE));
		assertEquals(List.of(SoundEvents.LEVER_CLICK, SoundEvents.LEVER_CLICK), level.sounds);
		assertEquals(List.of(Component.translatable("message.wallpump.mode.fill"), Component.translatable("message.wallpump.mode.pump")),
			player.messages);

		Level client = new Level(true);
		BlockState state = pump(client, false);
		assertEquals(InteractionResult.SUCCESS, state.useWithoutItem(client, player, hit));
		assertSame(state, client.getBlockState(PUMP));
	}

	@Test
	void aNeighbourChangeSchedulesAPumpCycle() {
		ServerLevel level = basin(Blocks.WATER);
		// The change comes 10 ticks before the pump is set, so the cycle it schedules is the first.
		PUMP_BLOCK.defaultBlockState().setValue(FACING, Direction.EAST).handleNeighborChanged(level, PUMP, Blocks.STONE, null, false);
		ticks(level, 10);
		pump(level, false);
		ticks(level, 10);
		assertEquals(List.of(9, 9, 0), layers(level));
	}

	@Test
	void aStructureRotationOrMirrorTurnsTheOutput() {
		BlockState north = PUMP_BLOCK.defaultBlockState();
		assertEquals(Direction.EAST, north.rotate(Rotation.CLOCKWISE_90).getValue(FACING));
		assertEquals(Direction.SOUTH, north.mirror(Mirror.LEFT_RIGHT).getValue(FACING));
	}

	@Test
	void theScanReachesThirtyTwoBlocksFromTheIntake() {
		ServerLevel level = new ServerLevel();
		for (int x = -1; x >= -40; x--) {
			level.setBlock(new BlockPos(x, 1, 0), Blocks.WATER.defaultBlockState(), 3);
		}
		pump(level, false);
		ticks(level, 20);
		assertTrue(level.getBlockState(new BlockPos(-33, 1, 0)).isAir());
		assertTrue(level.getFluidState(new BlockPos(-34, 1, 0)).isSource());
	}
}
