package de.bellevik.ccrates.versions.v1_10_R1;

import net.minecraft.server.v1_10_R1.NBTTagCompound;

import org.bukkit.craftbukkit.v1_10_R1.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

/**
 * Reads and writes the crate tag in an item's NBT on v1_10_R1 servers.
 */
public class NMSStackTool {

    /**
     * Returns a copy of the stack whose tag holds "Crate" = crateName.
     */
    public ItemStack nms(ItemStack itemStack, String crateName) {
        net.minecraft.server.v1_10_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemStack);
        NBTTagCompound tag = nmsStack.hasTag() ? nmsStack.getTag() : new NBTTagCompound();
        tag.setString("Crate", crateName);
        nmsStack.setTag(tag);
        return CraftItemStack.asBukkitCopy(nmsStack);
    }

    public boolean key(ItemStack itemStack, String key) {
        net.minecraft.server.v1_10_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemStack);
        return nmsStack.hasTag() && nmsStack.getTag().hasKey(key);
    }

    public String value(ItemStack itemStack, String key) {
        net.minecraft.server.v1_10_R1.ItemStack nmsStack = CraftItemStack.asNMSCopy(itemStack);
        return nmsStack.hasTag() ? nmsStack.getTag().getString(key) : null;
    }
}
