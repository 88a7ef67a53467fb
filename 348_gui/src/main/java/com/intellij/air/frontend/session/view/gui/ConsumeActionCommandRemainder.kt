/*
 * Puts text back only if the input still equals remainingText, bypassing command consumption.
 */
package com.intellij.air.frontend.session.view.gui

private fun ThreadGuiThreadScreen.restoreInputText(remainingText: String, text: String) {
  if (inputArea.text == remainingText) {
    setInputTextWithoutCommandConsumption(text)
  }
}
