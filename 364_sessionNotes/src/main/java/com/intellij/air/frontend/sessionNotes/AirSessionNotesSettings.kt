/*
 * Stores at application level, in airSessionNotes.xml, whether code notes are shown, and emits
 * state updates when that flag changes. Reads go through SettingsState, which turns a null field
 * into CODE_NOTES_SHOWN_DEFAULT. Writes and loaded states both pass through
 * nonDefaultBooleanValue, so stored values are always compared in the same form.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.air.settings.nonDefaultBooleanValue
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SettingsCategory
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

@Service(Service.Level.APP)
@State(
  name = "AirSessionNotesSettings",
  storages = [Storage("airSessionNotes.xml")],
  category = SettingsCategory.UI,
)
internal class AirSessionNotesSettings :
  ObservablePersistentStateComponent<AirSessionNotesSettings.SettingsState>(SettingsState()) {

  var codeNotesShown: Boolean
    get() = state.codeNotesShownValue()
    set(shown) {
      val storedValue = shown.nonDefaultBooleanValue(defaultValue = CODE_NOTES_SHOWN_DEFAULT)
      // Comparing the converted value means a write that leaves the stored field unchanged emits
      // nothing.
      if (state.codeNotesShown == storedValue) {
        return
      }
      updateStateAndEmit { it.copy(codeNotesShown = storedValue) }
    }

  override fun normalizeLoadedState(state: SettingsState): SettingsState =
    state.copy(codeNotesShown = state.codeNotesShown.nonDefaultBooleanValue(defaultValue = CODE_NOTES_SHOWN_DEFAULT))

  override fun noStateLoaded() {
    // A fresh SettingsState has a null flag, so the getter yields CODE_NOTES_SHOWN_DEFAULT, which
    // is false.
    loadState(SettingsState())
  }

  @Serializable
  internal data class SettingsState(
    @JvmField
    val codeNotesShown: Boolean? = null,
  ) {
    fun codeNotesShownValue(): Boolean =
      codeNotesShown ?: CODE_NOTES_SHOWN_DEFAULT
  }
}
