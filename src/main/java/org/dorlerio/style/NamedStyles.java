package org.dorlerio.style;

import java.util.Map;
import java.util.UUID;

/**
 * A named set of formatting settings, such as the indentation detected in a project's sources.
 */
public class NamedStyles {
    private final UUID id;
    private final String name;
    /**
     * Keys and values are both plain strings, such as "indentSize" to "4", with nothing typed
     * here.
     */
    private final Map<String, String> settings;

    public NamedStyles(UUID id, String name, Map<String, String> settings) {
        this.id = id;
        this.name = name;
        this.settings = settings;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getSettings() {
        return settings;
    }
}
