/*
 * Holds the inputs for an agent identity verdict; project and projectDir may both be null, and
 * launch arguments default to null.
 */
package com.intellij.air.backend.prompt.api

import com.intellij.air.shared.prompt.AcpLaunchArguments
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
data class AgentIdentityVerdictRequest(
  @JvmField val project: Project?,
  @JvmField val projectDir: Path?,
  val acpLaunchArguments: AcpLaunchArguments? = null,
)
