/*
 * Abstracts mapping a chain predecessor reference to its current state. Null means the predecessor
 * could not be identified or found.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionChainPredecessor
import com.intellij.air.backend.session.log.models.SessionChainPredecessorState
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface ChainedSessionPredecessorResolver {
  fun resolve(predecessor: SessionChainPredecessor): SessionChainPredecessorState?
}
