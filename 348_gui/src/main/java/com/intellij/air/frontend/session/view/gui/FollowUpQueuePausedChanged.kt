/*
 * Forwards the paused flag to the follow-up queue, returning setPaused's result.
 */
package com.intellij.air.frontend.session.view.gui

private suspend fun ThreadGuiThreadScreen.pausedChanged(paused: Boolean): Boolean =
  followUpQueueViewModel.setPaused(paused)
