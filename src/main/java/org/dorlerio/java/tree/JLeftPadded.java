/*
 * Wraps an element with the space before it and its markers, immutably; each with-method returns
 * this when given the reference already held, and otherwise a copy that changes only that field.
 */
package org.dorlerio.java.tree;

import org.dorlerio.marker.Markers;

/**
 * An element with the space before it, after an operator or other token that leads it.
 */
public class JLeftPadded<T> {
    private final Space before;
    private final T element;
    private final Markers markers;

    public JLeftPadded(Space before, T element, Markers markers) {
        this.before = before;
        this.element = element;
        this.markers = markers;
    }

    public static <T> JLeftPadded<T> build(T element) {
        return new JLeftPadded<>(Space.EMPTY, element, Markers.EMPTY);
    }

    public Space getBefore() {
        return before;
    }

    public JLeftPadded<T> withBefore(Space before) {
        return before == this.before ? this : new JLeftPadded<>(before, element, markers);
    }

    public T getElement() {
        return element;
    }

    public JLeftPadded<T> withElement(T element) {
        return element == this.element ? this : new JLeftPadded<>(before, element, markers);
    }

    public Markers getMarkers() {
        return markers;
    }

    /**
     * A null element yields null, and a null wrapper yields one with empty space and markers.
     * Otherwise the instance withElement keeps the existing space and markers.
     */
    public static <T> JLeftPadded<T> withElement(JLeftPadded<T> padded, T element) {
        return element == null ? null : padded == null ? build(element) : padded.withElement(element);
    }
}
