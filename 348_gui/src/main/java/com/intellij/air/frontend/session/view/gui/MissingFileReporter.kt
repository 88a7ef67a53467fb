/*
 * Forwards each reported path to the screen's reportMissingFile as a function value.
 */
package com.intellij.air.frontend.session.view.gui

private class MissingFileReporter(
  private val receiver: ThreadGuiThreadScreen,
) : (String) -> Unit {
  override fun invoke(path: String) {
    receiver.reportMissingFile(path)
  }
}
