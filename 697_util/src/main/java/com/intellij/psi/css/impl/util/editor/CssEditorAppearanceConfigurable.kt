/*
 * Adds a settings checkbox for showing CSS inline color previews as backgrounds, keeping the
 * choice in the shared web editor options and restarting code analysis in each open project when
 * it changes.
 */
package com.intellij.psi.css.impl.util.editor

import com.intellij.application.options.editor.WebEditorOptions
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.openapi.options.BeanConfigurable
import com.intellij.openapi.project.ProjectManager
import com.intellij.psi.css.CssBundle

class CssEditorAppearanceConfigurable : BeanConfigurable<WebEditorOptions>(WebEditorOptions.getInstance()) {
  init {
    val webEditorOptions = instance
    checkBox(CssBundle.message("settings.show.css.color.preview.as.background"),
             { webEditorOptions.isShowCssInlineColorPreview },
             {
               instance.isShowCssInlineColorPreview = it
               val projectManager = ProjectManager.getInstance()
               for (project in projectManager.openProjects) {
                 // Restarting re-runs highlighting passes, so files already open pick up the new
                 // preview setting.
                 DaemonCodeAnalyzer.getInstance(project).restart("CssEditorAppearanceConfigurable in $project")
               }
             })
  }
}
