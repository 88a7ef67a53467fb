package com.intellij.air.frontend.session.view.gui

/**
 * Thread GUI semantic registry keys.
 */
const val THREAD_GUI_SEMANTIC_ID: String = "air.thread.gui.semantic.id"
/**
 * Shares the air.thread.gui prefix with the semantic id key.
 */
const val THREAD_GUI_ELICITATION_CARD: String = "air.thread.gui.elicitation.card"
