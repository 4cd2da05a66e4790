package org.dorlerio.kotlin.marker;

import org.dorlerio.marker.Marker;

import java.util.UUID;

/**
 * Marks a class declaration that is an `object` (a companion object included).
 */
public class KObject implements Marker {
    /**
     * An id is the marker's only state; the marker carries nothing else.
     */
    private final UUID id;

    public KObject(UUID id) {
        this.id = id;
    }

    @Override
    public UUID getId() {
        return id;
    }
}
