// Stand-in for the v1_11_R1 Minecraft server's ItemStack (see standin.ServerItemStack).
package net.minecraft.server.v1_11_R1;

public class ItemStack extends standin.ServerItemStack<NBTTagCompound> {
}
