/*
 * Renders an AgentSessionConfirmation as a bordered panel with one numbered row per action, and
 * turns mouse and keyboard input into at most one call to an action's perform. Rows report focus
 * through select and activation through perform. Up, Down, Enter and Escape bindings on the panel
 * reach the same methods through dispatchActiveKey. selectedIndex, responseSent and disposed are
 * shared by all of these paths, and once an action has run or dispose was called, further
 * selection and performing are ignored.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.elicitation.elicitationTextLines
import com.intellij.air.frontend.session.view.gui.ui.prompt.selection.AirNumberSelectionMarker
import com.intellij.air.frontend.session.view.gui.ui.prompt.selection.AirSelectionAccessibility
import com.intellij.air.frontend.session.view.gui.ui.prompt.selection.AirSelectionRow
import com.intellij.air.frontend.session.view.gui.ui.prompt.selection.AirSelectionRowHandler
import com.intellij.air.frontend.session.view.gui.ui.prompt.selection.AirSelectionRowState
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.thread.view.AgentSessionConfirmation
import com.intellij.air.thread.view.AgentSessionConfirmationActionRole
import com.intellij.icons.AllIcons
import com.intellij.ui.InplaceButton
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout
import java.awt.event.ActionEvent
import java.awt.event.KeyEvent

import javax.swing.AbstractAction
import javax.swing.JComponent
import javax.swing.KeyStroke
import javax.swing.SwingUtilities

/**
 * Inline confirmation prompt: a bordered panel with a title row, an optional
 * close button, optional content and a numbered list of selectable actions.
 */
internal class AgentSessionConfirmationView(
    private val model: AgentSessionConfirmation,
) {
    private var selectedIndex = 0
    /**
     * Becomes true in perform before the action runs, which limits each view to a single response.
     */
    private var responseSent = false
    private var disposed = false
    /**
     * selectedIndex is initialised before this list, so only row 0 starts selected. Each handler
     * captures its own index; for example, the third action gets marker 3, accessible label "3 …"
     * and a position message built from 3 and the action count.
     */
    private val rows = model.actions.mapIndexed { index, action ->
        val text = elicitationTextLines(action.label, action.description)
        AirSelectionRow(
            marker = AirNumberSelectionMarker(index + 1),
            content = text.component,
            accessibility = AirSelectionAccessibility(
                label = "${index + 1} ${text.accessible}",
                position = message("elicitation.card.option.position", index + 1, model.actions.size),
            ),
            state = AirSelectionRowState(index == selectedIndex),
            handler = object : AirSelectionRowHandler {
                override fun activate(row: AirSelectionRow) = perform(index)

                override fun focusGained(row: AirSelectionRow) = select(index)
            },
        )
    }
    /**
     * Index of the first REJECT action, or -1 if there is none. With -1 no close button is added,
     * and Escape does nothing because perform ignores indices outside the actions.
     */
    private val closeActionIndex = model.actions.indexOfFirst {
        it.role == AgentSessionConfirmationActionRole.REJECT
    }

    val component: JComponent

    init {
        val panel = OpaquePanel(BorderLayout()).apply {
            val insets = JBUI.insets(1)
            // The outer empty border gives margins on the left, right and bottom only, the round
            // border draws the outline, and the inner empty border pads the content by 8.
            border = JBUI.Borders.compound(
                JBUI.Borders.empty(0, 8, 8, 8),
                RoundBorder(insets = insets),
                JBUI.Borders.empty(8),
            )
            // Keep focus traversal inside the prompt.
            isFocusCycleRoot = true
        }

        val content = OpaquePanel(VerticalLayout(JBUI.scale(8)))
        content.add(OpaquePanel(BorderLayout()).apply {
            add(JBLabel(model.title), BorderLayout.CENTER)
            if (closeActionIndex >= 0) {
                add(InplaceButton(
                    message("authentication.prompt.cancel"),
                    AllIcons.Actions.Close,
                ) { perform(closeActionIndex) }.apply {
                    name = "air-session-confirmation-close"
                    setIcons(AllIcons.Actions.Close, null, AllIcons.Actions.CloseHovered)
                }, BorderLayout.EAST)
            }
        })
        // Any model content goes between the title row and the option list.
        model.content?.let(content::add)

        val options = OpaquePanel(VerticalLayout(JBUI.scale(2)))
        rows.forEach(options::add)
        content.add(options)
        panel.add(content, BorderLayout.CENTER)

        bind(panel, KeyEvent.VK_UP)
        bind(panel, KeyEvent.VK_DOWN)
        bind(panel, KeyEvent.VK_ENTER)
        bind(panel, KeyEvent.VK_ESCAPE)
        component = panel

        // This check runs only after the panel has been built, so an empty action list still
        // throws IllegalArgumentException from the constructor.
        require(model.actions.isNotEmpty()) { "A session confirmation must contain an action" }
    }

    fun requestPreferredFocus() {
        // The focus request is deferred to the event queue, so disposed is checked again when it
        // actually runs.
        SwingUtilities.invokeLater {
            if (!disposed) {
                rows.getOrNull(selectedIndex)?.requestFocusInWindow()
            }
        }
    }

    /**
     * Only sets a flag: the component stays attached, but keys, selection and perform become
     * no-ops.
     */
    fun dispose() {
        disposed = true
    }

    private fun dispatchActiveKey(keyCode: Int) {
        when (keyCode) {
            KeyEvent.VK_UP -> moveSelection(-1)
            KeyEvent.VK_DOWN -> moveSelection(1)
            KeyEvent.VK_ENTER -> perform(selectedIndex)
            KeyEvent.VK_ESCAPE -> perform(closeActionIndex)
        }
    }

    private fun moveSelection(delta: Int) {
        if (responseSent || disposed || rows.size < 2) return
        // Wraps around: with 3 rows, selectedIndex 0 and delta -1 gives (0 - 1 + 3) % 3 = 2.
        // Adding rows.size keeps the dividend non-negative, because Kotlin's % keeps the
        // dividend's sign.
        select((selectedIndex + delta + rows.size) % rows.size)
        rows[selectedIndex].requestFocusInWindow()
    }

    /**
     * Also called from focusGained, so moving focus with Tab changes the selection too. Every row
     * is updated so that exactly one shows as selected.
     */
    private fun select(index: Int) {
        if (responseSent || disposed || index !in rows.indices) return
        selectedIndex = index
        rows.forEachIndexed { rowIndex, row -> row.setSelected(rowIndex == index) }
    }

    private fun perform(index: Int) {
        if (responseSent || disposed || index !in model.actions.indices) return
        // The chosen row is highlighted and all rows are disabled before the action runs, and any
        // call that arrives while the action runs returns early.
        select(index)
        responseSent = true
        rows.forEach { it.setInteractionEnabled(false) }
        model.actions[index].perform()
    }

    private fun bind(target: JComponent, keyCode: Int) {
        val actionKey = "air.session.confirmation.$keyCode"
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the keys work while any row inside the panel
        // has focus. Modifier 0 matches only the plain key, and the key code in actionKey gives
        // each binding its own entry.
        target.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
            .put(KeyStroke.getKeyStroke(keyCode, 0), actionKey)
        target.actionMap.put(actionKey, object : AbstractAction() {
            override fun actionPerformed(event: ActionEvent) = dispatchActiveKey(keyCode)
        })
    }
}

private fun message(key: String, vararg parameters: Any): String =
    ThreadGuiInterfaceBundle.message(key, *parameters)
