/*
 * Reports whether a game exists: played is true while the store's table flow holds a non-null
 * table, and the no-argument constructor fetches the store as a service.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.air.frontend.session.ui.SolitairePlayedModel
import com.intellij.air.shared.core.mapState
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.StateFlow

class SolitairePlayedModelImpl(store: SolitaireGameStore) : SolitairePlayedModel {
  constructor() : this(service<SolitaireGameStore>())

  override val played: StateFlow<Boolean> = store.table.mapState { it != null }
}
