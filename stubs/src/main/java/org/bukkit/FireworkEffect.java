// Stand-in for Bukkit's FireworkEffect: the builder keeps a readable description.
package org.bukkit;

/**
 * Keeps only a text description, and build never checks for a colour, whereas Bukkit throws
 * IllegalStateException when none was given.
 */
public final class FireworkEffect {

    private final String description;

    private FireworkEffect(String description) {
        this.description = description;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return description;
    }

    public static final class Builder {

        private final StringBuilder description = new StringBuilder("effect");

        public Builder withColor(Color color) {
            description.append(" colour ").append(color);
            return this;
        }

        public Builder withFade(Color color) {
            description.append(" fade ").append(color);
            return this;
        }

        public Builder flicker(boolean flicker) {
            description.append(flicker ? " flicker" : "");
            return this;
        }

        public Builder trail(boolean trail) {
            description.append(trail ? " trail" : "");
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect(description.toString());
        }
    }
}
