// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
	public ServerLevel() {
		super(false);
	}

	/**
	 * Shows nothing and returns count, unlike Minecraft, which returns how many players were sent
	 * the particles.
	 */
	public int sendParticles(ParticleTypes type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
		return count;
	}

	// Advances one game tick and runs each due tick whose block still stands at its position.
	public void tick() {
		time++;
		List<Map.Entry<BlockPos, Block>> due = new ArrayList<>();
		scheduledTicks.entrySet().removeIf(tick -> tick.getValue() <= time && due.add(tick.getKey()));
		for (Map.Entry<BlockPos, Block> tick : due) {
			BlockState state = getBlockState(tick.getKey());
			if (state.is(tick.getValue())) {
				state.tick(this, tick.getKey(), null);
			}
		}
	}
}
