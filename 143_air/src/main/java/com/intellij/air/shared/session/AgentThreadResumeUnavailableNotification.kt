/*
 * A serializable agent threads notification with an optional project id and a kind; built with no
 * arguments, it has a null project id and kind HELPER_SESSION_BUSY.
 */
package com.intellij.air.shared.session

import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentThreadResumeUnavailableNotification(
  val projectId: ProjectId? = null,
  val kind: AgentThreadResumeUnavailableKind = AgentThreadResumeUnavailableKind.HELPER_SESSION_BUSY,
) : AgentThreadsNotification
