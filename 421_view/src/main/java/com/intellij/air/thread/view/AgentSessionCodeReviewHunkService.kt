/*
 * Declares suspend calls that load review hunks for a session and diff scope and show one hunk in
 * a diff file, plus editor-dimming calls.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.annotations.RequiresEdt
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionCodeReviewHunkService {
  /**
   * The result maps each String key to its hunks, and null is a separate outcome from an empty
   * map.
   */
  suspend fun loadHunks(session: AgentSessionChangedFilesKey, scope: AgentSessionDiffScope): Map<String, List<AgentSessionCodeReviewHunk>>?

  suspend fun showHunk(diffFile: VirtualFile, hunk: AgentSessionCodeReviewHunk): Boolean

  /**
   * Both dim calls require the event dispatch thread, unlike the suspend calls above.
   */
  @RequiresEdt
  fun dimHunkLines(editor: Editor): IntRange?

  @RequiresEdt
  fun clearDim()
}
