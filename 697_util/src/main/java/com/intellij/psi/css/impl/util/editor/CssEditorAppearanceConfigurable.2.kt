/*
 * Adds one checkbox to the editor settings, bound to the shared WebEditorOptions instance, that
 * controls whether CSS inline color previews are drawn as backgrounds. The getter lambda reads the
 * current flag, and the setter stores the new value and then restarts code analysis in every open
 * project.
 */
package com.intellij.psi.css.impl.util.editor

import com.intellij.application.options.editor.WebEditorOptions
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.openapi.options.BeanConfigurable
import com.intellij.openapi.project.ProjectManager
import com.intellij.psi.css.CssBundle

class CssEditorAppearanceConfigurable
    : BeanConfigurable<WebEditorOptions>(WebEditorOptions.getInstance()) {
    init {
        checkBox(CssBundle.message("settings.show.css.color.preview.as.background"),
                 { instance.isShowCssInlineColorPreview() },
                 { show ->
                     instance.isShowCssInlineColorPreview = show
                     // Restart highlighting in every open project so the changed preview setting takes effect.
                     val projectManager = ProjectManager.getInstance()
                     for (project in projectManager.openProjects) {
                         // The reason string includes the project, so each restart names the
                         // project it belongs to.
                         DaemonCodeAnalyzer.getInstance(project).restart("CssEditorAppearanceConfigurable in $project")
                     }
                 })
    }
}
