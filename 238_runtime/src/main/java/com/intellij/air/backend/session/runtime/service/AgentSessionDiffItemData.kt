/*
 * Models the result of loading one diff item: either loaded content with a before side and a
 * current side, or one of two states that carry no content.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.threads.model.AgentSessionChangedFile

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentSessionDiffItemData {
  data class Loaded(
    val file: AgentSessionChangedFile,
    val before: AgentSessionDiffTextSide,
    val current: AgentSessionDiffCurrentSide,
  ) : AgentSessionDiffItemData

  data object Unavailable : AgentSessionDiffItemData

  data object Stale : AgentSessionDiffItemData
}
