/*
 * Creates the chat search bar on demand at the top of the chat panel and removes it again. The
 * Find shortcut on the chat panel or the prompt opens a bar, or refocuses the one already open, so
 * at most one exists, tracked in searchBar. Closing removes and disposes the bar, then returns
 * focus to the prompt.
 */
package com.intellij.air.frontend.session.view.gui.ui.search

import com.intellij.air.frontend.session.view.gui.ui.util.horizontallyCenteredWithMaxWidth
import com.intellij.air.frontend.session.view.gui.ui.util.removeBorderLayoutComponent
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.Disposer

import java.awt.BorderLayout
import java.awt.Container

import javax.swing.JComponent

/** Owns the search bar of one chat panel. */
internal class ChatSearchBarManager(
    private val chatPanel: JComponent,
    private val chatMessagesPanel: Container,
    private val contentWidth: () -> Int,
    private val parentDisposable: Disposable,
    private val promptComponent: JComponent,
) {
    private var searchBar: ChatSearchBar? = null

    init {
        val openSearchAction = DumbAwareAction.create { openSearch() }
        for (component in listOf(chatPanel, promptComponent)) {
            openSearchAction.registerCustomShortcutSet(CommonShortcuts.getFind(), component, parentDisposable)
        }
    }

    fun openSearch() {
        val existingSearchBar = searchBar
        if (existingSearchBar != null) {
            existingSearchBar.requestFocusInSearchField()
            return
        }

        val bar = ChatSearchBar(chatMessagesPanel, chatPanel) { closeSearch() }
        // If the bar is never closed, disposing the parent still disposes it.
        Disposer.register(parentDisposable, bar)
        chatPanel.add(horizontallyCenteredWithMaxWidth(bar, contentWidth), BorderLayout.NORTH)
        // Needed because the panel is already laid out when the bar is added.
        chatPanel.revalidate()
        chatPanel.repaint()
        searchBar = bar
        bar.requestFocusInSearchField()
    }

    private fun closeSearch() {
        val bar = searchBar ?: return
        // Cleared first so a repeated close returns early and the next open builds a new bar.
        searchBar = null
        removeBorderLayoutComponent(chatPanel, BorderLayout.NORTH)
        Disposer.dispose(bar)
        promptComponent.requestFocusInWindow()
    }
}
