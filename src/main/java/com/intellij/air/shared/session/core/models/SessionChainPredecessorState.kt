package com.intellij.air.shared.session.core.models

import org.jetbrains.annotations.ApiStatus

/** A predecessor chain link's title, whether it is satisfied, and when the user last prompted in it. */
@ApiStatus.Internal
data class SessionChainPredecessorState(
  val title: String? = null,
  val satisfied: Boolean,
  val lastUserPromptAt: Long? = null,
)
