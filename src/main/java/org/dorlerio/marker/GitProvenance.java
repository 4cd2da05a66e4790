/*
 * Finds the git repository holding a project folder by walking up from that folder, then reads the
 * origin URL, branch and commit straight from the repository's own files. A ".git" file is
 * followed to the git folder it points at, and a "commondir" file there leads to the shared folder
 * whose refs, packed-refs and config are read. When HEAD points at a ref it names the branch; on a
 * detached head the build environment, if given, supplies the branch.
 */
package org.dorlerio.marker;

import org.dorlerio.Tree;
import org.dorlerio.marker.ci.BuildEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

/**
 * The git repository a source file comes from: its origin, branch and commit, read from the
 * repository's own files.
 */
public class GitProvenance implements Marker {
    private final UUID id;
    private final String origin;
    private final String branch;
    private final String change;

    public GitProvenance(UUID id, String origin, String branch, String change) {
        this.id = id;
        this.origin = origin;
        this.branch = branch;
        this.change = change;
    }

    /**
     * The provenance of the repository that holds the folder, or null when none does. On a
     * detached head the build environment's branch, if any, names the branch.
     */
    public static GitProvenance fromProjectDirectory(Path projectDir, BuildEnvironment buildEnvironment) {
        Path dir = projectDir.toAbsolutePath();
        // Walks up to the filesystem root, so dir ends as null when no ancestor holds a ".git"
        // entry.
        while (dir != null && !Files.exists(dir.resolve(".git"))) {
            dir = dir.getParent();
        }
        if (dir == null) {
            return null;
        }
        Path git = dir.resolve(".git");
        try {
            if (Files.isRegularFile(git)) {
                String gitdir = read(git);
                // A ".git" file holds a line such as "gitdir: ../.git/worktrees/wt". The text
                // after the first colon is resolved against the folder holding that file.
                git = dir.resolve(gitdir.substring(gitdir.indexOf(':') + 1).trim()).normalize();
            }
            Path common = Files.exists(git.resolve("commondir")) ?
                    git.resolve(read(git.resolve("commondir"))).normalize() : git;
            String head = read(git.resolve("HEAD"));
            String branch = null;
            // On a detached head, HEAD holds the commit id itself, so it is kept as the change.
            String change = head;
            if (head.startsWith("ref: ")) {
                String ref = head.substring(5);
                // "ref: refs/heads/main" gives ref "refs/heads/main" and branch "main". A ref
                // outside refs/heads keeps its full name.
                branch = ref.replaceFirst("^refs/heads/", "");
                // A loose ref file is read first. Otherwise the commit is looked up in
                // packed-refs, which yields null when the ref is absent.
                change = Files.exists(common.resolve(ref)) ? read(common.resolve(ref)) : packedRef(common, ref);
            } else if (buildEnvironment != null) {
                branch = buildEnvironment.getBranch();
            }
            return new GitProvenance(Tree.randomId(), origin(common), branch, change);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
    }

    private static String packedRef(Path git, String ref) throws IOException {
        Path packed = git.resolve("packed-refs");
        if (Files.exists(packed)) {
            for (String line : Files.readAllLines(packed)) {
                // Lines have the form "<commit> <ref>", so the text before the first space is the
                // commit.
                if (line.endsWith(" " + ref)) {
                    return line.substring(0, line.indexOf(' '));
                }
            }
        }
        return null;
    }

    private static String origin(Path git) throws IOException {
        Path config = git.resolve("config");
        if (!Files.exists(config)) {
            return null;
        }
        List<String> lines = Files.readAllLines(config);
        boolean inOrigin = false;
        for (String line : lines) {
            String trimmed = line.trim();
            // Every section header resets the flag, so only a url key inside the [remote "origin"]
            // section is taken.
            if (trimmed.startsWith("[")) {
                inOrigin = trimmed.equals("[remote \"origin\"]");
            } else if (inOrigin && trimmed.startsWith("url")) {
                // The value is everything after the first '=', trimmed.
                return trimmed.substring(trimmed.indexOf('=') + 1).trim();
            }
        }
        return null;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String toString() {
        return "GitProvenance(" + origin + ", " + branch + ", " + change + ")";
    }
}
