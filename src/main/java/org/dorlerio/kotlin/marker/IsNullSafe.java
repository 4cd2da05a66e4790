package org.dorlerio.kotlin.marker;

import org.dorlerio.marker.Marker;

import java.util.UUID;

/**
 * Marks a safe call or cast: `a?.b`, `a?.b()`, `a as? B`.
 */
public class IsNullSafe implements Marker {
    private final UUID id;

    /**
     * The id is stored unchecked, and getId returns whatever was passed.
     */
    public IsNullSafe(UUID id) {
        this.id = id;
    }

    @Override
    public UUID getId() {
        return id;
    }
}
