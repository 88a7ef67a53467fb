/*
 * Two footer tones; the view shows INFO messages plainly and ERROR ones through the strip's error
 * display.
 */
package com.intellij.air.frontend.prompt.ui

enum class AgentPromptFooterTone {
  INFO,
  ERROR,
}
