/*
 * Holds the inputs of a skill-roots request as one kotlinx-serializable data value, where
 * projectId, skillViewDirectoryName and toolInventory may be null.
 */
package com.intellij.air.acp.shared

import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AirSkillRootsRequest(
  val projectId: ProjectId?,
  val sessionPath: String,
  val skillViewDirectoryName: String?,
  val connectionId: String,
  val toolInventory: AirIdeToolInventory?,
  val rolloutEnabled: Boolean,
)
