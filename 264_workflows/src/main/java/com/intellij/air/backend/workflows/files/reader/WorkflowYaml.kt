package com.intellij.air.backend.workflows.files.reader

import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.workflows.AirWorkflowsBundle

private const val BUNDLE = "messages.AirWorkflowsBundle"

// The keys each section of the workflow header accepts.

internal val HEADER_FIELDS = listOf("name", "trigger", "agent", "condition", "target")

/**
 * Same keys as the properties of TriggerFields.
 */
internal val TRIGGER_FIELDS = listOf("kind", "cron")

internal val AGENT_FIELDS = listOf("name", "model", "effort")

internal val CONDITION_FIELDS = listOf("bash", "changed-files")

/**
 * The YAML key is hyphenated, while the TargetFields property is missedRunPolicy.
 */
internal val TARGET_FIELDS = listOf("missed-run-policy")

/** A terminal parse failure for the workflow file, as a localized reason for the caller to surface. */
internal fun failure(key: String, vararg params: Any?): AirResult.Failure<String> =
  AirResult.Failure(AirWorkflowsBundle.message(key, *params))
