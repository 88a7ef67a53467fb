/*
 * Supplies a diagnostics tab titled "Native Servers" the same way: init builds one
 * NativeServerWindow and returns it as the Disposable, and createTabView reuses its component.
 */
package com.intellij.ml.inline.completion.impl.diagnostic.ui.server

import com.intellij.ml.diagnostics.ui.DiagnosticsTabProvider
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.content.ContentFactory

import javax.swing.JComponent

internal class NativeServerTabProvider : DiagnosticsTabProvider {
    /**
     * Must be set by init before createTabView runs; a repeated init replaces the window, so later
     * views show the newest one.
     */
    private lateinit var tab: NativeServerWindow

    override fun getTitle(): String = "Native Servers"

    override fun init(toolWindow: ToolWindow): Disposable {
        tab = NativeServerWindow()
        return tab
    }

    override fun createTabView(contentFactory: ContentFactory, project: Project, toolWindow: ToolWindow): JComponent {
        return tab.component
    }
}
