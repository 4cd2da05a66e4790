/*
 * Immutable marker holding the kind and version of the build tool that parsed a source file. Its
 * id comes only from the constructor, and toString shows the kind and version but not the id.
 */
package org.dorlerio.marker;

import java.util.UUID;

/**
 * The build tool that parsed a source file, and its version.
 */
public class BuildTool implements Marker {
    private final UUID id;
    private final Type type;
    private final String version;

    public enum Type {
        ModerneCli
    }

    public BuildTool(UUID id, Type type, String version) {
        this.id = id;
        this.type = type;
        this.version = version;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String toString() {
        return "BuildTool(" + type + ", " + version + ")";
    }
}
