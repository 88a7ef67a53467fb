/*
 * Records one commit-message generation run: its base message, paths and coroutine job.
 */
package com.intellij.air.frontend.worktree.ui.commit

import kotlinx.coroutines.Job

internal class AirWorktreeCommitGeneration(
  val baseMessage: String,
  val paths: Set<String>,
  val job: Job,
)
