/*
 * Pushes a matplotlib style into a Python notebook's running kernel when the editor color scheme
 * changes or a theme is first set up. Both entry points go through one private method. It fills a
 * bundled Python template with the style name and a bundled styles config text. The result is
 * submitted as a silent, high-priority task on that notebook's execution queue.
 * composePythonStyleName is public and takes the style name from the IDE scheme or the current
 * Look and Feel when the style is synced with the IDE.
 */
package com.intellij.jupyter.py.editor.colorThemes

import com.intellij.ide.ui.LafManager
import com.intellij.jupyter.core.editor.settings.JupyterSettings
import com.intellij.jupyter.core.executor.JupyterExecutionManager
import com.intellij.jupyter.core.executor.submitSilentTask
import com.intellij.jupyter.core.jupyter.JupyterBundle
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterTaskPriority
import com.intellij.jupyter.core.jupyter.connections.execution.core.JupyterNotebookSession
import com.intellij.jupyter.core.jupyter.editor.outputs.colorThemes.JupyterThemeChangedListener
import com.intellij.jupyter.core.jupyter.editor.outputs.colorThemes.palettes.JupyterMatplotlibStyle
import com.intellij.jupyter.core.jupyter.helper.getNotebookFileOrNull
import com.intellij.jupyter.py.helper.isPyNotebook
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.EditorColorsScheme
import kotlin.time.Duration.Companion.seconds

class PythonThemeChangedListener : JupyterThemeChangedListener {
  override suspend fun colorSchemeChanged(editor: Editor,
                                          session: JupyterNotebookSession?,
                                          newColorScheme: EditorColorsScheme?) {
    applyColorSchemeToKernel(editor, session, newColorScheme)
  }

  override suspend fun setupTheme(editor: Editor, session: JupyterNotebookSession?) {
    // Passing null makes a synced style take its name from the current UI Look and Feel, not from
    // a scheme.
    applyColorSchemeToKernel(editor, session, null)
  }

  private suspend fun applyColorSchemeToKernel(editor: Editor,
                                               session: JupyterNotebookSession?,
                                               newColorScheme: EditorColorsScheme?) {
    // Any missing piece ends the call quietly: no session, no project, no notebook file, or a
    // notebook that is not Python.
    session ?: return
    val project = editor.project ?: return
    val notebookFile = editor.getNotebookFileOrNull() ?: return

    if (!notebookFile.isPyNotebook()) return

    val themeName = composePythonStyleName(JupyterSettings.getInstance().matplotlibStyle, newColorScheme)
    // Both resources are read again on every call; the !! throws a NullPointerException if a
    // resource is not found next to this class.
    val textTemplate = runReadAction {
      javaClass.getResource("jetbrains_matplotlib_style_updater.py")!!.readText()
    }
    val matplotlibStylesConfigDict = runReadAction {
      javaClass.getResource("matplotlib_styles_configs.txt")!!.readText()
    }

    // The style name is inserted into a Python string literal, so quotes and backslashes are escaped
    val escapedThemeName = themeName.replace("\\", "\\\\").replace("\"", "\\\"")
    // The placeholders are replaced literally. The style name is wrapped in double quotes, but the
    // config text is inserted exactly as read.
    val codeToExec = textTemplate
      .replace("{{STYLE_NAME}}", "\"$escapedThemeName\"")
      .replace("{{MATPLOTLIB_STYLES_CONFIGS}}", matplotlibStylesConfigDict)

    val executionQueue = JupyterExecutionManager.getInstance(project, notebookFile)
    // The task runs silently at HIGH priority with a 15-second limit; the bundle message is only
    // its progress title.
    executionQueue.submitSilentTask(codeToExec,
                                    JupyterTaskPriority.HIGH,
                                    15.seconds,
                                    JupyterBundle.message("task.theme.change.progress.title"))
  }

  /**
   * For example, a synced style with a scheme named "My Theme" gives "Synced_with_My_Theme". A
   * fixed style uses its displayName with spaces turned into underscores.
   */
  fun composePythonStyleName(selectedMatplotlibStyle: JupyterMatplotlibStyle, newColorScheme: EditorColorsScheme?): String {
    val themeName = if (selectedMatplotlibStyle == JupyterMatplotlibStyle.SYNCED_WITH_IDE_THEME) {
      // The scheme's own name wins; the Look and Feel name is used only when no scheme is passed.
      val ideThemeName = newColorScheme?.name ?: LafManager.getInstance().currentUIThemeLookAndFeel.name
      "Synced_with_${formatThemeName(ideThemeName)}"
    }
    else {
      formatThemeName(selectedMatplotlibStyle.displayName)
    }
    return themeName
  }

  /**
   * Only spaces are replaced; any other character stays and is escaped later, before it goes into
   * the Python literal.
   */
  private fun formatThemeName(name: String): String {
    return name.replace(" ", "_")
  }
}
