/*
 * Serializable value holding a request id, an optional project id, and an origin and current
 * branch name.
 */
package com.intellij.air.shared.session

import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Kotlinx serialization uses the property names as field names, so renaming a property changes the
 * encoded form.
 */
@ApiStatus.Internal
@Serializable
data class AgentThreadBranchMismatchConfirmationRequest(
  val requestId: String,
  val projectId: ProjectId?,
  val originBranch: String,
  val currentBranch: String,
)
