// Stand-in base of the per-version NBTTagCompound classes: string entries only, all that CCrates stores.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class TagCompound {

    private final Map<String, String> entries = new LinkedHashMap<>();

    public void setString(String key, String value) {
        entries.put(key, value);
    }

    /** An absent key gives "", as in the game. */
    public String getString(String key) {
        return entries.containsKey(key) ? entries.get(key) : "";
    }

    public boolean hasKey(String key) {
        return entries.containsKey(key);
    }

    Map<String, String> entries() {
        return entries;
    }
}
