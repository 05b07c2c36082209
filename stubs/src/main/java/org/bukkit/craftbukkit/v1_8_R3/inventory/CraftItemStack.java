// Stand-in for CraftBukkit's v1_8_R3 CraftItemStack: copies between Bukkit and server item stacks.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import net.minecraft.server.v1_8_R3.ItemStack;
import net.minecraft.server.v1_8_R3.NBTTagCompound;

public class CraftItemStack {

    public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack stack) {
        return ItemStack.copy(stack, new ItemStack(), NBTTagCompound::new);
    }

    public static org.bukkit.inventory.ItemStack asBukkitCopy(ItemStack stack) {
        return ItemStack.toBukkit(stack);
    }
}
