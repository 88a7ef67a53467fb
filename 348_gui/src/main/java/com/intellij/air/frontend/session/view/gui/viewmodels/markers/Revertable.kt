/*
 * Lets a view model expose an observable reverted flag and change it.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.markers

import kotlinx.coroutines.flow.StateFlow

interface Revertable {
  val isReverted: StateFlow<Boolean>

  fun updateReverted(isReverted: Boolean)
}
