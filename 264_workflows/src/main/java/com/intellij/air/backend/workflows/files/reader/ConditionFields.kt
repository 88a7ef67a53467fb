/*
 * Passes the optional bash and changedFiles values, null or not, straight to
 * WorkflowCondition.create and returns its result unchanged.
 */
package com.intellij.air.backend.workflows.files.reader

import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.workflows.WorkflowCondition

internal data class ConditionFields(
    val bash: String? = null,
    val changedFiles: List<String>? = null,
) {
    fun toCondition(): AirResult<WorkflowCondition, String> =
        WorkflowCondition.create(bash, changedFiles)
}
