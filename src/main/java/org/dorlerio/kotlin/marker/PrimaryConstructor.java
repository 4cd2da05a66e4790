package org.dorlerio.kotlin.marker;

import org.dorlerio.marker.Marker;

import java.util.UUID;

/**
 * Marks a class that has a primary constructor, and that constructor, which stands first among the class's body statements but is printed in its header.
 */
public class PrimaryConstructor implements Marker {
    private final UUID id;

    /**
     * One marker type serves both the class and its constructor, and each instance holds one id.
     */
    public PrimaryConstructor(UUID id) {
        this.id = id;
    }

    @Override
    public UUID getId() {
        return id;
    }
}
