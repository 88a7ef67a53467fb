/*
 * Puts one facade over a project selection state and a submission state. Path properties and
 * resolve methods delegate to the selection state, while the submit, launch and draft flags read
 * or write the submission state's current values. No state is cached here, so each read reflects
 * the latest underlying value.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptProjectPathContext
import com.intellij.air.shared.core.AgentSessionViewDestination

internal class AgentPromptPaletteSessionModel(
  private val projectSelectionState: AgentPromptProjectSelectionState,
  destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
) {
  val submissionState: AgentPromptSubmissionState = AgentPromptSubmissionState(destination)

  /**
   * The setter drops the AgentPromptProjectSelectionChange that selectPath returns; callers that
   * need it should use selectWorkingProjectPath.
   */
  var selectedWorkingProjectPath: String?
    get() = projectSelectionState.selectedPath()
    set(value) {
      projectSelectionState.selectPath(value)
    }

  /**
   * Reads the state's current value once per access, so UI code must re-query it rather than hold
   * the result.
   */
  val canSubmitNow: Boolean
    get() = submissionState.canSubmit.value

  val launchInProgress: Boolean
    get() = submissionState.snapshot.value.launchInProgress

  var clearDraftOnClose: Boolean
    get() = submissionState.snapshot.value.clearDraftOnClose
    set(value) {
      submissionState.setClearDraftOnClose(value)
    }

  fun selectWorkingProjectPath(path: String?): AgentPromptProjectSelectionChange {
    return projectSelectionState.selectPath(path)
  }

  fun resolveWorkingProjectPath(): String? = projectSelectionState.effectivePath()

  fun resolveWorkingProjectContext(): AgentPromptProjectPathContext? = projectSelectionState.effectiveContext()

  /**
   * Null whenever no effective project context resolves.
   */
  fun resolveWorkingProjectDirectory(): String? = resolveWorkingProjectContext()?.projectDirectory
}
