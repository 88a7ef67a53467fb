/*
 * Failure severity carrying its wire string; only Warning makes the GUI show a wait state.
 */
package com.intellij.air.shared.session.view.gui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class ThreadGuiSessionFailureSeverity(val wireValue: String) {
  @SerialName("error")
  Error("error"),

  @SerialName("warning")
  Warning("warning"),
  ;

  val showsWait: Boolean
    get() = this == Warning

  companion object {
    /**
     * An unknown string such as "fatal" falls back to Error instead of throwing.
     */
    fun fromWireValue(value: String): ThreadGuiSessionFailureSeverity =
      entries.firstOrNull { it.wireValue == value } ?: Error
  }
}
