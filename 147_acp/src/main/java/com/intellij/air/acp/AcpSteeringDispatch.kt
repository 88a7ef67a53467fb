/*
 * Suspending hook performing one steering send, yielding its follow-up outcome.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionFollowUpOutcome

internal fun interface AcpSteeringDispatch {
  suspend fun send(): SessionFollowUpOutcome
}
