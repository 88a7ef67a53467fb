@file:JvmName("MessageFactActionKt")

package com.intellij.air.frontend.session.view.gui.ui.actions

/**
 * Horizontal padding around the fact label.
 */
internal const val FACT_LABEL_HORIZONTAL_INSET: Int = 4
