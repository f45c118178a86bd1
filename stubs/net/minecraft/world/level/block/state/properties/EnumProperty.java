// Stand-in for Minecraft.
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
	EnumProperty(T first) {
		super(first);
	}
}
