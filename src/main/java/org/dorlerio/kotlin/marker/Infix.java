package org.dorlerio.kotlin.marker;

import org.dorlerio.marker.Marker;

import java.util.UUID;

/**
 * Marks a call written infix, without a dot or parentheses: `a until b`.
 */
public class Infix implements Marker {
    /**
     * Final field: the id cannot change once the marker is built.
     */
    private final UUID id;

    public Infix(UUID id) {
        this.id = id;
    }

    @Override
    public UUID getId() {
        return id;
    }
}
