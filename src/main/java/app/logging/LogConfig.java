/*
 * Holds logging settings: a minimum priority, a tag, and whether to prefix the current thread
 * name. The constructor copies them once from the nested Builder. Afterwards only the tag can
 * change, through withTag, which alters this same instance, so every Logger2 sharing it sees the
 * new tag.
 */
package app.logging;

import kotlin.jvm.internal.Intrinsics;

public final class LogConfig {
    /**
     * Minimum priority. Logger2 drops any message whose priority is below it. If setLevel is never
     * called on the Builder, this is 0, which lets every priority through.
     */
    private int level;
    private String tag;
    private boolean includeThread;

    public final int getLevel() {
        return this.level;
    }

    public final String getTag() {
        return this.tag;
    }

    public final boolean isIncludeThread() {
        return this.includeThread;
    }

    /**
     * Changes this object in place and returns it, rather than building a copy.
     */
    public final LogConfig withTag(String staticTag) {
        this.tag = staticTag;
        return this;
    }

    public LogConfig(Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        this.level = builder.getLevel();
        this.includeThread = builder.isIncludeThread();
        this.tag = builder.getTag();
    }

    public static final class Builder {
        private int level;
        private String tag;
        private boolean includeThread;

        public final LogConfig build() {
            // Each call copies the Builder's current values, so later setter calls do not affect
            // configs already built.
            return new LogConfig(this);
        }

        public final int getLevel() {
            return this.level;
        }

        public final String getTag() {
            return this.tag;
        }

        public final boolean isIncludeThread() {
            return this.includeThread;
        }

        public final Builder setLevel(int logLevel) {
            this.level = logLevel;
            return this;
        }

        public final Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public final Builder setIncludeThread(boolean z) {
            this.includeThread = z;
            return this;
        }
    }
}
