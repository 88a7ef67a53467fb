/*
 * Which form of a chat target to show: rendered or source.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

enum class ChatTargetView {
  RENDERED,
  SOURCE,
}
