package com.intellij.air.frontend.genui.swing

import com.intellij.air.frontend.genui.GenUiChanges

/**
 * Builds a suspending function that turns a changes source into changes, using the renderer's
 * listener each time it runs.
 */
private fun changesLambda(renderer: GenUiSwingRenderer): suspend (GenUiChangesSource) -> GenUiChanges =
    { source -> changesOf(renderer.listener, source) }
