/*
 * Decides how a chat diff entry is shown, from an explicit view or the settings default, and
 * classifies file names by extension.
 */
@file:JvmName("ChatTargetViewKt")

package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.settings.AirDiffEntriesViewMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings

fun preferredDiffEntryView(): ChatTargetView = when (AirThreadGuiSettings.getInstance().diffEntriesViewMode) {
  AirDiffEntriesViewMode.DIFF_VIEWER -> ChatTargetView.RENDERED
  AirDiffEntriesViewMode.SOURCE -> ChatTargetView.SOURCE
}

fun ChatDiffEntry.show(
  view: ChatTargetView?,
  openFile: () -> Unit,
) {
  // An explicit view overrides the setting, and RENDERED still falls back to opening the file when
  // no diff can be shown.
  if ((view ?: preferredDiffEntryView()) == ChatTargetView.RENDERED && canShowDiff) {
    showDiff()
  }
  else {
    openFile()
  }
}

/**
 * Lowercases the text after the last dot, so "Notes.MD" is MARKDOWN and a name without a dot is
 * PLAIN.
 */
fun chatFileKindOf(fileName: String): ChatFileKind = when (fileName.substringAfterLast('.', "").lowercase()) {
  in MARKDOWN_EXTENSIONS -> ChatFileKind.MARKDOWN
  in HTML_EXTENSIONS -> ChatFileKind.LOCAL_HTML
  else -> ChatFileKind.PLAIN
}

private val MARKDOWN_EXTENSIONS = setOf("md", "markdown")

private val HTML_EXTENSIONS = setOf("html", "htm", "xhtml")
