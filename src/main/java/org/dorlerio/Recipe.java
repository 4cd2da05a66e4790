package org.dorlerio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Finds or changes code: its visitor runs over each source file, then each recipe of its recipe
 * list runs, in order, over what the one before gave.
 */
public abstract class Recipe {

    public abstract String getDisplayName();

    public abstract String getDescription();

    /**
     * The name a recipe is run by: its class name.
     */
    public String getName() {
        return getClass().getName();
    }

    public TreeVisitor<?, ExecutionContext> getVisitor() {
        return TreeVisitor.noop();
    }

    public List<Recipe> getRecipeList() {
        return Collections.emptyList();
    }

    /**
     * Runs this recipe and its recipe list, depth first, and gives the files that changed, were
     * made or were deleted.
     */
    public List<Result> run(List<? extends SourceFile> sources, ExecutionContext ctx) {
        // The copy gives the List<SourceFile> that runWithRecipeList takes, and leaves the
        // caller's list alone.
        List<SourceFile> after = runWithRecipeList(new ArrayList<>(sources), ctx);
        Map<UUID, SourceFile> afterById = new HashMap<>();
        for (SourceFile s : after) {
            afterById.put(s.getId(), s);
        }
        List<Result> results = new ArrayList<>();
        for (SourceFile before : sources) {
            // Removing leaves in the map only files with no before, which are generated. A file
            // missing from after gives null, which is a deletion. An unchanged file is the same
            // object.
            SourceFile changed = afterById.remove(before.getId());
            if (changed != before) {
                results.add(new Result(before, changed));
            }
        }
        // Going over the list rather than the map keeps generated files in run order.
        for (SourceFile s : after) {
            if (afterById.containsKey(s.getId())) {
                results.add(new Result(null, s));
            }
        }
        return results;
    }

    private List<SourceFile> runWithRecipeList(List<SourceFile> sources, ExecutionContext ctx) {
        List<SourceFile> after = editSources(sources, ctx);
        for (Recipe recipe : getRecipeList()) {
            // Each recipe runs its own list before the next one starts, which makes the run depth
            // first.
            after = recipe.runWithRecipeList(after, ctx);
        }
        return after;
    }

    /**
     * Runs this recipe's own visitor over each file; a file the visitor gives back as null is
     * deleted.
     */
    protected List<SourceFile> editSources(List<SourceFile> sources, ExecutionContext ctx) {
        TreeVisitor<?, ExecutionContext> visitor = getVisitor();
        List<SourceFile> after = new ArrayList<>(sources.size());
        for (SourceFile s : sources) {
            // Every file starts at a fresh root cursor, with the same visitor instance.
            SourceFile edited = (SourceFile) visitor.visit(s, ctx, new Cursor(null, Cursor.ROOT_VALUE));
            if (edited != null) {
                after.add(edited);
            }
        }
        return after;
    }
}
