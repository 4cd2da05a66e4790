/*
 * Immutable marker for an operating system's name, version and architecture. current fills these
 * from the running JVM's system properties, and toString prints them without the id.
 */
package org.dorlerio.marker;

import org.dorlerio.Tree;

import java.util.UUID;

/**
 * The operating system a source file was parsed on.
 */
public class OperatingSystemProvenance implements Marker {
    private final UUID id;
    private final String name;
    private final String version;
    private final String architecture;

    public OperatingSystemProvenance(UUID id, String name, String version, String architecture) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.architecture = architecture;
    }

    public static OperatingSystemProvenance current() {
        // Each call draws a fresh id, so two calls give markers with equal values but different
        // ids.
        return new OperatingSystemProvenance(Tree.randomId(), System.getProperty("os.name"),
                System.getProperty("os.version"), System.getProperty("os.arch"));
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String toString() {
        return "OperatingSystemProvenance(" + name + ", " + version + ", " + architecture + ")";
    }
}
