/*
 * Converts a submission request into invocation data for the given project, always using
 * NO_IMPLICIT_CONTEXT. The working project path is stored under workingProjectPath only when it is
 * present and not blank; otherwise the attributes are empty.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptDefaultContextPolicy
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.shared.prompt.AgentPromptSubmissionRequest
import com.intellij.openapi.project.Project

fun AgentPromptSubmissionRequest.toInvocationData(project: Project): AgentPromptInvocationData =
  AgentPromptInvocationData(
    project = project,
    actionId = actionId,
    actionText = actionText,
    actionPlace = actionPlace,
    invocationTime = invokedAtMs,
    defaultContextPolicy = AgentPromptDefaultContextPolicy.NO_IMPLICIT_CONTEXT,
    attributes = workingProjectPath
      ?.takeIf(String::isNotBlank)
      ?.let { mapOf("workingProjectPath" to it) }
      ?: emptyMap(),
  )
