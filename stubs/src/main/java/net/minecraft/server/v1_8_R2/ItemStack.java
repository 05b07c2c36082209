// Stand-in for the v1_8_R2 Minecraft server's ItemStack (see standin.ServerItemStack).
package net.minecraft.server.v1_8_R2;

public class ItemStack extends standin.ServerItemStack<NBTTagCompound> {
}
