/*
 * Pairs a session projection with a flag recording whether the wait timed out.
 */
package com.intellij.air.acp.debug

import com.intellij.air.backend.session.log.models.SessionProjection
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class ThreadWaitResult(val projection: SessionProjection, val timedOut: Boolean)
