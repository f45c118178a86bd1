// Stand-in for Minecraft.
package net.minecraft.core.particles;

public enum ParticleTypes {
	SPLASH, BUBBLE, BUBBLE_POP, FALLING_WATER
}
