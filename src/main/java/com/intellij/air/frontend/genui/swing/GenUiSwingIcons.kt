/*
 * Declares one private padding constant, set to 4.
 */
package com.intellij.air.frontend.genui.swing

private const val PADDING = 4
