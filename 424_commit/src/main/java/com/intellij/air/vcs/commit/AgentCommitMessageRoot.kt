package com.intellij.air.vcs.commit

import com.intellij.openapi.vfs.VirtualFile

/**
 * A repository root together with an optional branch name.
 */
data class AgentCommitMessageRoot(
  val root: VirtualFile,
  val branchName: String?,
)
