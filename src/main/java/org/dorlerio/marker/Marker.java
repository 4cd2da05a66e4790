package org.dorlerio.marker;

import java.util.UUID;

/**
 * Data attached to a tree node that is not source text.
 */
public interface Marker {

    /**
     * The marker's own id, which is separate from the id of the Markers that holds it.
     */
    UUID getId();
}
