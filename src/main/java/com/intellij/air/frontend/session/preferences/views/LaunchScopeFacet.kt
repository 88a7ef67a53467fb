/*
 * Two-value enum that distinguishes an environment facet from an agent facet, marked for internal
 * use.
 */
package com.intellij.air.frontend.session.preferences.views

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class LaunchScopeFacet {
  ENVIRONMENT,
  AGENT,
}
