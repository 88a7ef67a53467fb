/*
 * Holds the persisted state of a thread-view tab: an optional snapshot and an optional new-session
 * composer state.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.fileEditor.FileEditorStateLevel

internal data class AgentThreadViewFileEditorState(
  @JvmField val snapshot: AgentThreadViewTabSnapshot?,
  @JvmField val newSessionComposer: AgentNewSessionComposerState? = null,
) : FileEditorState {
  /**
   * Data-class equality compares both fields, so states merge only when identical, at every level.
   */
  override fun canBeMergedWith(otherState: FileEditorState, level: FileEditorStateLevel): Boolean {
    return this == otherState
  }
}
