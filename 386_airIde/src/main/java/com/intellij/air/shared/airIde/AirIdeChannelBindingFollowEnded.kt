package com.intellij.air.shared.airIde

/**
 * Whether the mirror [state] has ended.
 */
internal fun followEnded(state: AirIdeMirrorState): Boolean = when (state) {
  is AirIdeMirrorState.Read -> false
  // Stale is not an end. Only Ended stops following.
  AirIdeMirrorState.Stale -> false
  is AirIdeMirrorState.Ended -> true
}
