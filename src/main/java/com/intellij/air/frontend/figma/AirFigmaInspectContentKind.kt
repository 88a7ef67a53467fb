package com.intellij.air.frontend.figma

/**
 * What a Figma inspect attachment carries: [CODE], [COLOR], or [ALL] for a whole-bundle snapshot.
 */
enum class AirFigmaInspectContentKind { CODE, COLOR, ALL }
