/*
 * Declares the cloud-image retry schedule and the logger for TranscriptEmbedStatesImpl.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration.Companion.seconds

/**
 * Three waits, each longer than the last.
 */
private val CLOUD_IMAGE_RETRY_DELAYS = listOf(5.seconds, 15.seconds, 40.seconds)

private val LOG = logger<TranscriptEmbedStatesImpl>()
