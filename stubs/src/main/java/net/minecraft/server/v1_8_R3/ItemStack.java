// Stand-in for the v1_8_R3 Minecraft server's ItemStack (see standin.ServerItemStack).
package net.minecraft.server.v1_8_R3;

public class ItemStack extends standin.ServerItemStack<NBTTagCompound> {
}
