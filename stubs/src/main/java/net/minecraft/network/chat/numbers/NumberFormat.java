// Stand-in for Minecraft (not the real game): how a scoreboard shows a score; the host shows none.
package net.minecraft.network.chat.numbers;

public interface NumberFormat {
}
