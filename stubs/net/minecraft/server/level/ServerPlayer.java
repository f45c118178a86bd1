// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final List<Component> messages = new ArrayList<>();

	/**
	 * Only records the message; Minecraft sends it to the player's client.
	 */
	public void sendSystemMessage(Component message) {
		messages.add(message);
	}
}
