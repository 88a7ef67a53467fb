/*
 * Stores sandbox block values under caller-given keys in the application-level
 * PropertiesComponent; get returns null for an unset key.
 */
package com.intellij.air.frontend.session.view.gui.ui.showcase

import com.intellij.ide.util.PropertiesComponent

internal class PropertiesComponentBlockSandboxStorage : AirUiShowcaseBlockSandboxStorage {
  private val properties = PropertiesComponent.getInstance()

  override fun get(key: String): String? = properties.getValue(key)

  override fun set(key: String, value: String) {
    properties.setValue(key, value)
  }
}
