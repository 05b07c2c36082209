// Stand-in for the v1_8_R3 Minecraft server's NBTTagCompound (see standin.TagCompound).
package net.minecraft.server.v1_8_R3;

public class NBTTagCompound extends standin.TagCompound {
}
