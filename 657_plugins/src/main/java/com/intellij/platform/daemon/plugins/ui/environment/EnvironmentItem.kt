/*
 * Wraps a remote environment for list display, reading the name, description, status text and
 * color again from the environment's current values on each access. toString returns the name so
 * that combo boxes display it.
 */
package com.intellij.platform.daemon.plugins.ui.environment

import com.intellij.ui.JBColor
import com.jetbrains.toolbox.api.remoteDev.RemoteProviderEnvironment

internal data class EnvironmentItem(val environment: RemoteProviderEnvironment) {
  val name: String
    get() = displayName(environment)

  val description: String
    get() = presentableText(environment.description.value, environment.secondaryInformation)

  val status: String
    get() = presentableText(environment.state.value)

  val statusColor: JBColor
    get() = statusColor(environment.state.value)

  override fun toString(): String = name
}
