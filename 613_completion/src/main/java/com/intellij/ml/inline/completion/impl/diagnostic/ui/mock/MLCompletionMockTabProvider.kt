/*
 * Supplies a diagnostics tab titled "Completion mocks": init creates one mock window and returns
 * it as the Disposable to clean up, and createTabView later shows that same window's component.
 */
package com.intellij.ml.inline.completion.impl.diagnostic.ui.mock

import com.intellij.ml.diagnostics.ui.DiagnosticsTabProvider
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.content.ContentFactory

import javax.swing.JComponent

internal class MLCompletionMockTabProvider : DiagnosticsTabProvider {
    /**
     * Set only in init, so init must run before createTabView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tab: MLCompletionMockWindow

    override fun getTitle(): String = "Completion mocks"

    override fun init(toolWindow: ToolWindow): Disposable {
        tab = MLCompletionMockWindow()
        return tab
    }

    override fun createTabView(contentFactory: ContentFactory, project: Project, toolWindow: ToolWindow): JComponent {
        return tab.component
    }
}
