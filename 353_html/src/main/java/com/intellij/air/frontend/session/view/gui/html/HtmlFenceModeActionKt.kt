/*
 * Maps each fence display mode to its toolbar label and icon. Neither `when` has an else branch,
 * so a new mode needs a branch in both before it compiles.
 */
@file:JvmName("HtmlFenceModeActionKt")

package com.intellij.air.frontend.session.view.gui.html

import com.intellij.icons.AllIcons

import javax.swing.Icon

import org.jetbrains.annotations.Nls

internal fun textOf(mode: HtmlFenceMode): @Nls String {
  return when (mode) {
    HtmlFenceMode.PREVIEW -> ThreadGuiHtmlBundle.message("html.render.fence.preview")
    HtmlFenceMode.CODE -> ThreadGuiHtmlBundle.message("html.render.fence.code")
  }
}

internal fun iconOf(mode: HtmlFenceMode): Icon {
  return when (mode) {
    HtmlFenceMode.PREVIEW -> AllIcons.General.LayoutPreviewOnly
    HtmlFenceMode.CODE -> AllIcons.General.LayoutEditorOnly
  }
}
