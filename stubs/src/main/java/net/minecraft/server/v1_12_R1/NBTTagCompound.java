// Stand-in for the v1_12_R1 Minecraft server's NBTTagCompound (see standin.TagCompound).
package net.minecraft.server.v1_12_R1;

public class NBTTagCompound extends standin.TagCompound {
}
