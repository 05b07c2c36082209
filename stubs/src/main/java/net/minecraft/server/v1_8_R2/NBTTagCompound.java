// Stand-in for the v1_8_R2 Minecraft server's NBTTagCompound (see standin.TagCompound).
package net.minecraft.server.v1_8_R2;

public class NBTTagCompound extends standin.TagCompound {
}
