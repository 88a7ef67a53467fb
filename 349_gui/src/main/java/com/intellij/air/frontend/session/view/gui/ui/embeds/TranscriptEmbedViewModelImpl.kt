/*
 * Holds one shared poster flow that stays null, and the logger for TranscriptEmbedViewModelImpl.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.awt.image.BufferedImage

/**
 * No mutable reference is kept, so this flow stays null and can be reused wherever no poster
 * applies.
 */
private val NO_POSTER = MutableStateFlow<BufferedImage?>(null).asStateFlow()

private val LOG = logger<TranscriptEmbedViewModelImpl>()
