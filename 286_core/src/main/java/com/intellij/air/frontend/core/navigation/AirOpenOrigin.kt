package com.intellij.air.frontend.core.navigation

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.ModalityState
import java.awt.Point
import org.jetbrains.annotations.ApiStatus

/**
 * Why something is being opened: a user [Gesture] carrying the UI state captured with it,
 * or [Focus] when there is no user context.
 */
@ApiStatus.Internal
sealed interface AirOpenOrigin {
  /** The modality state the open should run in. */
  val modality: ModalityState

  /** A user gesture, with the data context and modality captured at the moment of input. */
  class Gesture(
    val context: DataContext,
    override val modality: ModalityState = ModalityState.nonModal(),
    /** Where the click landed, in screen coordinates; null for a gesture without a click. */
    val clickPoint: Point? = null,
  ) : AirOpenOrigin

  /** No user context: the open follows focus. Always non-modal. */
  data object Focus : AirOpenOrigin {
    /**
     * A getter, not a stored value: each read asks ModalityState for the non-modal state.
     */
    override val modality: ModalityState
      get() = ModalityState.nonModal()
  }
}
