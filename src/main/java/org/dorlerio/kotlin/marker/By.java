package org.dorlerio.kotlin.marker;

import org.dorlerio.marker.Marker;

import java.util.UUID;

/**
 * Marks a property's initializer that is its delegate, written after `by`: `val x by lazy { }`.
 */
public class By implements Marker {
    private final UUID id;

    /**
     * The id is kept exactly as given; a null id is not rejected.
     */
    public By(UUID id) {
        this.id = id;
    }

    @Override
    public UUID getId() {
        return id;
    }
}
