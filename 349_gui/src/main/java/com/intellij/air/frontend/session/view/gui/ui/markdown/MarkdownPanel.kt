/*
 * Renders chat Markdown into an HTML pane by supplying the Markdown rendering, size estimation and
 * plain-text hooks that ChatTextPanel calls, and applies streamed updates to the shown document.
 * applyRenderedText edits the existing DOM in place when it can, and otherwise shows the whole
 * HTML, either at once or through a throttled job. After each applied render, a settle job is
 * restarted for text that still carries plain text. movePendingBlockTo hands the unfinished tail
 * block to another panel. Both jobs run on lifeScope and switch to the EDT before they touch the
 * pane or clear their own fields.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.awt.Dimension
import javax.swing.text.Element
import javax.swing.text.SimpleAttributeSet
import javax.swing.text.StyleConstants
import javax.swing.text.html.HTML
import javax.swing.text.html.HTMLDocument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
open class MarkdownPanel(
    owner: Disposable,
    parentScope: CoroutineScope,
    readiness: TranscriptReadiness,
    initialText: String = "",
    lazyContent: Boolean = false,
    messageText: Boolean = false,
    private val issueLinkProject: () -> Project? = { null },
) : ChatTextPanel(owner, parentScope, readiness, lazyContent, messageText) {
    // The pending settle wait; it is cancelled and restarted by scheduleSettle, and cleared when
    // the pending block moves to another panel.
    private var settleJob: Job? = null
    // Non-null while a throttled whole-HTML replace is waiting; meanwhile in-place edits are
    // skipped and movePendingBlockTo refuses to move anything.
    private var wholeHtmlJob: Job? = null
    // System.nanoTime of the last whole-HTML show; null until the first show, so the first
    // throttled request runs immediately.
    private var wholeHtmlShownAt: Long? = null

    init {
        // The initial text is set before rendering starts, and an empty string sets nothing.
        if (initialText.isNotEmpty()) {
            setText(initialText)
        }
        startRendering()
    }

    constructor(
        owner: Disposable,
        parentScope: CoroutineScope,
        readiness: TranscriptReadiness,
        textFlow: StateFlow<String>,
        issueLinkProject: () -> Project? = { null },
    ) : this(owner, parentScope, readiness, textFlow.value, issueLinkProject = issueLinkProject) {

        // The current flow value has already become the initial text; the subscription brings in
        // the values that follow.
        subscribeToViewModel(textFlow)
    }

    // Starts with empty text and takes the readiness and issue-link project from the session
    // context.
    constructor(
        owner: Disposable,
        parentScope: CoroutineScope,
        sessionContext: ChatSessionContext,
        lazyContent: Boolean = false,
    ) : this(
        owner,
        parentScope,
        sessionContext.transcriptReadiness,
        lazyContent = lazyContent,
        issueLinkProject = sessionContext.issueLinkProject,
    )

    override fun renderHtml(text: String): String =
        renderChatMarkdownHtml(text, issueLinkProject = issueLinkProject())

    override fun estimateSourceSize(text: String, width: Int, metrics: MarkdownLayoutMetrics): Dimension =
        estimateMarkdownSourceSize(text, width, metrics)

    override fun sourcePlainText(text: String): String = markdownSourcePlainText(text)

    override fun renderHtmlUpdate(
        text: String,
        previousText: String,
        previousState: MarkdownStreamState?,
    ): ChatHtmlUpdate =
        renderMarkdownStreamUpdate(text, previousText, previousState, ::renderHtml)

    // Streamed updates are applied in place through the DOM (appendToDocument/extendDocument)
    // when possible; otherwise the whole HTML is shown, at most once per SETTLE_DELAY_MS.
    private class InPlaceChange(val html: String, val apply: () -> Boolean)

    override fun applyRenderedText(text: String, update: ChatHtmlUpdate) {
        // A Replace has no in-place form and always goes through the full path in the superclass.
        val change: InPlaceChange? = when (update) {
            is ChatHtmlUpdate.Replace -> null
            is ChatHtmlUpdate.Append -> InPlaceChange(update.htmlSuffix + update.pending.html) { appendToDocument(update) }
            is ChatHtmlUpdate.Extend ->
                InPlaceChange(update.childrenHtml + (update.unitHtml ?: "")) { extendDocument(update) }
        }
        if (change == null) {
            cancelWholeHtml()
            super.applyRenderedText(text, update)
        } else if (wholeHtmlJob == null && htmlPane.readsInPlace(change.html)) {
            val applied = change.apply()
            // The text is recorded even if the DOM edit failed, and a failure shows the whole HTML
            // at once rather than throttled.
            recordShownText(text, update)
            if (applied) htmlDocumentChanged() else showWholeHtml()
        } else {
            recordShownText(text, update)
            showWholeHtmlThrottled()
        }
    }

    // Shows the whole HTML at most once per SETTLE_DELAY_MS. A pending replace reads the
    // latest text when it runs, so later updates do not restart it.
    private fun showWholeHtmlThrottled() {
        if (wholeHtmlJob != null) return
        // Milliseconds left in the window, for example shown 150 ms ago gives 400 - 150 = 250 ms;
        // shown 500 ms ago gives -100, which shows immediately.
        val wait = wholeHtmlShownAt?.let { last -> SETTLE_DELAY_MS - (System.nanoTime() - last) / 1_000_000 } ?: 0L
        if (wait <= 0) {
            showWholeHtml()
            return
        }
        wholeHtmlJob = lifeScope.launch {
            delay(wait)
            withContext(Dispatchers.EDT) {
                // The field is cleared before showing, so later updates can go in place again or
                // schedule a new replace.
                wholeHtmlJob = null
                showWholeHtml()
            }
        }
    }

    private fun showWholeHtml() {
        wholeHtmlShownAt = System.nanoTime()
        // Uses the panel text as it is when this runs, not as it was when the wait was scheduled.
        replaceHtmlText(text)
    }

    private fun cancelWholeHtml() {
        wholeHtmlJob?.cancel()
        wholeHtmlJob = null
    }

    @get:TestOnly
    internal val waitsForWholeHtmlForTest: Boolean
        get() = wholeHtmlJob != null

    // Every applied render cancels and possibly restarts the settle wait.
    override fun renderApplied() = scheduleSettle()

    // Length of the stable Markdown prefix already shown, or 0 when nothing has been shown.
    internal val shownCompletedLength: Int
        get() = shownStreamState?.stableLength ?: 0

    // Moves the pending tail block (the text after the stable prefix) and its HTML to [next],
    // removing it from this panel's document. Returns false if there is no such block to move.
    internal fun movePendingBlockTo(next: MarkdownPanel): Boolean {
        val state = shownStreamState ?: return false
        if (wholeHtmlJob != null) return false
        val position = state.stableLength
        // The stable length must lie strictly inside the text: with 120 characters and stable
        // length 80, the 40 characters from offset 80 move; with 0 or 120 nothing moves.
        if (state.hasPlainText || position <= 0 || position >= currentText.length) return false
        // The shown state must describe the current text, not an earlier, shorter one.
        if (state.textLength != currentText.length) return false
        val pendingText = currentText.substring(position)
        val document = htmlPane.document as? HTMLDocument ?: return false
        val root = document.defaultRootElement
        val pendingElement = findLastElementWithId(root, "air-pending-markdown") ?: return false
        // The pending HTML is detached before its element is removed from this document.
        val pending = detachPendingHtml(position)
        if (!changeDocument {
                it.removeElement(pendingElement)
                true
            }
        ) {
            // If removal failed, this panel reshows its whole HTML, and the move still goes ahead.
            replaceHtmlText(text)
        }
        // The pending block is gone, so a settle wait for it is dropped.
        settleJob?.cancel()
        settleJob = null
        htmlDocumentChanged()
        // Offsets in the state are shifted so that the moved text starts at 0; a stable length of
        // 80 becomes 0 here.
        val adoptedState = state.shiftedBy(-position)
        // The empty render gives the document frame into which the adopted HTML is placed.
        val emptyHtml = renderHtml("")
        next.adoptPendingHtml(pendingText, adoptedState, emptyHtml, pending, this)
        next.attachPane()
        next.showAdoptedPendingHtml(emptyHtml, pending)
        next.scheduleSettle()
        return true
    }

    private fun showAdoptedPendingHtml(emptyHtml: String, pending: PendingHtml) {
        val placeholder = "<div id=\"air-pending-markdown\"></div>"
        val bodyEnd = emptyHtml.lastIndexOf("</body>", ignoreCase = true)
        // The placeholder goes before the closing body tag, or is appended when the HTML has none.
        val placeholderHtml = if (bodyEnd < 0) {
            emptyHtml + placeholder
        } else {
            emptyHtml.substring(0, bodyEnd) + placeholder + emptyHtml.substring(bodyEnd)
        }
        replaceHtmlText(placeholderHtml)
        // The pending HTML replaces the placeholder only if the pane accepts it in place; any
        // failure falls back to rendering the whole text.
        val swapped = htmlPane.readsInPlace(pending.html) && changeDocument {
            val element = findLastElementWithId(it.defaultRootElement, "air-pending-markdown") ?: return@changeDocument false
            htmlPane.setOuterHtml(element, pending.html)
            true
        }
        if (swapped) {
            htmlDocumentChanged()
        } else {
            replaceHtmlText(text)
        }
    }

    // Settles the shown text SETTLE_DELAY_MS after the last render if it still carries plain
    // text; every later render restarts the wait.
    private fun scheduleSettle() {
        settleJob?.cancel()
        settleJob = null
        // A null state and a state without plain text both leave no settle pending.
        if (shownStreamState?.hasPlainText != true) return
        settleJob = lifeScope.launch {
            delay(SETTLE_DELAY_MS)
            // Settling touches the document, so it runs on the EDT.
            withContext(Dispatchers.EDT) { settleOnEdt() }
        }
    }

    // Replaces the pending element with the new HTML, or appends the HTML to the body when
    // there is no pending element.
    private fun appendToDocument(update: ChatHtmlUpdate.Append): Boolean = changeDocument { document ->
        val html = update.htmlSuffix + update.pending.html
        // The last element with this id is the current pending tail.
        val pendingElement = findLastElementWithId(document.defaultRootElement, "air-pending-markdown")
        when {
            pendingElement != null -> {
                htmlPane.setOuterHtml(pendingElement, html)
                true
            }

            // With no pending element and nothing to add, the edit counts as applied.
            html.isEmpty() -> true
            else -> {
                // A document without a body makes the edit fail, and the caller then shows the
                // whole HTML.
                val body = findBodyElement(document.defaultRootElement) ?: return@changeDocument false
                htmlPane.insertHtmlBeforeEnd(body, html)
                true
            }
        }
    }

    // The pending unit is looked up again after each change to the document around it.
    private fun extendDocument(update: ChatHtmlUpdate.Extend): Boolean = changeDocument { document ->
        var unit = findLastElementWithId(document.defaultRootElement, "air-pending-unit")
            ?: return@changeDocument false
        // New children go before the unit, so they end up ahead of the still-pending content.
        if (update.childrenHtml.isNotEmpty()) {
            htmlPane.insertHtmlBeforeStart(unit, update.childrenHtml)
            unit = findLastElementWithId(document.defaultRootElement, "air-pending-unit")
                ?: return@changeDocument false
        }
        update.unitHtml?.let {
            htmlPane.setOuterHtml(unit, it)
            unit = findLastElementWithId(document.defaultRootElement, "air-pending-unit")
                ?: return@changeDocument false
        }
        // Plain text is appended to the unit found after any replacement, never to a removed one.
        if (update.plainText.isNotEmpty()) appendPlainText(document, unit, update.plainText)
        true
    }

    // Inserts the text at the end of the unit as plain content, keeping the code attribute of
    // the text before it.
    private fun appendPlainText(document: HTMLDocument, unit: Element, text: String) {
        // Inserts before the unit's last character: for a unit covering offsets 10 to 15, text
        // goes at 14 and takes its code attribute from offset 13.
        val offset = unit.endOffset - 1
        val attributes = SimpleAttributeSet().apply {
            addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT)
            // For a one-character unit the lookup would go before the unit, so it is held at the
            // unit start.
            document.getCharacterElement((offset - 1).coerceAtLeast(unit.startOffset)).attributes
                .getAttribute(HTML.Tag.CODE)
                ?.let { addAttribute(HTML.Tag.CODE, it) }
        }
        document.insertString(offset, text, attributes)
    }

    // On failure the document is discarded, so the whole HTML is shown in a new one.
    private inline fun changeDocument(change: (HTMLDocument) -> Boolean): Boolean {
        // Without an HTMLDocument nothing is changed and false is returned.
        val document = htmlPane.document as? HTMLDocument ?: return false
        return try {
            change(document)
        } catch (e: Exception) {
            LOG.warn("Failed to change the streamed Markdown document; showing the whole HTML in a new document", e)
            // The broken document is dropped, and the false result makes callers show the whole
            // HTML.
            discardDocument()
            false
        }
    }

    // Checks the element itself, then its children from the last to the first.
    private fun findLastElementWithId(element: Element, id: String): Element? {
        if (element.attributes.isDefined(HTML.Attribute.ID) &&
            element.attributes.getAttribute(HTML.Attribute.ID) == id
        ) {
            return element
        }
        for (index in element.elementCount - 1 downTo 0) {
            // The first match found from the last child backwards is returned; a null result moves
            // on to the previous child.
            return findLastElementWithId(element.getElement(index), id) ?: continue
        }
        return null
    }

    // Depth-first search for the body element.
    private fun findBodyElement(element: Element): Element? {
        if (element.name.equals(HTML.Tag.BODY.toString(), ignoreCase = true)) return element
        for (index in 0 until element.elementCount) {
            // Children are searched from the first, so the first body in document order wins.
            return findBodyElement(element.getElement(index)) ?: continue
        }
        return null
    }

    companion object {
        /**
         * The same delay bounds both how often whole-HTML replaces run and how long a settle
         * waits.
         */
        const val SETTLE_DELAY_MS = 400L
        private val LOG = Logger.getInstance(MarkdownPanel::class.java)
    }
}
