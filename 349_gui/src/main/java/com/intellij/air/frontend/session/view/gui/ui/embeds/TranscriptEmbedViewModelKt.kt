/*
 * Adds a found accessor that narrows any embed state to Found, or to null for every other case.
 */
@file:JvmName("TranscriptEmbedViewModelKt")

package com.intellij.air.frontend.session.view.gui.ui.embeds

/**
 * The when lists every case without an else, so a new state fails to compile here until it is
 * mapped.
 */
internal val TranscriptEmbedState.found: TranscriptEmbedState.Found?
  get() = when (this) {
    is TranscriptEmbedState.Found -> this
    TranscriptEmbedState.Loading -> null
    TranscriptEmbedState.Unresolved -> null
    TranscriptEmbedState.Missing -> null
    TranscriptEmbedState.Remote -> null
    is TranscriptEmbedState.Downloaded -> null
    TranscriptEmbedState.Offered -> null
    TranscriptEmbedState.Withheld -> null
    TranscriptEmbedState.Unavailable -> null
  }
