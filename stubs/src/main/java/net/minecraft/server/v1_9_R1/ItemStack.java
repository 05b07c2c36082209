// Stand-in for the v1_9_R1 Minecraft server's ItemStack (see standin.ServerItemStack).
package net.minecraft.server.v1_9_R1;

public class ItemStack extends standin.ServerItemStack<NBTTagCompound> {
}
