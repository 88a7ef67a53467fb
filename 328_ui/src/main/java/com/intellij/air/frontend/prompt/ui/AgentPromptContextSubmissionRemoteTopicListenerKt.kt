/*
 * Converts submission data from the shared prompt layer into frontend types. A submission request
 * becomes invocation data for a given project with the implicit-context policy turned off. A
 * submitted context item becomes a frontend context item with its fields copied across.
 */
@file:JvmName("AgentPromptContextSubmissionRemoteTopicListenerKt")

package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptDefaultContextPolicy
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.shared.prompt.AgentPromptSubmissionRequest
import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem
import com.intellij.openapi.project.Project

/**
 * A null or blank workingProjectPath gives empty attributes; otherwise the path is exposed under
 * the "workingProjectPath" key.
 */
internal fun AgentPromptSubmissionRequest.toInvocationData(project: Project): AgentPromptInvocationData =
    AgentPromptInvocationData(
        project = project,
        actionId = actionId,
        actionText = actionText,
        place = actionPlace,
        invokedAtMs = invokedAtMs,
        defaultContextPolicy = AgentPromptDefaultContextPolicy.NO_IMPLICIT_CONTEXT,
        attributes = workingProjectPath?.takeIf(String::isNotBlank)?.let { mapOf("workingProjectPath" to it) } ?: emptyMap(),
    )

/**
 * Every field is copied by name except the positional argument between source and truncation,
 * which is always null.
 */
internal fun AgentPromptSubmittedContextItem.toFrontendContextItem(): AgentPromptContextItem =
    AgentPromptContextItem(
        rendererId = rendererId,
        title = title,
        body = body,
        payload = payload,
        itemId = itemId,
        parentItemId = parentItemId,
        source = source,
        null,
        truncation = truncation,
    )
