package com.intellij.air.frontend.session.toolwindow.ui

/**
 * Identifies one row-action affordance inside a session row.
 */
internal enum class RowActionSlot {
  NewThread,

  ProjectToolbar,

  CreateChainedSession,

  ThreadHover,
}
