package org.dorlerio.kotlin.marker;

import org.dorlerio.marker.Marker;

import java.util.UUID;

/**
 * Marks the arguments of a call written without parentheses, whose only argument is a trailing lambda: `run { }`.
 */
public class OmitParentheses implements Marker {
    private final UUID id;

    /**
     * No validation happens here; any id, null included, is returned unchanged by getId.
     */
    public OmitParentheses(UUID id) {
        this.id = id;
    }

    @Override
    public UUID getId() {
        return id;
    }
}
