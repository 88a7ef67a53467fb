package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.thread.AgentModeKind
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The result of resolving the typed launch profile: either [Resolved], or [Refused] with a stable
 * code and a short note in English.
 */
@Serializable
@ApiStatus.Internal
sealed interface AgentLaunchProfileResolution {
  /**
   * What resolved, and the mode that follows from the launch.
   *
   * @property sessionModeKind The kind of the session the launch starts in; [AgentModeKind.STANDARD] by default.
   */
  @Serializable
  data class Resolved(
    val profile: AgentPromptLaunchProfile,
    val sessionModeKind: AgentModeKind = AgentModeKind.STANDARD,
  ) : AgentLaunchProfileResolution

  /** A refusal to resolve, with a stable [code] and a short note in English. */
  @Serializable
  sealed class Refused(
    val code: String,
    val message: String,
  ) : AgentLaunchProfileResolution {
    /** No available route has this launch target and interaction surface. */
    @Serializable
    data object TargetUnavailable : Refused(
      code = "TARGET_UNAVAILABLE",
      message = "no available route has this launchTargetId and interactionSurfaceId",
    )

    /** The route has no model of this id or this name. */
    @Serializable
    data object ModelUnavailable : Refused(
      code = "MODEL_UNAVAILABLE",
      message = "the route has no model of this id or this name",
    )

    /** More than one model of the route has this name. */
    @Serializable
    data object ModelAmbiguous : Refused(
      code = "MODEL_AMBIGUOUS",
      message = "more than one model of the route has this name",
    )

    /** The requested effort is not known. */
    @Serializable
    data object InvalidReasoningEffort : Refused(
      code = "INVALID_REASONING_EFFORT",
      message = "Air does not know this effort",
    )

    /** The route has no mode of this id now. */
    @Serializable
    data object ModeUnavailable : Refused(
      code = "MODE_UNAVAILABLE",
      message = "the route has no mode of this id now",
    )

    /** The mode starts the agent with full access, and the IDE does not allow full access for this launch. */
    @Serializable
    data object ModeNotAllowed : Refused(
      code = "MODE_NOT_ALLOWED",
      message = "the mode starts the agent with full access, and the IDE does not allow full access for this launch",
    )

    /** The route has no Plan. */
    @Serializable
    data object PlanUnavailable : Refused(
      code = "PLAN_UNAVAILABLE",
      message = "the route has no Plan",
    )

    /** The requested Plan effort is not known. */
    @Serializable
    data object InvalidPlanReasoningEffort : Refused(
      code = "INVALID_PLAN_REASONING_EFFORT",
      message = "Air does not know this plan effort",
    )

    /** The Plan of the route is a mode, and the request names another mode. */
    @Serializable
    data object ModeConflict : Refused(
      code = "MODE_CONFLICT",
      message = "the Plan of the route is a mode, and the request names another mode",
    )
  }
}
