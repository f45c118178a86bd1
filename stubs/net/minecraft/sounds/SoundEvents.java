// Stand-in for Minecraft.
package net.minecraft.sounds;

public enum SoundEvents {
	LEVER_CLICK, BUCKET_FILL, BUCKET_EMPTY
}
