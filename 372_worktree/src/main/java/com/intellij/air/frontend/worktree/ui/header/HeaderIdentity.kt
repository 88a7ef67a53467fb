/*
 * Pairs the header's resolved source workspace with the matched workspace's branch.
 */
package com.intellij.air.frontend.worktree.ui.header

internal data class HeaderIdentity(
  val source: HeaderSource?,
  val worktreeBranch: String?,
)
