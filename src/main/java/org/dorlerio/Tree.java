package org.dorlerio;

import org.dorlerio.marker.Markers;

import java.util.UUID;

/**
 * A node of a parsed source file. Trees are immutable: every change gives a new node.
 */
public interface Tree {

    /**
     * Recipe.run matches files before and after by id. A changed file that got a new id would show
     * as deleted and generated.
     */
    static UUID randomId() {
        return UUID.randomUUID();
    }

    UUID getId();

    Markers getMarkers();

    <T extends Tree> T withMarkers(Markers markers);

    /**
     * Calls the visitor's method for this kind of node, or gives the node back unvisited when
     * the visitor is not one of this tree's language.
     */
    <P> Tree accept(TreeVisitor<?, P> v, P p);
}
