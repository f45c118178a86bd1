/*
 * Runs the registered pump in small worlds. Most tests build the pool that WallPumpExample lays
 * out west of PUMP: 27 cells in three layers of 9, with the pump in its east wall at y 1. Each
 * test then sets or places a pump, advances ticks and counts water sources layer by layer, from
 * bottom to top. The tests expect a pump cycle each twentieth tick, so they step in twenties.
 * startMod must run first, because pumpBlock and the item come from the static registries it
 * fills, which every test then shares.
 */
package com.brileria.wallpump;

import static com.brileria.wallpump.WallPumpBlock.FACING;
import static com.brileria.wallpump.WallPumpBlock.FILL_MODE;
import static com.brileria.wallpump.example.WallPumpExample.PUMP;
import static com.brileria.wallpump.example.WallPumpExample.layers;
import static com.brileria.wallpump.example.WallPumpExample.pool;
import static com.brileria.wallpump.example.WallPumpExample.ticks;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.brileria.wallpump.example.WallPumpExample;
import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WallPumpTest {
	static final Identifier ID = Identifier.fromNamespaceAndPath("wallpump", "wall_pump");
	/**
	 * The cell just east of PUMP, where the output of a pump facing east lands.
	 */
	static final BlockPos FRONT = new BlockPos(1, 1, 0);
	// A block that can be waterlogged, as slabs and stairs are.
	static final Block LOGGABLE = new Block(BlockBehaviour.Properties.of()) {
		@Override
		protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
			// WATERLOGGED starts false, so the default state holds no water until a test sets it
			// true.
			builder.add(WATERLOGGED);
		}
	};
	/**
	 * Looked up once after startMod and shared by all tests.
	 */
	static Block pumpBlock;

	@BeforeAll
	static void startMod() throws Exception {
		WallPumpExample.startMod();
		pumpBlock = BuiltInRegistries.BLOCK.getValue(ID);
	}

	// Sets a pump at PUMP with its output east, away from the pool.
	static BlockState pump(Level level, boolean fillMode) {
		// Going through setBlock runs the state's onPlace, as a player's placement would, so the
		// first cycle follows 20 ticks after this call.
		BlockState state = pumpBlock.defaultBlockState().setValue(FACING, Direction.EAST).setValue(FILL_MODE, fillMode);
		level.setBlock(PUMP, state, Block.UPDATE_ALL);
		return state;
	}

	@Test
	void fabricStartsTheModWhichRegistersThePumpAndItsItem() {
		assertInstanceOf(WallPumpBlock.class, pumpBlock);
		// The item must hold the very instance in the block registry, not an equal block.
		assertSame(pumpBlock, ((BlockItem)BuiltInRegistries.ITEM.getValue(ID)).getBlock());
	}

	@Test
	void theItemPlacedByAPlayerSetsAPumpFacingTheWayThePlayerLooks() {
		ServerLevel level = pool(Blocks.WATER);
		((BlockItem)BuiltInRegistries.ITEM.getValue(ID)).place(new BlockPlaceContext(level, PUMP, Direction.EAST));
		// Looking east gives a pump facing east with every other property at its default. The
		// drain at tick 20 shows that this default pumps rather than fills.
		assertEquals(pumpBlock.defaultBlockState().setValue(FACING, Direction.EAST), level.getBlockState(PUMP));
		// Nothing moves in the first 19 ticks. The twentieth runs the first cycle, which drains
		// all 9 sources of the top layer, y 2.
		ticks(level, 19);
		assertEquals(List.of(9, 9, 9), layers(level));
		ticks(level, 1);
		assertEquals(List.of(9, 9, 0), layers(level));
	}

	@Test
	void pumpDrainsOneLayerACycleDownToItsOwnHeight() {
		ServerLevel level = pool(Blocks.WATER);
		// This cell is in the top layer, so the first cycle must take its water while leaving the
		// block in place.
		BlockPos logged = new BlockPos(-2, 2, 0);
		level.setBlock(logged, LOGGABLE.defaultBlockState().setValue(WATERLOGGED, true), Block.UPDATE_ALL);
		pump(level, false);

		ticks(level, 20);
		assertEquals(List.of(9, 9, 0), layers(level));
		assertTrue(level.getFluidState(FRONT).isSource());
		assertTrue(level.getBlockState(logged).is(LOGGABLE));

		// Of the cycles at ticks 40 and 60, one drains y 1, the pump's own height, and neither
		// touches y 0 below it, which gives 9, 0, 0.
		ticks(level, 40);
		assertEquals(List.of(9, 0, 0), layers(level));
	}

	@Test
	void pumpMovesNothingWhenItsFrontIsBlockedOrItsPoolIsDry() {
		ServerLevel blocked = pool(Blocks.WATER);
		// Stone at the output, set before the pump, so it blocks from the first cycle on.
		blocked.setBlock(FRONT, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
		pump(blocked, false);
		ticks(blocked, 20);
		assertEquals(List.of(9, 9, 9), layers(blocked));

		// A pool of air, so the cycle has no water to move and the front stays air.
		ServerLevel dry = pool(Blocks.AIR);
		pump(dry, false);
		ticks(dry, 20);
		assertTrue(dry.getBlockState(FRONT).isAir());
	}

	@Test
	void fillModeFillsTheLowestLayerACycleUpToItsOwnHeight() {
		ServerLevel level = pool(Blocks.AIR);
		// An unlogged LOGGABLE and a seagrass share the bottom layer. Seagrass already counts as a
		// source, so that layer starts at 1 of 9.
		BlockPos loggable = new BlockPos(-2, 0, 0);
		level.setBlock(loggable, LOGGABLE.defaultBlockState(), Block.UPDATE_ALL);
		level.setBlock(new BlockPos(-3, 0, 0), Blocks.SEAGRASS.defaultBlockState(), Block.UPDATE_ALL);
		pump(level, true);

		ticks(level, 20);
		// The first cycle supplies the other 8 and waterlogs LOGGABLE in place instead of
		// replacing it.
		assertEquals(List.of(9, 0, 0), layers(level));
		assertTrue(level.getBlockState(loggable).is(LOGGABLE));

		ticks(level, 40);
		// The cycles at ticks 40 and 60 fill y 1, the pump's height, and leave y 2 above it dry.
		assertEquals(List.of(9, 9, 0), layers(level));
	}

	@Test
	void usingThePumpWithAnEmptyHandSwitchesItsModeOnTheServerOnly() throws Exception {
		ServerLevel level = new ServerLevel();
		ServerPlayer player = new ServerPlayer();
		BlockHitResult hit = new BlockHitResult(PUMP);
		pump(level, false);

		// Each use flips FILL_MODE, plays a lever click and sends the player the translation key
		// of the new mode.
		assertEquals(InteractionResult.SUCCESS, level.getBlockState(PUMP).useWithoutItem(level, player, hit));
		assertTrue(level.getBlockState(PUMP).getValue(FILL_MODE));
		level.getBlockState(PUMP).useWithoutItem(level, player, hit);
		assertFalse(level.getBlockState(PUMP).getValue(FILL_MODE));
		assertEquals(List.of(SoundEvents.LEVER_CLICK, SoundEvents.LEVER_CLICK), level.sounds);
		assertEquals(List.of(Component.translatable("message.wallpump.mode.fill"), Component.translatable("message.wallpump.mode.pump")),
			player.messages);

		// On a client-side level, use still reports SUCCESS, but the stored state stays the same
		// object, so the mode changes only on the server.
		Level client = new Level(true);
		BlockState state = pump(client, false);
		assertEquals(InteractionResult.SUCCESS, state.useWithoutItem(client, player, hit));
		assertSame(state, client.getBlockState(PUMP));

		// Both message keys must exist in the English language file, or players would see the raw
		// keys.
		JsonObject lang = WallPumpExample.json("/assets/wallpump/lang/en_us.json");
		assertTrue(lang.has("message.wallpump.mode.fill") && lang.has("message.wallpump.mode.pump"));
	}

	@Test
	void aNeighbourChangeSchedulesAPumpCycle() {
		ServerLevel level = pool(Blocks.WATER);
		// The change comes 10 ticks before the pump is set, so the cycle it schedules is the first.
		pumpBlock.defaultBlockState().handleNeighborChanged(level, PUMP, Blocks.STONE, null, false);
		ticks(level, 10);
		// The tick requested at time 0 stays due at 20. Level.scheduleTick keeps the first request
		// for a position and block, and by tick 20 the pump stands at PUMP, so ServerLevel.tick
		// runs it.
		pump(level, false);
		ticks(level, 10);
		assertEquals(List.of(9, 9, 0), layers(level));
	}

	@Test
	void aStructureRotationOrMirrorTurnsTheOutput() {
		// The default state faces north. A quarter turn clockwise gives east, and LEFT_RIGHT,
		// which swaps north and south, gives south.
		BlockState north = pumpBlock.defaultBlockState();
		assertEquals(Direction.EAST, north.rotate(Rotation.CLOCKWISE_90).getValue(FACING));
		assertEquals(Direction.SOUTH, north.mirror(Mirror.LEFT_RIGHT).getValue(FACING));
	}

	@Test
	void theScanReachesThirtyTwoBlocksFromTheIntake() {
		ServerLevel level = new ServerLevel();
		// A straight row of 40 water cells with no walls. The intake is the cell at x -1.
		for (int x = -1; x >= -40; x--) {
			level.setBlock(new BlockPos(x, 1, 0), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
		}
		pump(level, false);
		ticks(level, 20);
		// (-33, 1, 0) is 32 blocks from the intake at (-1, 1, 0) and is drained; (-34, 1, 0), 33
		// away, keeps its water.
		assertTrue(level.getBlockState(new BlockPos(-33, 1, 0)).isAir());
		assertTrue(level.getFluidState(new BlockPos(-34, 1, 0)).isSource());
	}
}
