// Stand-in for Minecraft.
package net.minecraft.world.level.material;

public class Fluid {
	/**
	 * Ignores falling, which Minecraft's flowing fluids store in the state.
	 */
	public FluidState getSource(boolean falling) {
		return new FluidState(this, true);
	}
}
