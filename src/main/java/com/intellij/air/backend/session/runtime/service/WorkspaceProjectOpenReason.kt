package com.intellij.air.backend.session.runtime.service

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

/** Why a platform project is opened for a workspace. */
@ApiStatus.Internal
enum class WorkspaceProjectOpenReason(@JvmField val raisesWindow: Boolean) {
  SESSION_HOST(true),

  EXPLICIT(true),

  /**
   * Restoring a worktree opens its project without raising a window.
   */
  WORKTREE_RESTORE(false),
}
