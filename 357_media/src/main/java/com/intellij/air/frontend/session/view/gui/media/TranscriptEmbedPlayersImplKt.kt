/*
 * Logger for TranscriptEmbedPlayersImpl's crash reports and poster warnings.
 */
package com.intellij.air.frontend.session.view.gui.media

import com.intellij.openapi.diagnostic.logger

internal val LOG = logger<TranscriptEmbedPlayersImpl>()
