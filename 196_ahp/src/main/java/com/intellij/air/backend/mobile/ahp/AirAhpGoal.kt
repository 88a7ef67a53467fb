package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.log.SessionPromptControl
import com.intellij.air.backend.session.log.SessionPromptControlKind
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.agentModeText
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.events.SessionCommandDescriptor
import com.intellij.air.shared.session.events.SessionConfigOptionType
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.events.isGoalToggle
import com.intellij.air.shared.session.events.prefixing

/**
 * Air's goal-mode toggle, built on the session's goal-toggle command (see [isGoalToggle]): a boolean
 * control the editor can click rather than type. Its state is held in [AirAhpGoalState] and applied
 * as the prefix of a request.
 */
object AirAhpGoal {
  /** The Air option id. */
  const val ID: String = "air.goal"

  /**
   * The title is passed through agentModeText when published. The picker and the request prefix
   * both depend on commandOf, so a session without a goal-toggle command gets neither. takes
   * checks only for non-blank text and ignores the session.
   */
  private const val TITLE = "Goal"

  /** The session's goal-toggle command, or null when the backend has none (see [isGoalToggle]). */
  fun commandOf(projection: SessionProjection): SessionCommandDescriptor? =
    projection.availableCommands.firstOrNull { it.isGoalToggle }

  /**
   * [controls] with the goal-mode picker appended when the session has a goal-toggle command; else
   * [controls] unchanged. On straight from [goal].
   */
  fun published(controls: List<SessionPromptControl>, projection: SessionProjection, goal: Boolean): List<SessionPromptControl> =
    if (commandOf(projection) == null) controls
    else controls + SessionPromptControl(
      id = ID,
      target = SessionPromptPreferenceTarget.configOption(ID),
      title = agentModeText(TITLE),
      kind = SessionPromptControlKind.ConfigOption,
      type = SessionConfigOptionType.Boolean,
      value = goal.toString(),
    )

  /**
   * [request] prefixed with the goal-toggle command when the session has one; else unchanged.
   */
  fun applied(request: SessionPromptRequest, projection: SessionProjection): SessionPromptRequest =
    commandOf(projection)?.let { it.prefixing(request) } ?: request

  /** Whether [request] has non-blank text to prefix. */
  fun takes(request: SessionPromptRequest): Boolean = request.text.isNotBlank()
}
