/*
 * Lists the kinds of change that can trigger a rebuild of the thread tree.
 */
package com.intellij.air.frontend.session.toolwindow.ui

enum class ThreadTreeRebuildReason {
  SESSION_STATE_CHANGED,
  THREAD_VIEW_TAB_SELECTION_CHANGED,
  OPEN_THREAD_VIEW_TABS_PRESENTATION_CHANGED,
  THREAD_PRESENTATION_CHANGED,
  SESSION_FOLDERS_CHANGED,
  THREAD_VIEW_CHANGED,
  PROJECT_SCOPE_CHANGED,
}
