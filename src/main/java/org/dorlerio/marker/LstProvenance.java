/*
 * Immutable marker recording which build tool type and version wrote a source file's tree, the
 * version of the tree serializer, and the instant of writing. All values come from the
 * constructor, and toString lists every one except the id.
 */
package org.dorlerio.marker;

import java.time.Instant;
import java.util.UUID;

/**
 * Which tool wrote a source file's tree, in which version of the tree format, and when.
 */
public class LstProvenance implements Marker {
    private final UUID id;
    private final Type buildToolType;
    private final String buildToolVersion;
    private final String lstSerializerVersion;
    /**
     * An Instant is an absolute point in time, not tied to a time zone.
     */
    private final Instant timestampUtc;

    public enum Type {
        Gradle, Maven, Bazel, Cli
    }

    public LstProvenance(UUID id, Type buildToolType, String buildToolVersion, String lstSerializerVersion, Instant timestampUtc) {
        this.id = id;
        this.buildToolType = buildToolType;
        this.buildToolVersion = buildToolVersion;
        this.lstSerializerVersion = lstSerializerVersion;
        this.timestampUtc = timestampUtc;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String toString() {
        return "LstProvenance(" + buildToolType + ", " + buildToolVersion + ", " + lstSerializerVersion + ", " + timestampUtc + ")";
    }
}
