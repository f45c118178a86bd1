// Stand-in for Minecraft.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
	private final Map<Identifier, T> entries = new HashMap<>();

	public static <T> T register(Registry<? super T> registry, ResourceKey<T> key, T value) {
		// A repeated id replaces the entry here, unlike Minecraft, which throws.
		registry.entries.put(key.location(), value);
		return value;
	}

	public T getValue(Identifier id) {
		return entries.get(id);
	}
}
