// Stand-in base of the per-version server ItemStack classes: a Bukkit stack with its NBT tag beside it.
package standin;

import java.util.LinkedHashMap;
import java.util.function.Supplier;

import org.bukkit.inventory.ItemStack;

public class ServerItemStack<T extends TagCompound> {

    private ItemStack stack;
    private T tag;

    public boolean hasTag() {
        return tag != null;
    }

    public T getTag() {
        return tag;
    }

    public void setTag(T tag) {
        this.tag = tag;
    }

    /** What the versions' CraftItemStack.asNMSCopy does: the stack and a copy of its tag. */
    public static <S extends ServerItemStack<T>, T extends TagCompound> S copy(ItemStack from, S to, Supplier<T> newTag) {
        ServerItemStack<T> copy = to;
        copy.stack = from.clone();
        if (from.nbt() != null) {
            copy.tag = newTag.get();
            copy.tag.entries().putAll(from.nbt());
        }
        return to;
    }

    /** What the versions' CraftItemStack.asBukkitCopy does. */
    public static ItemStack toBukkit(ServerItemStack<?> from) {
        ItemStack stack = from.stack.clone();
        stack.nbt(from.tag == null ? null : new LinkedHashMap<>(from.tag.entries()));
        return stack;
    }
}
