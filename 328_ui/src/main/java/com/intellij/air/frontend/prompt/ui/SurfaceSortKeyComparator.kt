/*
 * Orders launch routes by the UI sort key of their interaction surface id, so routes with equal
 * keys compare as equal.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.agentThreadInteractionSurfaceUiSortKey
import com.intellij.air.shared.session.AgentLaunchRoute

internal class SurfaceSortKeyComparator : Comparator<AgentLaunchRoute> {
  /**
   * compareValues sorts a null key before any non-null key.
   */
  override fun compare(a: AgentLaunchRoute, b: AgentLaunchRoute): Int =
    compareValues(
      a.interactionSurfaceId.agentThreadInteractionSurfaceUiSortKey(),
      b.interactionSurfaceId.agentThreadInteractionSurfaceUiSortKey(),
    )
}
