/*
 * Sends every session-metadata value to the results bar and never returns normally.
 */
package com.intellij.air.frontend.session.view.gui

private suspend fun ThreadGuiThreadScreen.observeSessionMetadata(): Nothing {
  viewModel.metadata.collect(MetadataResultsBarUpdater(this@observeSessionMetadata))
}
