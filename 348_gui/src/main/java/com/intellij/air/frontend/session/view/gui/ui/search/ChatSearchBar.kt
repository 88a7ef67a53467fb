/*
 * Builds the in-chat search bar: a rounded panel holding a search text area and a toolbar of
 * status, previous, next and close actions. Each edit of the text goes to a ChatSearchSession over
 * the messages column. The session reports a State back through updateStatus, which stores it in
 * searchState and refreshes the toolbar, and each action's update then reads that field.
 * Navigation and close are bound to keys both on the text area and on the caller's shortcut
 * component. The session is a disposable child of the bar, while closing only calls onClose and
 * leaves removal to the owner.
 */
package com.intellij.air.frontend.session.view.gui.ui.search

import com.intellij.air.frontend.session.view.gui.ui.actions.DumbAwareDefaultActionGroup
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.find.SearchTextArea
import com.intellij.icons.AllIcons
import com.intellij.ide.ui.laf.darcula.DarculaNewUIUtil
import com.intellij.ide.ui.laf.darcula.DarculaUIUtil
import com.intellij.ide.ui.laf.darcula.ui.DarculaTextBorder
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.AnActionWrapper
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.CompositeShortcutSet
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.IdeActions
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.Disposer
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.JBColor
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.NamedColorUtil
import com.intellij.util.ui.UIUtil

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.awt.Graphics
import java.awt.Insets
import java.awt.Rectangle
import java.awt.event.KeyEvent

import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JTextArea
import javax.swing.KeyStroke
import javax.swing.SwingConstants
import javax.swing.event.DocumentEvent

/**
 * In ChatSearchBarManager, shortcutComponent is the chat panel, and onClose removes the bar from
 * it and disposes it.
 */
class ChatSearchBar(
    messagesColumn: Container,
    private val shortcutComponent: JComponent,
    private val onClose: () -> Unit,
) : BackgroundRoundedPanel(JBUI.scale(12), BorderLayout()), Disposable {
    /**
     * Declared before toolbar because createToolbar runs the action init blocks, which register
     * shortcuts on textArea; if textArea came later it would still be null at that point.
     */
    private val textArea = JTextArea()
    private val searchTextArea = SearchTextArea(textArea, true)
    /**
     * Last state reported by the session, starting as an empty query with currentIndex -1 and no
     * matches; action updates read this field rather than the session.
     */
    private var searchState = ChatSearchSession.State(query = "", currentIndex = -1, totalMatches = 0)
    private val toolbar = createToolbar()
    /**
     * Created after toolbar because its callback calls updateStatus, which uses toolbar.
     */
    private val session = ChatSearchSession(messagesColumn) { state -> updateStatus(state) }

    init {
        // Disposing the bar with Disposer therefore disposes the session too.
        Disposer.register(this, session)

        // Search field background, falling back to the IDE background on themes without it.
        background = JBColor.namedColor("Editor.SearchField.background", JBColor.background())
        border = RoundBorder()
        updateTextAreaBorder(searchTextArea)

        add(searchTextArea, BorderLayout.CENTER)
        add(toolbar.component.apply { isOpaque = false }, BorderLayout.EAST)

        textArea.document.addDocumentListener(object : DocumentAdapter() {
            override fun textChanged(e: DocumentEvent) {
                // Sends the whole text on every edit, so deleting the last character passes an
                // empty query.
                session.setQuery(textArea.text.orEmpty())
            }
        })

        // Show the initial empty status.
        updateStatus(ChatSearchSession.State(query = "", currentIndex = -1, totalMatches = 0))
    }

    /**
     * Search field border with 3px insets; fills the text field background in bright themes and
     * paints the focus ring unless the component disables it.
     */
    private fun updateTextAreaBorder(component: JComponent) {
        component.border = object : DarculaTextBorder() {
            override fun getBorderInsets(c: Component): Insets {
                // Reserves 3 scaled pixels on every side for the painted border.
                return JBInsets.addInsets(JBUI.insets(3)).asUIResource()
            }

            override fun paintBorder(c: Component, g: Graphics, x: Int, y: Int, w: Int, h: Int) {
                val r = Rectangle(x, y, w, h)
                // Paints inside the same 3-pixel margin, e.g. a 200x30 area at (0,0) becomes
                // 194x24 at (3,3) at scale 1.
                JBInsets.removeFrom(r, JBInsets(3))
                // For the SearchTextArea wrapper, focus and the client property come from its
                // inner text area, which is the part that takes focus.
                val component = if (c is SearchTextArea) c.textArea else c as JComponent
                UIUtil.useSafely(g) { g2 ->
                    val arc = DarculaUIUtil.COMPONENT_ARC.float
                    if (JBColor.isBright()) {
                        // force uses normal TextField background color, not SearchTextArea one
                        DarculaNewUIUtil.fillInsideComponentBorder(
                            g2, r, UIUtil.getTextFieldBackground(), arc
                        )
                    }
                    // The ring is skipped only when the property is exactly true; if it is absent
                    // it is painted, lit while the component has focus.
                    if (component.getClientProperty("JTextField.Search.noBorderRing") != true) {
                        DarculaNewUIUtil.paintComponentBorder(
                            g2, r, null, component.hasFocus(), true, DarculaUIUtil.BW.get(), arc
                        )
                    }
                }
            }
        }
    }

    fun requestFocusInSearchField() {
        textArea.requestFocusInWindow()
        // Selecting all lets typing replace the old query when an already open bar is refocused.
        textArea.selectAll()
    }

    override fun dispose() {
    }

    private fun close() {
        onClose()
    }

    private fun createToolbar(): ActionToolbarImpl {
        val group = DumbAwareDefaultActionGroup().apply {
            add(StatusTextAction())
            add(PreviousOccurrenceAction())
            add(NextOccurrenceAction())
            add(CloseSearchAction())
        }
        // The cast gives access to setReservePlaceAutoPopupIcon, and the target component makes
        // action events come from the bar.
        return (ActionManager.getInstance().createActionToolbar(TOOLBAR_PLACE, group, true) as ActionToolbarImpl).apply {
            targetComponent = this@ChatSearchBar
            setReservePlaceAutoPopupIcon(false)
        }
    }

    private inner class CloseSearchAction : DumbAwareAction(
        ThreadGuiInterfaceBundle.message("chat.search.close.tooltip"),
        null,
        AllIcons.Actions.Close,
    ) {
        init {
            // Escape closes the bar from anywhere in shortcutComponent until the bar is disposed.
            registerCustomShortcutSet(CommonShortcuts.ESCAPE, shortcutComponent, this@ChatSearchBar)
            // This overload reuses the set assigned by the call above, so Escape also works in the
            // text area; the two calls must stay in this order.
            registerCustomShortcutSet(textArea, this@ChatSearchBar)
        }

        override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

        override fun actionPerformed(e: AnActionEvent) = close()
    }

    private inner class PreviousOccurrenceAction : DumbAwareAction(
        ThreadGuiInterfaceBundle.message("chat.search.previous.tooltip"),
        null,
        AllIcons.Actions.PreviousOccurence,
    ) {
        init {
            val findShortcuts = ActionManager.getInstance().getAction(IdeActions.ACTION_FIND_PREVIOUS).shortcutSet
            // Registered through a wrapper so that shortcutComponent gets only the Find Previous
            // keys while the action's own set becomes the larger one below.
            AnActionWrapper(this).registerCustomShortcutSet(findShortcuts, shortcutComponent, this@ChatSearchBar)

            // Inside the text field, the caret-up keys and Shift+Enter also step back.
            val editorShortcuts = CompositeShortcutSet(
                findShortcuts,
                ActionManager.getInstance().getAction(IdeActions.ACTION_EDITOR_MOVE_CARET_UP).shortcutSet,
                CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK)),
            )
            registerCustomShortcutSet(editorShortcuts, textArea, this@ChatSearchBar)
        }

        override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

        override fun actionPerformed(e: AnActionEvent) = session.goToPrevious()

        override fun update(e: AnActionEvent) {
            // Disabled while there are no matches, which includes an empty query.
            e.presentation.isEnabled = searchState.totalMatches > 0
        }
    }

    private inner class NextOccurrenceAction : DumbAwareAction(
        ThreadGuiInterfaceBundle.message("chat.search.next.tooltip"),
        null,
        AllIcons.Actions.NextOccurence,
    ) {
        init {
            val findShortcuts = ActionManager.getInstance().getAction(IdeActions.ACTION_FIND_NEXT).shortcutSet
            // Wrapped for the same reason as in PreviousOccurrenceAction: shortcutComponent gets
            // only the Find Next keys.
            AnActionWrapper(this).registerCustomShortcutSet(findShortcuts, shortcutComponent, this@ChatSearchBar)

            // Inside the text field, the caret-down keys and plain Enter move forward.
            val editorShortcuts = CompositeShortcutSet(
                findShortcuts,
                ActionManager.getInstance().getAction(IdeActions.ACTION_EDITOR_MOVE_CARET_DOWN).shortcutSet,
                CommonShortcuts.ENTER,
            )
            registerCustomShortcutSet(editorShortcuts, textArea, this@ChatSearchBar)
        }

        override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

        override fun actionPerformed(e: AnActionEvent) = session.goToNext()

        override fun update(e: AnActionEvent) {
            e.presentation.isEnabled = searchState.totalMatches > 0
        }
    }

    private inner class StatusTextAction : DumbAwareAction(), CustomComponentAction {
        override fun update(e: AnActionEvent) {
            // Returns without a change until the toolbar has created the label for this
            // presentation.
            val label = e.presentation.getClientProperty(CustomComponentAction.COMPONENT_KEY) as? JLabel ?: return
            val state = searchState
            label.text = statusTextFor(state)
            // Red only for a non-empty query with no matches; an empty query keeps the normal
            // color.
            label.foreground = if (state.query.isNotEmpty() && state.totalMatches <= 0) {
                NamedColorUtil.getErrorForeground()
            } else {
                UIUtil.getLabelForeground()
            }
        }

        /**
         * On the EDT because update writes to a Swing label.
         */
        override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

        override fun actionPerformed(e: AnActionEvent) {}

        override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
            return JLabel().apply {
                text = ""
                isEnabled = false
                horizontalAlignment = SwingConstants.CENTER
                font = UIUtil.getLabelFont(UIUtil.FontSize.SMALL)
            }
        }
    }

    /**
     * An empty query gives empty text, and currentIndex is zero-based, so index 2 of 7 matches is
     * passed as 3 and 7.
     */
    private fun statusTextFor(state: ChatSearchSession.State): String {
        return when {
            state.query.isEmpty() -> ""
            state.totalMatches == 0 -> ThreadGuiInterfaceBundle.message("chat.search.no.matches")
            else -> ThreadGuiInterfaceBundle.message("chat.search.matches.count", state.currentIndex + 1, state.totalMatches)
        }
    }

    private fun updateStatus(state: ChatSearchSession.State) {
        searchState = state
        // Stored before the refresh because the refresh runs later and the action updates read
        // searchState.
        toolbar.updateActionsAsync()
    }

    companion object {
        private const val TOOLBAR_PLACE = "AIChatSearchBar"
    }
}
