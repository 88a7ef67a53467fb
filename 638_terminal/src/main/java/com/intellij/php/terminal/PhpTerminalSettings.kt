/*
 * Holds one per-project boolean flag, which the platform saves to php.xml with roaming disabled,
 * calling getState to save and loadState to restore it. Callers get the service through
 * getInstance, then read or write the flag.
 */
package com.intellij.php.terminal

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.project.Project
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

@Service(Service.Level.PROJECT)
@State(
  name = "PhpTerminalSettingsCustomizer",
  storages = [Storage(value = "php.xml", roamingType = RoamingType.DISABLED)]
)
class PhpTerminalSettings : PersistentStateComponent<PhpTerminalSettings.SettingsState> {
  class SettingsState {
    /**
     * Defaults to true, so a project with no saved state reports true.
     */
    @JvmField var myIsInterpreterAdded = true
  }

  private var myState = SettingsState()

  companion object {
    @JvmStatic
    fun getInstance(project: Project): PhpTerminalSettings = project.getService(PhpTerminalSettings::class.java)
  }

  fun isInterpreterAdded() = myState.myIsInterpreterAdded

  fun setInterpreterAdded(isInterpreterAdded: Boolean) = run { myState.myIsInterpreterAdded = isInterpreterAdded }

  override fun getState(): SettingsState = myState

  override fun loadState(state: SettingsState) {
    // Replaces the held object outright, so later getState calls return this loaded instance.
    myState = state
  }
}
