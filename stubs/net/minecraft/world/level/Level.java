// Stand-in for Minecraft.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

// A world of block states, air wherever none is set, with one pending tick per position and block.
public class Level {
	private final boolean clientSide;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	protected final Map<Map.Entry<BlockPos, Block>, Long> scheduledTicks = new LinkedHashMap<>();
	protected long time;
	public final List<SoundEvents> sounds = new ArrayList<>();

	public Level(boolean clientSide) {
		this.clientSide = clientSide;
	}

	public boolean isClientSide() {
		return clientSide;
	}

	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	public FluidState getFluidState(BlockPos pos) {
		return getBlockState(pos).getFluidState();
	}

	// Flag 1 tells the six neighbours of the change.
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		// Sets the state and runs onPlace even when it is unchanged, and always returns true,
		// unlike Minecraft, which then does nothing and returns false.
		BlockState oldState = getBlockState(pos);
		blocks.put(pos, state);
		state.onPlace(this, pos, oldState, false);
		if ((flags & 1) != 0) {
			for (Direction direction : Direction.values()) {
				BlockPos neighbor = pos.relative(direction);
				getBlockState(neighbor).handleNeighborChanged(this, neighbor, state.getBlock(), null, false);
			}
		}
		return true;
	}

	public void scheduleTick(BlockPos pos, Block block, int delay) {
		scheduledTicks.putIfAbsent(Map.entry(pos, block), time + delay);
	}

	/**
	 * Only records the sound, unlike Minecraft, which plays it to nearby players.
	 */
	public void playSound(Player player, BlockPos pos, SoundEvents sound, SoundSource source, float volume, float pitch) {
		sounds.add(sound);
	}
}
