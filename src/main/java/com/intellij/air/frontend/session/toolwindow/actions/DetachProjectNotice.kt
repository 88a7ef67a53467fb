package com.intellij.air.frontend.session.toolwindow.actions

/**
 * Distinguishes the outcomes of detaching a project, so the consuming menu action can pick the
 * matching toast.
 */
enum class DetachProjectNotice {
  /**
   * Nothing was removed.
   */
  NOTHING_REMOVED,

  /**
   * The workspace was detached but kept its row.
   */
  ROW_STAYS_OPEN,

  /**
   * The request failed, so the outcome is unknown.
   */
  REQUEST_FAILED,
  /**
   * Members added to this enum go after this semicolon.
   */
  ;
}
