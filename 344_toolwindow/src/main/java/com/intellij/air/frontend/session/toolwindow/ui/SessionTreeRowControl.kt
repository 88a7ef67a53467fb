/*
 * Forwards every Control call to the wrapped chevron and adds the row's indent level and top
 * inset.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.ui.tree.ui.Control

private class SessionTreeRowControl(
  private val chevron: Control,
  @JvmField val indentLevel: Int,
  @JvmField val topInset: Int,
) : Control by chevron
