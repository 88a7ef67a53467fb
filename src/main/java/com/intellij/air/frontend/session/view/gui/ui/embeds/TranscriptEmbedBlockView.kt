package com.intellij.air.frontend.session.view.gui.ui.embeds

/** Width of the block card. */
internal const val TRANSCRIPT_EMBED_BLOCK_WIDTH: Int = 480

/**
 * Spacing between adjacent block embeds.
 */
internal const val TRANSCRIPT_EMBED_BLOCK_GAP: Int = 4

/** Collapsed card height for all block embeds. */
internal const val TRANSCRIPT_EMBED_CARD_HEIGHT: Int = 58
