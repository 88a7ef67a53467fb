/*
 * Defines string keys under one shared semantic prefix for the thread GUI. It also adds a helper
 * that decides whether a component is really shown inside a given root by walking its parent
 * chain.
 */
package com.intellij.air.frontend.session.view.gui

import java.awt.Component

internal const val THREAD_GUI_SEMANTIC_KIND = "air.thread.gui.semantic.kind"
internal const val THREAD_GUI_SEMANTIC_ROLE = "air.thread.gui.semantic.role"
internal const val THREAD_GUI_SEMANTIC_TYPE = "air.thread.gui.semantic.type"
internal const val THREAD_GUI_SEMANTIC_STATUS = "air.thread.gui.semantic.status"
internal const val THREAD_GUI_SEMANTIC_TEXT = "air.thread.gui.semantic.text"
internal const val THREAD_GUI_SEMANTIC_REQUEST_ID = "air.thread.gui.semantic.request.id"
internal const val THREAD_GUI_SEMANTIC_ACTION_ID = "air.thread.gui.semantic.action.id"
internal const val THREAD_GUI_SEMANTIC_READY = "air.thread.gui.semantic.ready"
internal const val THREAD_GUI_SEMANTIC_PLAN_STEPS = "air.thread.gui.semantic.plan.steps"
internal const val THREAD_GUI_SEMANTIC_CHANGED_FILES = "air.thread.gui.semantic.changed.files"

/**
 * Walks from this component up through its parents. Any hidden one gives false, reaching root
 * gives true, and running out of parents without meeting root gives false. Root's own visibility
 * is checked first, so a hidden root also gives false.
 */
internal fun Component.isVisibleIn(root: Component): Boolean {
  var current: Component? = this
  while (current != null) {
    if (!current.isVisible) return false
    if (current === root) return true
    current = current.parent
  }
  return false
}
