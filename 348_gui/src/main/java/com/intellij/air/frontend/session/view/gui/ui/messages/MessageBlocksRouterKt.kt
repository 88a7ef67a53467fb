/*
 * Compares two route lists by shape: they must have equal length and pairwise equal keys, and
 * Working routes must also have matching details, checked recursively.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

internal fun hasSameRouteStructure(
  routes: List<MessageBlockRoute>,
  other: List<MessageBlockRoute>,
): Boolean {
  return routes.size == other.size && routes.indices.all { index -> hasSameRouteStructure(routes[index], other[index]) }
}

private fun hasSameRouteStructure(route: MessageBlockRoute, other: MessageBlockRoute): Boolean {
  if (route.key != other.key) return false

  return when (route) {
    is MessageBlockRoute.Working -> {
      // A Working route matches only another Working route, and their nested details are compared
      // with the list overload.
      other is MessageBlockRoute.Working && hasSameRouteStructure(route.details, other.details)
    }
    else -> true
  }
}
