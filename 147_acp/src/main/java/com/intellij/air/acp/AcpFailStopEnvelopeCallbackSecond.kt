/*
 * Returns the same bound completeAcceptedEnvelopeOnShutdown reference as an envelope callback.
 */
package com.intellij.air.acp

internal fun AcpSessionRuntimeOwner.envelopeShutdownCallbackSecond(): (AcpSessionCommandEnvelope) -> Unit =
  ::completeAcceptedEnvelopeOnShutdown
