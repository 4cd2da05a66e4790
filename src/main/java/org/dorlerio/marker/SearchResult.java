package org.dorlerio.marker;

import org.dorlerio.Tree;

import java.util.UUID;

/**
 * Marks a node that a search recipe found; printed as a comment before the node.
 */
public class SearchResult implements Marker {
    private final UUID id;
    private final String description;

    public SearchResult(UUID id, String description) {
        this.id = id;
        this.description = description;
    }

    @Override
    public UUID getId() {
        return id;
    }

    /**
     * The message shown with the found node, or null for a plain find.
     */
    public String getDescription() {
        return description;
    }

    public static <T extends Tree> T found(T tree) {
        return found(tree, null);
    }

    /**
     * The tree with a search result holding the message; null for a null tree. A node already
     * marked with the same message is given back as it is.
     */
    public static <T extends Tree> T found(T tree, String description) {
        if (tree == null) {
            return null;
        }
        // Makes marking idempotent. Objects.equals treats two nulls as equal, so a plain find is
        // not doubled, while different messages pile up.
        for (SearchResult found : tree.getMarkers().findAll(SearchResult.class)) {
            if (java.util.Objects.equals(found.description, description)) {
                return tree;
            }
        }
        // add keeps the Markers id and puts the new result last.
        return tree.withMarkers(tree.getMarkers().add(new SearchResult(Tree.randomId(), description)));
    }
}
