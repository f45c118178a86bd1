/*
 * Runs once when the mod starts. It builds the block, registers it, and only then builds the item
 * around the instance that `register` returned, so the block and its item share one id across two
 * registries.
 */
package com.brileria.wallpump;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The mod's entry point, named in fabric.mod.json: registers the wall pump and the item that
 * places it as wallpump:wall_pump.
 */
public class WallPump implements ModInitializer {
	@Override
	public void onInitialize() {
		Identifier id = Identifier.fromNamespaceAndPath("wallpump", "wall_pump");
		// The same key also goes into the block's properties, so the block carries the id it is
		// registered under.
		ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, id);
		Block block = Registry.register(BuiltInRegistries.BLOCK, blockKey,
			new WallPumpBlock(BlockBehaviour.Properties.of().setId(blockKey)));
		ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);
		// useBlockDescriptionPrefix gives the item the block's translation key instead of an item
		// one.
		Registry.register(BuiltInRegistries.ITEM, itemKey,
			new BlockItem(block, new Item.Properties().setId(itemKey).useBlockDescriptionPrefix()));
	}
}
