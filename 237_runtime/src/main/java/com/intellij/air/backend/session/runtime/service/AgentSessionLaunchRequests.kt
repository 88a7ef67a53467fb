/*
 * Maps a prompt launch request to its presentation: background requests stay in the background,
 * and all others open and take focus.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentPromptLaunchRequest

internal fun AgentPromptLaunchRequest.launchPresentation(): NewSessionLaunchPresentation {
  return if (background) NewSessionLaunchPresentation.BACKGROUND else NewSessionLaunchPresentation.OPEN_AND_FOCUS
}
