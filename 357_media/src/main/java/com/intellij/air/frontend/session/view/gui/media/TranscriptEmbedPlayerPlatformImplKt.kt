/*
 * Asks VideoToolbox whether this Mac decodes AV1 in hardware for the platform probe. Control-flow
 * exceptions are rethrown, and any other failure is logged as a warning and read as false.
 */
package com.intellij.air.frontend.session.view.gui.media

import com.intellij.air.frontend.session.view.gui.media.avfoundation.VideoToolbox
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<TranscriptEmbedPlayerPlatformImpl>()

internal fun askVideoToolboxForAv1(): Boolean {
  return try {
    VideoToolbox.decodesInHardware("av01")
  }
  catch (e: Throwable) {
    rethrowControlFlowException(e)
    // Without an answer, assume the hardware does not decode AV1
    LOG.warn("VideoToolbox does not tell whether this Mac decodes AV1", e)
    false
  }
}
