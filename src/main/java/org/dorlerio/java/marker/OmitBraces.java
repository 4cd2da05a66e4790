package org.dorlerio.java.marker;

import org.dorlerio.marker.Marker;

import java.util.UUID;

/**
 * Marks a block written without braces: a function's `= expression` body, or a class with no body.
 */
public class OmitBraces implements Marker {
    /**
     * Fixed at construction and returned as given, null included.
     */
    private final UUID id;

    public OmitBraces(UUID id) {
        this.id = id;
    }

    @Override
    public UUID getId() {
        return id;
    }
}
