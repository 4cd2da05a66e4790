/*
 * Holds one node's markers under an id. add and addIfAbsent return a new Markers rather than
 * changing this one, and the lookups filter by class, so subtypes match too.
 */
package org.dorlerio.marker;

import org.dorlerio.Tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * The markers of one tree node; immutable.
 */
public class Markers {
    /**
     * Shared value for no markers. build returns it for every empty list, so all such empties
     * share one id.
     */
    public static final Markers EMPTY = new Markers(Tree.randomId(), Collections.emptyList());

    private final UUID id;
    private final List<Marker> markers;

    public Markers(UUID id, List<Marker> markers) {
        this.id = id;
        this.markers = markers;
    }

    public static Markers build(List<? extends Marker> markers) {
        // Copies a non-empty list, so later changes to the caller's list do not reach this
        // Markers.
        return markers.isEmpty() ? EMPTY : new Markers(Tree.randomId(), new ArrayList<>(markers));
    }

    public UUID getId() {
        return id;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public Markers add(Marker marker) {
        List<Marker> added = new ArrayList<>(markers);
        added.add(marker);
        // The result keeps the same id; only the list is a new copy.
        return new Markers(id, added);
    }

    /**
     * Adds the marker unless one of the same type is already here.
     */
    public Markers addIfAbsent(Marker marker) {
        // Matching uses the new marker's runtime class. An existing marker of a subclass counts as
        // present, but one of a superclass does not.
        return findFirst(marker.getClass()).isPresent() ? this : add(marker);
    }

    public <M extends Marker> Optional<M> findFirst(Class<M> type) {
        return markers.stream().filter(type::isInstance).map(type::cast).findFirst();
    }

    public <M extends Marker> List<M> findAll(Class<M> type) {
        return markers.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }
}
