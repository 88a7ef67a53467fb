/*
 * Links the account-details visibility setting to AirComposerSettings. Reads come from the
 * settings' stateFlow mapped through showsAiSourceAccountDetailsValue. Writes assign the settings
 * property directly, so visible changes only when that stateFlow emits.
 */
package com.intellij.air.frontend.session.preferences.selectors.aisource

import com.intellij.air.frontend.core.settings.AirComposerSettings
import com.intellij.air.frontend.core.settings.showsAiSourceAccountDetailsValue
import com.intellij.air.shared.core.mapState
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager

import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class SessionPromptAiSourceAccountDetailsServiceImpl(
  settingsLookup: () -> AirComposerSettings = {
    val serviceClass = AirComposerSettings::class.java
    ApplicationManager.getApplication().getService(serviceClass)
    ?: throw RuntimeException(
      "Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader}, client=${ClientId.currentOrNull})"
    )
  },
) : SessionPromptAiSourceAccountDetailsService {
  // The lookup runs once, so a missing service fails at construction rather than on first read or
  // write.
  private val settings = settingsLookup()

  override val visible: StateFlow<Boolean> =
    settings.stateFlow.mapState(::showsAiSourceAccountDetailsValue)

  override fun setVisible(visible: Boolean) {
    settings.showsAiSourceAccountDetails = visible
  }
}
