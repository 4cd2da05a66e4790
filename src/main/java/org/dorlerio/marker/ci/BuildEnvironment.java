package org.dorlerio.marker.ci;

import org.dorlerio.Tree;
import org.dorlerio.marker.Marker;

import java.util.UUID;
import java.util.function.Function;

/**
 * The continuous-integration service a source file was parsed on, read from its environment
 * variables, with the branch it names for the build.
 */
public class BuildEnvironment implements Marker {
    private final UUID id;
    private final String service;
    private final String branch;

    public BuildEnvironment(UUID id, String service, String branch) {
        this.id = id;
        this.service = service;
        this.branch = branch;
    }

    /**
     * The build environment the variables show, or null when they show none.
     */
    public static BuildEnvironment build(Function<String, String> environment) {
        // Order matters: the generic CI=true check comes last, so a named service wins. GitHub
        // needs exactly "true", while GitLab and Jenkins only need their variable set, even to an
        // empty value.
        if ("true".equals(environment.apply("GITHUB_ACTIONS"))) {
            return new BuildEnvironment(Tree.randomId(), "GitHub Actions", environment.apply("GITHUB_REF_NAME"));
        }
        if (environment.apply("GITLAB_CI") != null) {
            return new BuildEnvironment(Tree.randomId(), "GitLab CI", environment.apply("CI_COMMIT_REF_NAME"));
        }
        if (environment.apply("JENKINS_URL") != null) {
            return new BuildEnvironment(Tree.randomId(), "Jenkins", environment.apply("BRANCH_NAME"));
        }
        if ("true".equals(environment.apply("CI"))) {
            // A service that is not named gives no branch, so on a detached head the provenance
            // has a null branch.
            return new BuildEnvironment(Tree.randomId(), "CI", null);
        }
        return null;
    }

    @Override
    public UUID getId() {
        return id;
    }

    public String getBranch() {
        return branch;
    }

    @Override
    public String toString() {
        return "BuildEnvironment(" + service + ", " + branch + ")";
    }
}
