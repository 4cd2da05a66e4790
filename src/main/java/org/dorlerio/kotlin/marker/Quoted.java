package org.dorlerio.kotlin.marker;

import org.dorlerio.marker.Marker;

import java.util.UUID;

/**
 * Marks a name written between backticks, such as `` `when` ``; the name itself is without them.
 */
public class Quoted implements Marker {
    private final UUID id;

    /**
     * Holds no name text, so the unquoted name must come from the marked element.
     */
    public Quoted(UUID id) {
        this.id = id;
    }

    @Override
    public UUID getId() {
        return id;
    }
}
