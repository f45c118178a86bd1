// Example: plays the host's part, Fabric Loader's and the game's, to show the wall pump at work.
package com.brileria.wallpump.example;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

public class WallPumpExample {
	public static final BlockPos PUMP = new BlockPos(0, 1, 0);

	public static JsonObject json(String resource) throws IOException {
		try (Reader reader = new InputStreamReader(WallPumpExample.class.getResourceAsStream(resource))) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	// Starts the mod as Fabric Loader does: creates the main entrypoint that fabric.mod.json names.
	public static void startMod() throws Exception {
		// Only the first main entrypoint is created and started, unlike Fabric Loader, which runs
		// every main entrypoint that each mod lists.
		String main = json("/fabric.mod.json").getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
		((ModInitializer)Class.forName(main).getDeclaredConstructor().newInstance()).onInitialize();
	}

	// A stone pool west of PUMP whose inside, x -3 to -1, y 0 to 2 and z -1 to 1, holds the given block.
	public static ServerLevel pool(Block inside) {
		ServerLevel level = new ServerLevel();
		for (int x = -4; x <= 0; x++) {
			for (int y = -1; y <= 2; y++) {
				for (int z = -2; z <= 2; z++) {
					boolean open = x > -4 && x < 0 && y >= 0 && Math.abs(z) < 2;
					level.setBlock(new BlockPos(x, y, z), (open ? inside : Blocks.STONE).defaultBlockState(), Block.UPDATE_ALL);
				}
			}
		}
		return level;
	}

	// The water blocks in each of the pool's layers, from y 0 up.
	public static List<Integer> layers(Level level) {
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

	public static void ticks(ServerLevel level, int count) {
		for (int i = 0; i < count; i++) {
			level.tick();
		}
	}

	public static void main(String[] args) throws Exception {
		startMod();
		BlockItem item = (BlockItem)BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("wallpump", "wall_pump"));
		ServerLevel level = pool(Blocks.WATER);
		item.place(new BlockPlaceContext(level, PUMP, Direction.EAST));
		for (int cycle = 1; cycle <= 3; cycle++) {
			ticks(level, 20);
			System.out.println("Pump cycle " + cycle + ": water by layer " + layers(level)
				+ ", water at the front: " + level.getFluidState(PUMP.relative(Direction.EAST)).isSource());
		}

		ServerPlayer player = new ServerPlayer();
		level.getBlockState(PUMP).useWithoutItem(level, player, new BlockHitResult(PUMP));
		System.out.println("Mode switched: " + player.messages.get(0).key());
		for (int cycle = 1; cycle <= 2; cycle++) {
			ticks(level, 20);
			System.out.println("Fill cycle " + cycle + ": water by layer " + layers(level));
		}
	}
}
