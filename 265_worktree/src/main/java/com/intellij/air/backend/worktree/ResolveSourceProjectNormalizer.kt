package com.intellij.air.backend.worktree

/**
 * Resolves the normalized source project path used for checkout classification.
 */
internal object ResolveSourceProjectNormalizer : (String) -> String {
    override fun invoke(path: String): String {
        // Delegates so paths normalize exactly as ManagedWorktreeService does.
        return ManagedWorktreeService.readCreationCapacityNormalizePath(path)
    }
}
