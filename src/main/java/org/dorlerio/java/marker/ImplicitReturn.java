package org.dorlerio.java.marker;

import org.dorlerio.marker.Marker;

import java.util.UUID;

/**
 * Marks the return of a value that Kotlin gives back without a written `return`: a function's `= expression` body.
 */
public class ImplicitReturn implements Marker {
    /**
     * Fixed at construction and returned as given; a null id is not rejected.
     */
    private final UUID id;

    public ImplicitReturn(UUID id) {
        this.id = id;
    }

    @Override
    public UUID getId() {
        return id;
    }
}
