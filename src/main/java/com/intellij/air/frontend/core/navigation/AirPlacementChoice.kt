package com.intellij.air.frontend.core.navigation

import org.jetbrains.annotations.ApiStatus

/**
 * Where a request wants a new surface to be placed.
 */
@ApiStatus.Internal
sealed interface AirPlacementChoice {
  /** The default open area. */
  data object Preferred : AirPlacementChoice

  /** Alt-click equivalent: the other open area. */
  data object Alternate : AirPlacementChoice

  /** Ctrl-click equivalent: the main window. */
  data object MainWindow : AirPlacementChoice

  /** A tab of the declaring surface's own project frame. */
  data object ProjectFrame : AirPlacementChoice
}
