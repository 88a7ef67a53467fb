/*
 * Serializable outcome of creating a chained session; the two factories fill either a thread id
 * with an activation flag or a launch error.
 */
package com.intellij.air.backend.session.log.models

import com.intellij.air.shared.prompt.AgentPromptLaunchError
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@SerialName("com.intellij.air.backend.session.log.CreateChainedSessionResult")
@ApiStatus.Internal
data class CreateChainedSessionResult(
  val threadId: String? = null,
  val activatedImmediately: Boolean = false,
  val error: AgentPromptLaunchError? = null,
) {
  /**
   * True only with no error and a non-blank thread id, so success("") or a default instance still
   * reads as failed.
   */
  val success: Boolean
    get() = error == null && !threadId.isNullOrBlank()

  companion object {
    fun success(threadId: String, activatedImmediately: Boolean = false): CreateChainedSessionResult =
      CreateChainedSessionResult(
        threadId = threadId,
        activatedImmediately = activatedImmediately,
      )

    fun failure(error: AgentPromptLaunchError): CreateChainedSessionResult =
      CreateChainedSessionResult(error = error)
  }
}
