/*
 * Maps a launch route to the source kind for persisting session preferences: backend-prestarted
 * routes give Live, and every other route gives Direct.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentSessionRuntimeStartOwner
import com.intellij.air.shared.session.runtimeStartOwner

import org.jetbrains.annotations.ApiStatus

/**
 * Turns the launch target plus live-session ownership into settings persistence source.
 */
@ApiStatus.Internal
object AirSessionPreferencesSourceResolver {

  fun resolve(route: AgentLaunchRoute): AirSessionPreferencesSourceKind {
    return when {
      // Checked first, so a cloud target yields Direct even when its runtime start owner is
      // BACKEND_PRESTART.
      isCloudLaunchTarget(route.targetId) -> AirSessionPreferencesSourceKind.Direct
      route.runtimeStartOwner == AgentSessionRuntimeStartOwner.BACKEND_PRESTART -> AirSessionPreferencesSourceKind.Live
      else -> AirSessionPreferencesSourceKind.Direct
    }
  }
}
