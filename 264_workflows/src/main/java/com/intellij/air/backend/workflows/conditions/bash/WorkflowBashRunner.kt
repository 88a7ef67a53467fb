/*
 * Interface that BashCondition calls with a script, a project directory and variables, getting
 * back Unit or a WorkflowBashFailure.
 */
package com.intellij.air.backend.workflows.conditions.bash

import com.intellij.air.shared.core.AirResult
import java.nio.file.Path

interface WorkflowBashRunner {
    suspend fun evaluate(script: String, projectDirectory: Path, variables: Map<String, String>): AirResult<Unit, out WorkflowBashFailure>
}
