package com.intellij.figma.frontend.ui

import com.intellij.figma.shared.FigmaMcpStatus
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Project-scoped dismissal state for the onboarding configuration step.
 */
@Service(Service.Level.PROJECT)
class FigmaOnboardingConfigurationDismissalService(
  private val project: Project,
) {
  /** Dismissals that are valid only for the current session. */
  private val sessionDismissals = ConcurrentHashMap<FigmaOnboardingConfigurationDismissal, SessionDismissal>()

  /** Incrementing change marker. */
  private val _changes = MutableStateFlow(0)
  val changes: StateFlow<Int> = _changes.asStateFlow()

  /** Returns whether the step should be hidden by persistent or session-scoped dismissal. */
  fun isDismissed(target: FigmaOnboardingConfigurationDismissal): Boolean {
    // Hidden if either source hides it; a permanent skip wins even after session entries are
    // cleared.
    return isSkippedPermanently(target) || target in sessionDismissals
  }

  /** Persists a permanent hide decision for the target step. */
  fun skipPermanently(target: FigmaOnboardingConfigurationDismissal) {
    // Throws IllegalArgumentException for steps without a key, such as ConfigureMcp.
    val persistedKey = requireNotNull(target.persistedKey) { "$target has no permanent dismissal" }
    PropertiesComponent.getInstance(project).setValue(persistedKey, true)
    bump()
  }

  /** Hides the step for the current session only. */
  fun closeForSession(target: FigmaOnboardingConfigurationDismissal) {
    // Replaces any status-scoped entry for the same step, so it stays hidden whatever the status
    // does.
    sessionDismissals[target] = SessionDismissal.UntilRestart
    bump()
  }

  /** Hides the step until the Figma MCP status changes. */
  fun closeUntilStatusChanges(
    target: FigmaOnboardingConfigurationDismissal,
    status: FigmaMcpStatus,
  ) {
    sessionDismissals[target] = SessionDismissal.UntilStatusChanges(status)
    bump()
  }

  /** Clears status-scoped dismissals whose status differs from the new Figma MCP status. */
  fun onStatusChanged(status: FigmaMcpStatus) {
    // Entries saved for the same status are kept, so reporting the current status again does not
    // reopen the step.
    sessionDismissals.entries.removeIf { (_, dismissal) ->
      dismissal is SessionDismissal.UntilStatusChanges && dismissal.status != status
    }
  }

  /** Returns project-persistent dismissal state for the target step. */
  private fun isSkippedPermanently(target: FigmaOnboardingConfigurationDismissal): Boolean {
    // Steps without a key always fall back to session-scoped dismissal only.
    val persistedKey = target.persistedKey ?: return false
    return PropertiesComponent.getInstance(project).getBoolean(persistedKey, false)
  }

  /** Publishes that dismissal state changed in this project. */
  private fun bump() {
    // StateFlow drops equal values, so a fresh number is needed for every change to reach
    // collectors.
    _changes.value += 1
  }

  /** Session-only dismissal policy used by the onboarding configuration step. */
  private sealed interface SessionDismissal {
    /** Keeps the step hidden until the session ends. */
    object UntilRestart : SessionDismissal

    /** Hides the step while the current Figma MCP status stays unchanged. */
    data class UntilStatusChanges(
      val status: FigmaMcpStatus,
    ) : SessionDismissal
  }

  companion object {
    /** Retrieves the project-level dismissal state holder. */
    fun getInstance(project: Project): FigmaOnboardingConfigurationDismissalService = project.service()
  }
}
