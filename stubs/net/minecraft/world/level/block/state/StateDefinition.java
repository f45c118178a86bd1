// Stand-in for Minecraft.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
	private final S any;

	public StateDefinition(S any) {
		this.any = any;
	}

	public S any() {
		return any;
	}

	// Gives each added property its first value.
	public static class Builder<O, S> {
		public final Map<Property<?>, Object> values = new HashMap<>();

		/**
		 * A repeated property silently overwrites; Minecraft's builder throws.
		 */
		public Builder<O, S> add(Property<?>... properties) {
			for (Property<?> property : properties) {
				values.put(property, property.first);
			}
			return this;
		}
	}
}
