/*
 * Defines a file-private TagButton subclass that adds nothing beyond its constructor.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.execution.ui.TagButton

import java.util.function.Consumer

private class ContextChipTagButton(
  text: String,
  action: Consumer<Any>,
) : TagButton(text, action)
