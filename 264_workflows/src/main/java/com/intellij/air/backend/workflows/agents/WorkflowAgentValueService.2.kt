package com.intellij.air.backend.workflows.agents

import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.prompt.AgentLaunchTargetModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * A pending fetch is kept; a finished one only if it completed normally with a non-empty model list.
 */
@OptIn(ExperimentalCoroutinesApi::class)
private fun Deferred<AirResult<List<AgentLaunchTargetModel>, String>>.isKept(): Boolean {
    // getCompleted() throws while the deferred is still running, so an unfinished fetch must
    // return before it is called.
    if (!isCompleted) return true
    // Checked before getCompleted(), which would rethrow the failure or cancellation instead of
    // returning a result.
    if (getCompletionExceptionOrNull() != null) return false
    return when (val result = getCompleted()) {
        is AirResult.Success -> result.value.isNotEmpty()
        is AirResult.Failure -> false
    }
}
