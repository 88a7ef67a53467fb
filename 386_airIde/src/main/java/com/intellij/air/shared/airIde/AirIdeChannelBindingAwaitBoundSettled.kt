package com.intellij.air.shared.airIde

/**
 * Whether [state] is a settled bind outcome: bound or ended.
 */
internal fun awaitBoundSettled(state: AirIdeBindingState): Boolean = when (state) {
  is AirIdeBindingState.Bound -> true
  is AirIdeBindingState.Ended -> true
  // Only Binding is unsettled. Bound and Ended are both final outcomes.
  AirIdeBindingState.Binding -> false
}
