/*
 * Declares the logger shared by the managed worktree restore service, plus two private string
 * constants.
 */
package com.intellij.air.backend.worktree

import com.intellij.openapi.diagnostic.logger

internal val LOG = logger<ManagedWorktreeProjectTabRestoreService>()

private const val MANAGED_WORKTREE_FRAME_TYPE_ID = "AIR_WORKTREE"

private const val MANAGED_WORKTREE_ACTIVATION_GATE = "air.worktree.activation"
