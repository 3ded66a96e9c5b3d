// Stand-in for Minecraft (not the real game): a kind of data an item stack may carry.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
