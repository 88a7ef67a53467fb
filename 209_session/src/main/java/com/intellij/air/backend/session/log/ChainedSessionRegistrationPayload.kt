/*
 * Holds what chainedSessionRegistrationPayload extracts from one event: an optional title, the
 * assembled chain, its held prompt, and the same deduplicated predecessor list the chain carries.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionChain
import com.intellij.air.backend.session.log.models.SessionChainHeldPrompt
import com.intellij.air.backend.session.log.models.SessionChainPredecessor
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class ChainedSessionRegistrationPayload(
    val title: String?,
    val chainedSession: SessionChain,
    val chainHeldPrompt: SessionChainHeldPrompt,
    val chainPredecessors: List<SessionChainPredecessor>,
)
