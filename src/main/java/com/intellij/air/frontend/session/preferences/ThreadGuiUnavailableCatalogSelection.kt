/*
 * Holds a catalog selection value with an optional display name.
 */
package com.intellij.air.frontend.session.preferences

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class ThreadGuiUnavailableCatalogSelection(
  val value: String,
  val displayName: String? = null,
)
