/*
 * Chooses how chat link targets are shown. The diff-entries setting supplies a default view, file
 * names map to a ChatFileKind by extension, and a nullable ChatTargetView is translated to an
 * AirViewChoice, with null meaning the preferred view.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.core.navigation.AirViewChoice
import com.intellij.air.frontend.session.view.gui.ui.settings.AirDiffEntriesViewMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.shared.session.view.gui.THREAD_GUI_AUDIO_EXTENSIONS
import com.intellij.air.shared.session.view.gui.THREAD_GUI_VIDEO_EXTENSIONS

import java.util.Locale

private val MARKDOWN_EXTENSIONS = setOf("md", "markdown")
private val HTML_EXTENSIONS = setOf("html", "htm", "xhtml")

fun preferredDiffEntryView(): ChatTargetView =
  when (AirThreadGuiSettings.instance.diffEntriesViewMode) {
    AirDiffEntriesViewMode.DIFF_VIEWER -> ChatTargetView.RENDERED
    AirDiffEntriesViewMode.SOURCE -> ChatTargetView.SOURCE
  }

/**
 * Opens this entry as a diff viewer or source file. `null` carries no choice and defers to
 * [preferredDiffEntryView], which reads the diff entries view-mode setting.
 */
fun ChatDiffEntry.show(view: ChatTargetView?, openFile: () -> Unit) {
  when (view ?: preferredDiffEntryView()) {
    // A rendered request opens the file instead when the entry cannot show a diff.
    ChatTargetView.RENDERED -> if (canShowDiff) showDiff(openFile) else openFile()
    ChatTargetView.SOURCE -> openFile()
  }
}

fun chatFileKindOf(fileName: String): ChatFileKind {
  // The empty default means a name without a dot has no extension and so becomes PLAIN; 'Notes.MD'
  // gives 'md' and MARKDOWN, while 'a.tar.gz' gives 'gz'.
  val extension = fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)
  return when {
    extension in MARKDOWN_EXTENSIONS -> ChatFileKind.MARKDOWN
    extension in HTML_EXTENSIONS -> ChatFileKind.LOCAL_HTML
    // Video and audio extensions share the single MEDIA kind.
    extension in THREAD_GUI_VIDEO_EXTENSIONS || extension in THREAD_GUI_AUDIO_EXTENSIONS -> ChatFileKind.MEDIA
    else -> ChatFileKind.PLAIN
  }
}

fun ChatTargetView?.viewChoice(): AirViewChoice =
  when (this) {
    null -> AirViewChoice.PREFERRED
    ChatTargetView.SOURCE -> AirViewChoice.SOURCE
    ChatTargetView.RENDERED -> AirViewChoice.RENDERED
  }
