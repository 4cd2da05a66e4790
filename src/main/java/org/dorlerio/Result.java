package org.dorlerio;

import com.github.difflib.DiffUtils;
import com.github.difflib.UnifiedDiffUtils;

import java.util.Arrays;
import java.util.List;

/**
 * A source file that a run changed, as it was before and after. An after of null is a deleted
 * file, a before of null a generated one.
 */
public class Result {
    private final SourceFile before;
    private final SourceFile after;

    public Result(SourceFile before, SourceFile after) {
        this.before = before;
        this.after = after;
    }

    public SourceFile getBefore() {
        return before;
    }

    public SourceFile getAfter() {
        return after;
    }

    /**
     * The change as a unified diff, with the file's path on both sides.
     */
    public String diff() {
        // The path is the after's unless the file was deleted. Both header sides use one path.
        String path = (after != null ? after : before).getSourcePath().toString();
        List<String> original = lines(before);
        List<String> diff = UnifiedDiffUtils.generateUnifiedDiff("a/" + path, "b/" + path, original,
                DiffUtils.diff(original, lines(after)), 3);
        // The trailing newline keeps diffs printed one after another apart.
        return String.join("\n", diff) + "\n";
    }

    private static List<String> lines(SourceFile sourceFile) {
        // The -1 keeps trailing empty strings, so a change to the final newline shows. A null side
        // has no lines, so a generated file is all additions.
        return sourceFile == null ? List.of() : Arrays.asList(sourceFile.printAll().split("\n", -1));
    }
}
