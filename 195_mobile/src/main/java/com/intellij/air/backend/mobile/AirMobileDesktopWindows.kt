package com.intellij.air.backend.mobile

import com.intellij.air.shared.prompt.AgentPromptComposerFolder
import com.intellij.air.shared.session.AgentThreadViewSelection
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow

/**
 * The desktop facts at the host seam: window changes ([AirMobileWindowChange]), which tabs a window has selected
 * ([AgentThreadViewSelection]), the composer-folder selection, and the identity path of a project's session.
 */
interface AirMobileDesktopWindows {
  /** Each desktop window change. */
  val changes: Flow<AirMobileWindowChange>

  /** The project whose window was last focused, or `null`. */
  fun lastFocusedProject(): Project?

  /**
   * Whether [project]'s open window is an agent-sessions window that can be targeted for creation:
   * - `true` — it is.
   * - `false` — it is not.
   * - `null` — there is no live window for [project].
   */
  suspend fun isAgentSessionsWindow(project: Project): Boolean?

  /**
   * The selected tab of [project]'s window, or `null`, per change to the selection.
   */
  fun selectedTabs(project: Project): Flow<AgentThreadViewSelection?>

  /** The composer-folder selection, per change to the selection. */
  val composerFolder: Flow<AgentPromptComposerFolder?>

  /** The identity path for [project], or `null`. */
  fun identityPath(project: Project): String?

  /**
   * Map a selected tab's [path] to its session's identity path, or `null` if it cannot be resolved.
   */
  fun selectionPath(path: String): String?
}
