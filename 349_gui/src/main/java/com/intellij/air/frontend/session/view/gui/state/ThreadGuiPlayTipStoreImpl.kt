package com.intellij.air.frontend.session.view.gui.state

import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.air.shared.core.mapState
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage

import java.time.Instant

import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable

import kotlin.jvm.JvmField

/**
 * Persists the moment the Play tip was last shown, stored in `other.xml`.
 * A stored value of zero or less means the tip has not been shown yet.
 */
@State(name = "AirComposerPlayTip", storages = [Storage("other.xml")])
internal class ThreadGuiPlayTipStoreImpl : ObservablePersistentStateComponent<ThreadGuiPlayTipStoreImpl.KeptShow>(KeptShow()), ThreadGuiPlayTipStore {

  override val lastShownAt: StateFlow<Instant?> = stateFlow.mapState { s ->
    s.lastShownAtMillis.takeIf { it > 0L }?.let { Instant.ofEpochMilli(it) }
  }

  override fun recordShown(at: Instant) {
    // toEpochMilli drops sub-millisecond precision; an instant at or before the epoch stores zero
    // or less, so lastShownAt reads it as null.
    updateStateAndEmit { KeptShow(lastShownAtMillis = at.toEpochMilli()) }
  }

  /**
   * The default of zero lets the initial state read as never shown.
   */
  @Serializable
  data class KeptShow(
    @JvmField val lastShownAtMillis: Long = 0L,
  )
}
