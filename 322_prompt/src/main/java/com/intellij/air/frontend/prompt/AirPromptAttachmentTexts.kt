/*
 * Keeps a per-document map from inserted prompt text to its attachment record in the document's
 * user data, and can find where those texts occur in the current content. The holder is created
 * lazily by writes and listener registration, while the read helpers return empty or null without
 * creating it. The item helpers add or strip a prompt-text field in an object payload, so that
 * items can be matched whether or not that field is present.
 */
package com.intellij.air.frontend.prompt

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.AgentPromptPayload
import com.intellij.air.shared.prompt.AgentPromptPayloadValue
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.air.shared.prompt.string
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import org.jetbrains.annotations.ApiStatus

private val ATTACHMENT_TEXTS_KEY = Key.create<AttachmentTexts>("AIR_PROMPT_ATTACHMENT_TEXTS")

// Payload field that carries an attachment's prompt text.
private const val PROMPT_TEXT_FIELD = "airPromptText"

/**
 * Creates and stores the holder on first use, so the read-only functions below call getUserData
 * directly to avoid attaching an empty holder.
 */
private fun Document.attachmentTexts(): AttachmentTexts =
    getUserData(ATTACHMENT_TEXTS_KEY) ?: AttachmentTexts().also { putUserData(ATTACHMENT_TEXTS_KEY, it) }

fun Document.releaseAgentPromptAttachmentTexts() {
    // Drops the whole holder, including the listener list reached through it, so a later write
    // starts a fresh holder without those listeners.
    putUserData(ATTACHMENT_TEXTS_KEY, null)
}

@ApiStatus.Internal
fun Document.rememberAgentPromptAttachmentText(text: String, attachment: AgentPromptAttachmentText) {
    val texts = attachmentTexts()
    // put returns the previous value, so changed() runs only when the text is new or maps to a
    // non-equal record; re-remembering an equal record is silent.
    if (texts.byText.put(text, attachment) != attachment) texts.changed()
}

@ApiStatus.Internal
fun Document.forgetAgentPromptAttachmentText(text: String) {
    // A missing holder means nothing was remembered, so it returns without creating one.
    val texts = getUserData(ATTACHMENT_TEXTS_KEY) ?: return
    if (texts.byText.remove(text) != null) texts.changed()
}

// Notified when an attachment text is remembered or forgotten; removed when parentDisposable is disposed.
@ApiStatus.Internal
fun Document.addAgentPromptAttachmentTextListener(parentDisposable: Disposable, onChange: () -> Unit) {
    val listeners = attachmentTexts().listeners
    listeners.add(onChange)
    Disposer.register(parentDisposable) { listeners.remove(onChange) }
}

@ApiStatus.Internal
fun Document.agentPromptAttachmentTexts(): Map<String, AgentPromptAttachmentText> =
    getUserData(ATTACHMENT_TEXTS_KEY)?.byText.orEmpty()

@ApiStatus.Internal
fun Document.agentPromptAttachmentText(text: String): AgentPromptAttachmentText? =
    getUserData(ATTACHMENT_TEXTS_KEY)?.byText?.get(text)

@ApiStatus.Internal
fun Document.agentPromptAttachmentTextOf(item: AgentPromptContextItem): String? =
    getUserData(ATTACHMENT_TEXTS_KEY)?.byText
        ?.entries
        ?.firstOrNull { isSameAgentPromptAttachment(it.value.item, item) }
        ?.key

@get:ApiStatus.Internal
val AgentPromptContextItem.savedPromptText: String?
    get() = objOrNull(payload)?.string(PROMPT_TEXT_FIELD)

@ApiStatus.Internal
fun AgentPromptContextItem.withPromptText(text: String): AgentPromptContextItem {
    // Only object payloads with non-null fields can carry the field; any other item is returned
    // unchanged.
    val obj = payload as? AgentPromptPayloadValue.Obj ?: return this
    val fields = obj.fields ?: return this
    if (fields[PROMPT_TEXT_FIELD] == AgentPromptPayload.str(text)) return this
    // Copies into a LinkedHashMap so the original fields are not modified; an existing prompt-text
    // entry keeps its position and only its value changes.
    return copy(payload = AgentPromptPayloadValue.Obj(LinkedHashMap(fields).also {
        it[PROMPT_TEXT_FIELD] = AgentPromptPayload.str(text)
    }))
}

// Two items are the same attachment when they differ at most by their prompt text field.
@ApiStatus.Internal
fun isSameAgentPromptAttachment(first: AgentPromptContextItem, second: AgentPromptContextItem): Boolean =
    first == second || first.withoutPromptText() == second.withoutPromptText()

@ApiStatus.Internal
fun AgentPromptContextItem.withoutPromptText(): AgentPromptContextItem {
    val obj = payload as? AgentPromptPayloadValue.Obj ?: return this
    val fields = obj.fields ?: return this
    if (PROMPT_TEXT_FIELD !in fields) return this
    return copy(payload = AgentPromptPayloadValue.Obj(fields - PROMPT_TEXT_FIELD))
}

@ApiStatus.Internal
fun Document.isAgentPromptAttachmentDeliveredByText(item: AgentPromptContextItem): Boolean {
    // False unless some text maps to a matching item and that record's delivered flag is true.
    val text = agentPromptAttachmentTextOf(item) ?: return false
    return agentPromptAttachmentText(text)?.delivered == true
}

@ApiStatus.Internal
fun Document.agentPromptAttachmentTextRanges(text: String): List<IntRange> {
    // An empty text would match at every offset, and an accepted match would set from to its own
    // start, so the loop would never end.
    if (text.isEmpty()) return emptyList()
    val chars = immutableCharSequence
    return buildList {
        var from = 0
        while (true) {
            val start = chars.indexOf(text, from)
            if (start < 0) break
            val end = start + text.length
            // Only occurrences bounded by whitespace or the document edges count.
            val wordStart = start == 0 || chars[start - 1].isWhitespace()
            val wordEnd = end == chars.length || chars[end].isWhitespace()
            if (wordStart && wordEnd) {
                add(start until end)
                // Resuming at the end keeps matches from overlapping, while a rejected match
                // advances only one character; for "ab" in "xab ab", offset 1 is rejected and 4
                // until 6 is returned.
                from = end
            } else {
                from = start + 1
            }
        }
    }
}

@ApiStatus.Internal
fun Document.agentPromptRecordedTextRanges(): List<Pair<IntRange, String>> =
    agentPromptAttachmentTexts()
        .filterValues { !it.mention }
        .flatMap { (text, _) -> agentPromptAttachmentTextRanges(text).map { it to text } }
        .sortedBy { it.first.first }
