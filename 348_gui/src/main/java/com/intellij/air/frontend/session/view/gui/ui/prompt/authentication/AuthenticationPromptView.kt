package com.intellij.air.frontend.session.view.gui.ui.prompt.authentication

import com.intellij.air.frontend.llm.api.AirAgentSubscriptionBlockedText
import com.intellij.air.frontend.prompt.ui.AgentAuthenticationOptionAccessibility
import com.intellij.air.frontend.prompt.ui.AgentAuthenticationOptionPresentation
import com.intellij.air.frontend.prompt.ui.AgentAuthenticationOptionRow
import com.intellij.air.frontend.prompt.ui.AgentAuthenticationOptionsBlock
import com.intellij.air.frontend.prompt.ui.AgentAuthenticationOptionsHandler
import com.intellij.air.frontend.prompt.ui.AgentAuthenticationOptionsPanel
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.model.AuthenticationActionElement
import com.intellij.air.frontend.session.view.gui.model.AuthenticationActionOutcome
import com.intellij.air.frontend.session.view.gui.references.MarkdownFileReferenceRenderer
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.elicitation.compactMarkdownText
import com.intellij.air.frontend.session.view.gui.ui.elicitation.elicitationDescriptionLine
import com.intellij.air.frontend.session.view.gui.ui.elicitation.elicitationTextLines
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownHtmlPane
import com.intellij.air.frontend.session.view.gui.ui.prompt.AuthenticationCandidate
import com.intellij.air.frontend.session.view.gui.ui.prompt.selection.isSelectionBodyActivation
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.event.ActionEvent
import java.awt.event.KeyEvent
import javax.swing.AbstractAction
import javax.swing.JComponent
import javax.swing.KeyStroke
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.text.BadLocationException

/**
 * The authentication prompt body: a title header above the shared
 * [com.intellij.air.frontend.prompt.ui.AgentAuthenticationOptionsBlock] inside the shared
 * [com.intellij.air.frontend.prompt.ui.AgentAuthenticationOptionsPanel] frame, plus
 * back/escape navigation and a resolution callback.
 *
 * A subscription-blocked prompt with at least one agent method is a two-page wizard. The first
 * page carries Air's own rows: the terminal row, "Change provider", and the open-agents row.
 * Choosing "Change provider" swaps to the second page that lists the agent's own methods; escape
 * goes back to the first page. Otherwise the prompt is a single page listing all methods.
 *
 * The view only [select]s / [perform]s rows and switches pages; the host owns the key wiring
 * outside the view's own focus.
 *
 * A resolving action marks the response sent *before* running its callback, so the prompt
 * resolves at most once.
 */
internal class AuthenticationPromptView(
    initial: AuthenticationCandidate,
    private val onResolved: (Boolean) -> Unit = {}
) {
    private var candidate: AuthenticationCandidate = initial

    private val titleLabel: MarkdownHtmlPane = MarkdownHtmlPane().apply {
        font = JBFont.label()
        compactMarkdownText(this)
        // A subscription-blocked prompt signals a warning rather than a neutral ask: tint its
        // title with the theme's warning foreground.
        if (initial.subscriptionBlocked) {
            foreground = JBUI.CurrentTheme.Label.warningForeground()
        }
    }

    // The wizard pages, built once from the first candidate. A prompt without a subscription
    // block, or without agent methods, has just one page.
    private val pages: List<Page> = createPages(initial)
    private var pageIndex = FIRST_PAGE
    private var selectedIndex = 0
    private var responseSent = false
    private var cancelSent = false
    private var disposed = false

    // Body panel that shows one page at a time.
    private val content = OpaquePanel(BorderLayout()).apply {
        accessibleContext.accessibleName = message("authentication.prompt.methods")
        add(pages[FIRST_PAGE].optionsBlock, BorderLayout.CENTER)
    }

    /** Frame around the header and the options panel. */
    val component: JComponent = AgentAuthenticationOptionsPanel(createHeader(), content).apply { isFocusCycleRoot = true }

    init {
        installEscapeAction()
        updateTitle(displayTitle(initial))
        // Keyboard navigation only matters when a page offers a choice between two or more
        // rows; a single row has nowhere to move.
        for (page in pages) {
            // Pages with fewer than two rows get no arrow bindings; moveSelection applies the same
            // threshold.
            if (page.rows.size >= 2) {
                for (row in page.rows) {
                    installArrowNavigation(row)
                }
            }
        }
    }

    fun update(next: AuthenticationCandidate) {
        // Pages, rows and the title tint stay as built from the first candidate; only the title
        // text and the data read at action time follow next.
        candidate = next
        updateTitle(displayTitle(next))
    }

    private fun displayTitle(candidate: AuthenticationCandidate): String =
        if (candidate.subscriptionBlocked) message("authentication.prompt.subscription.blocked.title") else candidate.title

    /**
     * Moves focus onto the selected row of the current page once pending events have been
     * processed, unless the view has been disposed by then.
     */
    fun requestPreferredFocus() {
        // A page with no rows leaves focus where it is.
        val row = currentPage.rows.getOrNull(selectedIndex) ?: return
        SwingUtilities.invokeLater {
            // This is checked again when the queued call runs, because dispose may happen in
            // between.
            if (!disposed) {
                row.requestFocusInWindow()
            }
        }
    }

    /**
     * Handles a keystroke forwarded by the host while the view itself may not hold keyboard
     * focus. Returns true when a key was actually acted on.
     */
    fun dispatchActiveKey(keyCode: Int): Boolean = when (keyCode) {
        // Each recognised key reports true even when a guard inside makes the action a no-op, so
        // the host treats the key as consumed.
        KeyEvent.VK_UP -> {
            moveSelection(-1); true
        }

        KeyEvent.VK_DOWN -> {
            moveSelection(1); true
        }

        KeyEvent.VK_ENTER -> {
            perform(selectedIndex); true
        }

        KeyEvent.VK_ESCAPE -> {
            escape(); true
        }

        else -> false
    }

    /** Stops reacting to input and focus requests. Idempotent. */
    fun dispose() {
        disposed = true
    }

    private fun createHeader(): JComponent {
        val header = OpaquePanel(BorderLayout(0, JBUI.scale(HEADER_LINE_GAP)))
        header.add(createTitleLine(), BorderLayout.NORTH)

        // The description line appears only when the candidate provides blocked details.
        candidate.subscriptionBlockedDetails
            ?.let { details -> header.add(elicitationDescriptionLine(details), BorderLayout.CENTER) }
        return header
    }

    private fun createTitleLine(): JComponent {
        // Only a subscription-blocked prompt gets a leading warning icon; a normal prompt shows
        // the title alone.
        if (!candidate.subscriptionBlocked) {
            return titleLabel
        }
        val warningIcon = JBLabel(AllIcons.General.Warning)
            .apply { verticalAlignment = SwingConstants.TOP }
        warningIcon.accessibleContext.accessibleName =
            ThreadGuiBundle.message("thread.gui.failure.severity.warning")
        // The title's wrapped height is only known once this panel lays out (and changes with
        // the width), so the icon is re-aligned on every layout.
        val titleLine = object : OpaquePanel(BorderLayout(JBUI.scale(4), 0)) {
            override fun doLayout() {
                super.doLayout()
                alignIconToTitleFirstLine(warningIcon)
            }
        }
        titleLine.add(warningIcon, BorderLayout.WEST)
        titleLine.add(titleLabel, BorderLayout.CENTER)
        return titleLine
    }

    /**
     * Shifts [icon] down so it is centered on the first line of [titleLabel]'s rendered content,
     * keeping its height at least the icon's height. A no-op when no shift is needed, or when the
     * label hasn't been laid out or filled yet.
     */
    private fun alignIconToTitleFirstLine(icon: JBLabel) {
        // Before the first layout or before any text is set there is no line geometry to align
        // against.
        if (titleLabel.width <= 0 || titleLabel.document.length == 0) return
        val iconHeight = icon.icon?.iconHeight ?: return
        val firstLineRect = try {
            // The rectangle for model offset 1 supplies the first rendered line's y and height.
            titleLabel.modelToView2D(1)
        } catch (e: BadLocationException) {
            null
        } ?: return
        // The icon is centred on that line, for example y = 2, line height 20, icon 16 gives 2 +
        // (20 - 16) / 2 = 4; the fraction is truncated by toInt.
        val shift = (firstLineRect.y + (firstLineRect.height - iconHeight) / 2).toInt()
        if (shift <= 0) return
        // The top moves down by the shift while the bottom stays put, but the height never drops
        // below the icon's own height.
        icon.setBounds(icon.x, icon.y + shift, icon.width, (icon.height - shift).coerceAtLeast(iconHeight))
    }

    /**
     * Build the wizard pages. A subscription-blocked prompt with at least one agent method is
     * two-page: the first page carries Air's own rows ([MethodEntry]s pointing at the candidate's
     * terminal / open-agents methods, plus a [ChangeProviderEntry]), the second all of the agent's
     * own methods. Otherwise there is one page listing all of the candidate's methods.
     */
    private fun createPages(candidate: AuthenticationCandidate): List<Page> {
        // The agent's own rows are the candidate methods that are NOT Air's own rows.
        val agentIndices = candidate.methods.indices.filter { candidate.methods[it].id !in AIR_OWN_ROW_IDS }
        // The single-page form also lists Air's own rows among the methods, and it never contains
        // a ChangeProviderEntry.
        if (!candidate.subscriptionBlocked || agentIndices.isEmpty()) {
            return listOf(Page(candidate.methods.indices.map(::MethodEntry)))
        }

        // The order is fixed: terminal, then "Change provider", then open-agents. Either method
        // row is skipped when the candidate has no method with that id, but "Change provider" is
        // always present.
        val ownRows = buildList<RowEntry> {
            indexOfRow(candidate, "authentication-use-terminal")?.let { add(MethodEntry(it)) }
            add(ChangeProviderEntry)
            indexOfRow(candidate, "authentication-open-agents")?.let { add(MethodEntry(it)) }
        }
        return listOf(
            Page(ownRows),
            Page(agentIndices.map(::MethodEntry))
        )
    }

    private fun indexOfRow(candidate: AuthenticationCandidate, id: String): Int? =
        candidate.methods.indexOfFirst { it.id == id }.takeIf { it >= 0 }

    /** Build the presentation for one row of [entry], numbered at position [index] of [count]. */
    private fun createOption(index: Int, entry: RowEntry, count: Int): AgentAuthenticationOptionPresentation {
        val text = when (entry) {
            is MethodEntry -> candidate.methods[entry.index].let { method ->
                elicitationTextLines(method.name, method.description)
            }

            ChangeProviderEntry -> elicitationTextLines(
                AirAgentSubscriptionBlockedText.changeProviderTitle(),
                message("authentication.prompt.change.provider.description")
            )
        }
        return AgentAuthenticationOptionPresentation(
            icon = AllIcons.General.User,
            body = text.component,
            accessibility = AgentAuthenticationOptionAccessibility(
                name = text.accessible,
                position = message("elicitation.card.option.position", index + 1, count)
            ),
            selected = index == 0,
            activationIntent = { it.isSelectionBodyActivation() }
        )
    }

    private fun updateTitle(title: String) {
        // Escaping first makes characters such as < and & in the title show as text instead of
        // being read as markup by the HTML pane.
        val escaped = StringUtil.escapeXmlEntities(title)
        titleLabel.text = MarkdownFileReferenceRenderer.render(escaped)
        // The accessible name is the rendered text, so it does not carry markup. If the document
        // cannot be read, it falls back to the raw title.
        val renderedPlainText = try {
            titleLabel.document.getText(0, titleLabel.document.length)
                .trim()
        } catch (e: BadLocationException) {
            title
        }
        titleLabel.accessibleContext.accessibleName = renderedPlainText
        // A blank title hides the pane so it takes no header space.
        titleLabel.isVisible = title.isNotBlank()
    }

    private val currentPage: Page
        get() = pages[pageIndex]

    private fun moveSelection(direction: Int) {
        val rows = currentPage.rows
        // A resolved or disposed prompt must not still drive keyboard selection + real focus.
        if (responseSent || disposed || rows.size < 2) return
        // The index is clamped, not wrapped: Up on the first row and Down on the last row stay
        // put.
        val next = (selectedIndex + direction).coerceIn(rows.indices)
        select(next)
        rows[next].requestFocusInWindow()
    }

    private fun select(index: Int) {
        val rows = currentPage.rows
        // An out-of-range index is ignored, so selecting 0 on an empty page does nothing.
        if (responseSent || disposed || index !in rows.indices) return
        selectedIndex = index
        rows.forEachIndexed { rowIndex, row ->
            row.isSelected = rowIndex == index
        }
    }

    private fun perform(index: Int) {
        // The index is checked against entries rather than rows, since entries is what the when
        // below reads.
        if (responseSent || disposed || index !in currentPage.entries.indices) return
        select(index)
        when (val entry = currentPage.entries[index]) {
            // This is reachable only in the two-page form, the sole place a ChangeProviderEntry
            // exists.
            ChangeProviderEntry -> showPage(AGENT_METHODS_PAGE, selection = 0)
            is MethodEntry -> performMethod(candidate.methods[entry.index])
        }
    }

    /** Activate [method], resolving the prompt unless it keeps the prompt open. */
    private fun performMethod(method: AuthenticationActionElement) {
        // A KEEP_OPEN method leaves responseSent false and the rows enabled, so it can be chosen
        // again or followed by another row.
        if (method.outcome == AuthenticationActionOutcome.KEEP_OPEN) {
            method.onSelected()
            return
        }
        // The flag is set before the method's callback runs, so any re-entrant perform, select or
        // page switch triggered from inside onSelected is rejected.
        responseSent = true
        // Only the visible page's block is disabled; the other page stays unreachable because
        // showPage also checks responseSent.
        currentPage.optionsBlock.setInteractionEnabled(false)
        method.onSelected()
        // Only a DISMISS outcome reports true; every other resolving outcome reports false.
        onResolved(method.outcome == AuthenticationActionOutcome.DISMISS)
    }

    /** Swap the visible page and park the selection on [selection] of that page. */
    private fun showPage(index: Int, selection: Int) {
        if (responseSent || disposed || index !in pages.indices) return
        pageIndex = index
        // The block is swapped by hand, so revalidate and repaint are needed for the new page to
        // lay out and draw.
        content.removeAll()
        content.add(currentPage.optionsBlock, BorderLayout.CENTER)
        content.revalidate()
        content.repaint()
        select(selection)
        currentPage.rows.getOrNull(selection)?.requestFocusInWindow()
    }

    private fun goBack() {
        // Returning from the agent page reselects "Change provider". If it is missing, -1 becomes
        // 0, the first row.
        val changeProviderIndex = pages[FIRST_PAGE].entries.indexOfFirst { it == ChangeProviderEntry }
        showPage(FIRST_PAGE, selection = changeProviderIndex.coerceAtLeast(0))
    }

    /**
     * Escape backs out of the agent page to the Air-owned page when a two-page wizard is on the
     * agent page; from the first / only page it dismisses the whole prompt (the same as Cancel).
     */
    private fun escape() {
        // Escape from the agent page only steps back; cancel happens only from the first page.
        if (pageIndex == FIRST_PAGE) {
            cancel()
        } else {
            goBack()
        }
    }

    private fun cancel() {
        if (responseSent || cancelSent || disposed) return
        // The flag is set before the callbacks, so cancel runs at most once even if Escape arrives
        // again during them.
        cancelSent = true
        responseSent = true
        candidate.cancel.onSelected()
        onResolved(false)
    }

    private fun installArrowNavigation(row: AgentAuthenticationOptionRow) {
        // A WHEN_FOCUSED binding fires only for the row that currently holds focus.
        row.registerKeyboardAction(
            { moveSelection(-1) },
            KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
            JComponent.WHEN_FOCUSED
        )
        row.registerKeyboardAction(
            { moveSelection(1) },
            KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
            JComponent.WHEN_FOCUSED
        )
    }

    private fun installEscapeAction() {
        // Binding on the ancestor map lets Escape fire while any row inside the frame has focus.
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), PROMPT_ESCAPE)
        component.actionMap.put(PROMPT_ESCAPE, object : AbstractAction() {
            override fun actionPerformed(event: ActionEvent) {
                escape()
            }
        })
    }

    /**
     * One navigable page of the wizard: its ordered rows plus the
     * [com.intellij.air.frontend.prompt.ui.AgentAuthenticationOptionsBlock] that renders
     * them. Built once and kept for the view's lifetime.
     */
    private inner class Page(val entries: List<RowEntry>) {
        /** The shared options block that renders this page's [entries]. */
        val optionsBlock: AgentAuthenticationOptionsBlock = AgentAuthenticationOptionsBlock(
            object : AgentAuthenticationOptionsHandler {
                override fun activate(index: Int) = perform(index)

                // A row gaining focus by mouse or Tab also becomes the selected row.
                override fun focusGained(index: Int) = select(index)
            }
        ).apply {
            render(
                entries.mapIndexed { index, entry ->
                    createOption(index, entry, entries.size)
                }
            )
        }

        /** The page's option rows, in order — read through the shared block. */
        val rows: List<AgentAuthenticationOptionRow> get() = optionsBlock.rows
    }

    /**
     * A single entry in a [Page]. [ChangeProviderEntry] only exists on the Air-owned first page
     * of a subscription-blocked prompt; it navigates to the agent page rather than resolving
     * the prompt.
     */
    private sealed interface RowEntry

    private object ChangeProviderEntry : RowEntry

    private class MethodEntry(val index: Int) : RowEntry

    private companion object {
        const val HEADER_LINE_GAP: Int = 4

        const val PROMPT_ESCAPE: String = "air.authentication.escape"

        const val FIRST_PAGE: Int = 0

        /** The agent's own methods page, reachable from the Air-owned page's "Change provider" row. */
        const val AGENT_METHODS_PAGE: Int = 1

        /** Ids of Air's own rows, as opposed to the agent's authentication methods. */
        val AIR_OWN_ROW_IDS: Set<String> =
            setOf("authentication-use-terminal", "authentication-open-agents")

        fun message(key: String, vararg params: Any): String =
            ThreadGuiInterfaceBundle.message(key, *params)
    }
}
