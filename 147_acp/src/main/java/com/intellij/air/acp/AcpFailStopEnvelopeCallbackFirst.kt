/*
 * Returns the owner's completeAcceptedEnvelopeOnShutdown as a bound envelope callback.
 */
package com.intellij.air.acp

internal fun AcpSessionRuntimeOwner.envelopeShutdownCallbackFirst(): (AcpSessionCommandEnvelope) -> Unit =
  ::completeAcceptedEnvelopeOnShutdown
