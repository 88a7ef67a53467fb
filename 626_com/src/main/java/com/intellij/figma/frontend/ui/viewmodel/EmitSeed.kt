package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaDesktopMcpReachability
import kotlinx.coroutines.flow.FlowCollector

/** Pushes `seed` to the downstream collector when the reachability flow starts. */
public suspend fun FlowCollector<FigmaDesktopMcpReachability>.emitSeed(seed: FigmaDesktopMcpReachability) {
	// Suspends until the downstream collector has processed the seed.
	emit(seed)
}
