/*
 * Holds one application-level flag, whether the node_modules bin entry is added, persisted by the
 * platform. The property reads and writes a single SettingsState that getState hands out;
 * loadState copies its field into that object rather than replacing it.
 */
package com.intellij.javascript.terminal.shared

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service

import org.jetbrains.annotations.ApiStatus

/**
 * Saved in terminal.xml; the other.xml storage is marked deprecated, with roaming disabled.
 */
@Service(Service.Level.APP)
@State(name = NodeModulesTerminalSettings.COMPONENT_NAME,
       storages = [Storage("terminal.xml"),
         Storage(value = "other.xml", roamingType = RoamingType.DISABLED, deprecated = true)]
)
@ApiStatus.Internal
class NodeModulesTerminalSettings : PersistentStateComponent<NodeModulesTerminalSettings.SettingsState> {
  private val myState = SettingsState()

  var isNodeModulesBinAdded: Boolean
    get() {
      return myState.myAddNodeModulesBin
    }
    set(value) {
      myState.myAddNodeModulesBin = value
    }

  override fun getState(): SettingsState {
    return myState
  }

  override fun loadState(state: SettingsState) {
    myState.myAddNodeModulesBin = state.myAddNodeModulesBin
  }

  /**
   * With nothing stored, loading a fresh SettingsState sets the flag to its default, true.
   */
  override fun noStateLoaded() {
    loadState(SettingsState())
  }

  companion object {
    const val COMPONENT_NAME: String = "NodeModulesEnvTerminalCustomizer"
    fun getInstance(): NodeModulesTerminalSettings = service<NodeModulesTerminalSettings>()
  }

  class SettingsState {
    var myAddNodeModulesBin: Boolean = true
  }
}
