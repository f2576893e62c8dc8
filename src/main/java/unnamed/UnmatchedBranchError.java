/*
 * Unchecked, with no message or cause of its own.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

// Thrown by a `when` that matched no branch.
public final class UnmatchedBranchError extends NoWhenBranchMatchedException {
    public UnmatchedBranchError() {
    }
}
