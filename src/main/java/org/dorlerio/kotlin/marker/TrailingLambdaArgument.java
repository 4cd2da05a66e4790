package org.dorlerio.kotlin.marker;

import org.dorlerio.marker.Marker;

import java.util.UUID;

/**
 * Marks the last argument of a call when it is a lambda written after the parentheses: `run(a) { }`.
 */
public class TrailingLambdaArgument implements Marker {
    private final UUID id;

    /**
     * Keeps no reference to the lambda or the call; only this id is stored.
     */
    public TrailingLambdaArgument(UUID id) {
        this.id = id;
    }

    @Override
    public UUID getId() {
        return id;
    }
}
