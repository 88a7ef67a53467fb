/*
 * Declares the resource bundle name as a private file-level constant.
 */
package com.intellij.air.frontend.genui.swing

private const val BUNDLE_NAME: String = "messages.GenUiSwingBundle"
