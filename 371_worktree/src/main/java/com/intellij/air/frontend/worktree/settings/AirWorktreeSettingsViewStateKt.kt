/*
 * Uncommitted changes win over commits; a null commit count counts as zero, giving null.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.shared.worktree.AirWorktreeSessionBannerData

internal fun AirWorktreeSessionBannerData.toSettingsGitStatus(): AirWorktreeSettingsGitStatus? =
  when {
    hasCommittableChanges -> AirWorktreeSettingsGitStatus.UNCOMMITTED
    (commitCountSinceExactRevision ?: 0L) > 0L -> AirWorktreeSettingsGitStatus.COMMITTED
    else -> null
  }
