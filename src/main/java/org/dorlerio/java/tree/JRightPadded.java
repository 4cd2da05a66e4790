/*
 * Wraps an element with the space after it and its markers, immutably, and converts between lists
 * of wrapped and bare elements. Each with-method returns this when given the reference already
 * held. The static withElements reuses unchanged wrappers and returns the very input list when
 * nothing differs, so callers can detect no change by reference.
 */
package org.dorlerio.java.tree;

import org.dorlerio.marker.Markers;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with the space that follows it, before a separator or closing token.
 */
public class JRightPadded<T> {
    private final T element;
    private final Space after;
    private final Markers markers;

    public JRightPadded(T element, Space after, Markers markers) {
        this.element = element;
        this.after = after;
        this.markers = markers;
    }

    public static <T> JRightPadded<T> build(T element) {
        return new JRightPadded<>(element, Space.EMPTY, Markers.EMPTY);
    }

    public T getElement() {
        return element;
    }

    public JRightPadded<T> withElement(T element) {
        return element == this.element ? this : new JRightPadded<>(element, after, markers);
    }

    public Space getAfter() {
        return after;
    }

    public JRightPadded<T> withAfter(Space after) {
        return after == this.after ? this : new JRightPadded<>(element, after, markers);
    }

    public Markers getMarkers() {
        return markers;
    }

    public JRightPadded<T> withMarkers(Markers markers) {
        return markers == this.markers ? this : new JRightPadded<>(element, after, markers);
    }

    public static <T> JRightPadded<T> withElement(JRightPadded<T> padded, T element) {
        return element == null ? null : padded == null ? build(element) : padded.withElement(element);
    }

    public static <T> List<T> getElements(List<JRightPadded<T>> padded) {
        List<T> elements = new ArrayList<>(padded.size());
        for (JRightPadded<T> p : padded) {
            elements.add(p.getElement());
        }
        return elements;
    }

    /**
     * Pads the given elements as the same position's element was padded; new elements take the
     * padding of the last one.
     */
    public static <T> List<JRightPadded<T>> withElements(List<JRightPadded<T>> padded, List<T> elements) {
        if (elements == null) {
            return null;
        }
        List<JRightPadded<T>> out = new ArrayList<>(elements.size());
        // Any difference in size counts as a change up front, so dropping trailing elements
        // returns a new, shorter list even though every kept wrapper is reused.
        boolean changed = padded == null || padded.size() != elements.size();
        for (int i = 0; i < elements.size(); i++) {
            T element = elements.get(i);
            // Positions past the old end borrow the last old wrapper, e.g. old [a, b] with
            // elements [a, b, c] gives c the trailing space of b.
            JRightPadded<T> old = padded == null || padded.isEmpty() ? null : padded.get(Math.min(i, padded.size() - 1));
            // Reuse needs the identical reference at an in-range position; an equal but distinct
            // element gets a new wrapper.
            if (old != null && i < padded.size() && old.getElement() == element) {
                out.add(old);
                continue;
            }
            changed = true;
            out.add(old == null ? build(element) : new JRightPadded<>(element, old.getAfter(),
                    i < padded.size() ? old.getMarkers() : Markers.EMPTY));
        }
        return changed ? out : padded;
    }
}
