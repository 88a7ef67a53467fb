/*
 * Declares only a file-level logger keyed to ManagedWorktreeProjectOpener.
 */
package com.intellij.air.backend.worktree

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

private val LOG: Logger = logger<ManagedWorktreeProjectOpener>()
