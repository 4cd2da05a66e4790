package org.dorlerio.kotlin.marker;

import org.dorlerio.marker.Marker;

import java.util.UUID;

/**
 * Marks a name that the source does not write, such as an unnamed companion object's `Companion` or a primary constructor without the `constructor` keyword.
 */
public class Implicit implements Marker {
    private final UUID id;

    /**
     * No equals override, so two instances with the same id compare unequal.
     */
    public Implicit(UUID id) {
        this.id = id;
    }

    @Override
    public UUID getId() {
        return id;
    }
}
