/*
 * Drops the preview's fingerprint but keeps the preview; a null preview stays null.
 */
package com.intellij.air.frontend.worktree.ui.commit

private fun AirWorktreeRemoteCommitData.invalidatePreview(): AirWorktreeRemoteCommitData = copy(preview = preview?.copy(fingerprint = null))
