/*
 * Holds a delimited list immutably; each with-method returns the same instance when handed the
 * reference it already holds. Padding exposes the padded elements with their trailing space, while
 * getElements and the static withElements work on bare elements through JRightPadded.
 */
package org.dorlerio.java.tree;

import org.dorlerio.marker.Markers;

import java.util.List;

/**
 * A delimited list, such as the arguments of a call: the space before its opening token and its
 * elements, each with the space before the separator after it.
 */
public class JContainer<T> {
    private final Space before;
    private final List<JRightPadded<T>> elements;
    private final Markers markers;

    public JContainer(Space before, List<JRightPadded<T>> elements, Markers markers) {
        this.before = before;
        this.elements = elements;
        this.markers = markers;
    }

    public Space getBefore() {
        return before;
    }

    public Markers getMarkers() {
        return markers;
    }

    /**
     * Unwraps into a new list on each call, so edits to the returned list do not reach this
     * container.
     */
    public List<T> getElements() {
        return JRightPadded.getElements(elements);
    }

    public JContainer<T> withMarkers(Markers markers) {
        return markers == this.markers ? this : new JContainer<>(before, elements, markers);
    }

    public Padding<T> getPadding() {
        return new Padding<>(this);
    }

    /**
     * Null elements yield null; a null container yields one with empty space, markers and element
     * padding.
     */
    public static <T> JContainer<T> withElements(JContainer<T> container, List<T> elements) {
        if (elements == null) {
            return null;
        }
        if (container == null) {
            return new JContainer<>(Space.EMPTY, JRightPadded.withElements(null, elements), Markers.EMPTY);
        }
        // If the count and every element reference match, this very container comes back.
        return container.getPadding().withElements(JRightPadded.withElements(container.elements, elements));
    }

    public static class Padding<T> {
        private final JContainer<T> c;

        Padding(JContainer<T> c) {
            this.c = c;
        }

        public List<JRightPadded<T>> getElements() {
            return c.elements;
        }

        public JContainer<T> withElements(List<JRightPadded<T>> elements) {
            return elements == c.elements ? c : new JContainer<>(c.before, elements, c.markers);
        }
    }
}
