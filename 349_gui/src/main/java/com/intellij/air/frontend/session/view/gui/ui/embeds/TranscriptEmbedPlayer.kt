/*
 * Exposes a disposable player's Swing component and an observable flow of its lifecycle state.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.openapi.Disposable
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus
import javax.swing.JComponent

@ApiStatus.Internal
interface TranscriptEmbedPlayer : Disposable {
  val component: JComponent
  val state: StateFlow<TranscriptEmbedPlayerState>
}
