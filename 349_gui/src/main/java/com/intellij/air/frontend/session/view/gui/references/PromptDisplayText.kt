/*
 * Turns a raw prompt into display text in two passes: snippet fences become a localized link text,
 * then @-mentions become their labels. withMentionLabels builds the label text and the Piece
 * records that map each replaced label range back to prompt indices. promptPrefix walks those
 * pieces to cut the prompt so that its label fits a length, never splitting a piece.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.markdown.promptShouldRenderAsMarkdown
import com.intellij.air.shared.prompt.agentPromptMentionTokens
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class PromptDisplayText private constructor(
  val prompt: String,
  val text: String,
  val snippets: List<PromptSnippet>,
  val labelText: String,
  val mentionChips: List<IntRange>,
  val attachmentChips: Map<String, PromptAttachmentChip>,
  private val pieces: List<Piece>,
) {
  /**
   * PUBLICATION mode lets racing threads each compute the decision, but all of them read one
   * published value.
   */
  private val markdownDecision = lazy(LazyThreadSafetyMode.PUBLICATION) {
    promptShouldRenderAsMarkdown(text)
  }

  val markdown: Boolean
    get() = markdownDecision.value

  /**
   * Stays null until markdown has been read, so callers can check the decision without triggering
   * it.
   */
  val markdownIfDecided: Boolean?
    get() = markdownDecision.takeIf(Lazy<Boolean>::isInitialized)?.value

  // Finds the longest prompt prefix whose rendered label fits in the given length.
  fun promptPrefix(maxLength: Int): String {
    if (labelText.length <= maxLength) return prompt
    var shift = 0
    for (piece in pieces) {
      if (piece.range.first >= maxLength) break
      // A piece that crosses the limit is dropped whole: for label piece 4..9 and prompt range
      // 4..10, maxLength 7 returns the first 4 prompt characters.
      if (piece.range.last >= maxLength) return prompt.substring(0, piece.promptRange.first)
      shift = piece.promptRange.last - piece.range.last
    }
    // Example: prompt "see @foo.kt now" with label text "see foo.kt now" and maxLength 12 gives
    // shift 1 and end 13, so the result is "see @foo.kt n".
    var end = maxLength + shift
    // Do not split a surrogate pair.
    if (end > 0 && prompt[end - 1].isHighSurrogate() && prompt[end].isLowSurrogate()) {
      end--
    }
    return prompt.substring(0, end)
  }

  /**
   * range indexes labelText and promptRange indexes the raw prompt; both are inclusive.
   */
  private class Piece(val range: IntRange, val promptRange: IntRange)

  private class MentionLabel(val range: IntRange, val label: String, val chip: Boolean)

  companion object {
    fun of(
      prompt: String,
      attachmentChips: Map<String, PromptAttachmentChip> = emptyMap(),
    ): PromptDisplayText {
      // Fence ranges are in prompt indices, and match group 1 becomes the URL-encoded link target.
      val fences = AIR_SNIPPET_FENCE_REGEX.findAll(prompt).toList()
      val snippets = ArrayList<PromptSnippet>(fences.size)
      val text = if (fences.isEmpty()) {
        prompt
      }
      else {
        val text = buildString(prompt.length) {
          val replacement = ThreadGuiBundle.message("thread.gui.message.snippet.link")
          var offset = 0
          for (fence in fences) {
            append(prompt, offset, fence.range.first)
            val href = "air-snippet://" + URLEncoder.encode(fence.groupValues[1], StandardCharsets.UTF_8)
            // Pairs the replacement's range in text with the fence's range in the prompt.
            snippets += PromptSnippet(length until length + replacement.length, fence.range, href)
            append(replacement)
            offset = fence.range.last + 1
          }
          append(prompt, offset, prompt.length)
        }

        text
      }

      // Attachment mentions come first, then file, then commit, so on overlap the fold keeps the
      // earliest listed one. Empty labels and mentions inside snippets are dropped, and sorting by
      // start allows one forward pass.
      val mentions = if ('@' in text) {
        agentPromptMentionTokens(text)
          .let { attachmentMentions(it, attachmentChips).map { MentionLabel(it.range, it.chip.label, true) } + fileMentions(text, it).map { MentionLabel(it.range, it.label, it.chip) } + commitMentions(text, it).map { MentionLabel(it.range, it.label, true) } }
          .filter { it.label.isNotEmpty() && snippets.none { snippet -> snippet.range overlaps it.range } }
          .fold(mutableListOf<MentionLabel>()) { accepted, mention ->
            if (accepted.none { it.range overlaps mention.range }) accepted += mention
            accepted
          }
          .sortedBy { it.range.first }
      } else emptyList()

      // Without mentions, labelText equals text and the only pieces are the snippets.
      if (mentions.isEmpty()) {
        return PromptDisplayText(
          prompt = prompt,
          text = text,
          snippets = snippets,
          labelText = text,
          mentionChips = emptyList(),
          attachmentChips = attachmentChips,
          pieces = snippets.map { Piece(it.range, it.promptRange) },
        )
      }

      return withMentionLabels(prompt, text, snippets, mentions, attachmentChips)
    }

    /**
     * Ranges are inclusive, so 2..5 and 5..8 count as overlapping.
     */
    private infix fun IntRange.overlaps(other: IntRange): Boolean =
      first <= other.last && other.first <= last

    private fun withMentionLabels(
      prompt: String,
      text: String,
      snippets: List<PromptSnippet>,
      mentions: List<MentionLabel>,
      attachmentChips: Map<String, PromptAttachmentChip>,
    ): PromptDisplayText {
      val labelText = StringBuilder(text.length)
      val chips = ArrayList<IntRange>()
      val pieces = ArrayList<Piece>(snippets.size + mentions.size)
      var offset = 0
      var snippetIndex = 0
      // shift is the prompt index minus the text index after the last copied snippet; labels leave
      // it unchanged because they only alter labelText.
      var shift = 0

      // Emits snippets lying before end, keeping pieces in label order and making shift cover
      // every snippet ahead of the next mention.
      fun copySnippetsBefore(end: Int) {
        while (snippetIndex < snippets.size && snippets[snippetIndex].range.first < end) {
          val snippet = snippets[snippetIndex++]
          labelText.append(text, offset, snippet.range.first)
          val start = labelText.length
          labelText.append(text, snippet.range.first, snippet.range.last + 1)
          pieces += Piece(start until labelText.length, snippet.promptRange)
          offset = snippet.range.last + 1
          shift = snippet.promptRange.last - snippet.range.last
        }
      }

      for (mention in mentions) {
        copySnippetsBefore(mention.range.first)
        labelText.append(text, offset, mention.range.first)
        val start = labelText.length
        labelText.append(mention.label)
        val range = start until labelText.length
        // Only chip mentions go into mentionChips, but every mention gets a Piece so promptPrefix
        // never cuts through it.
        if (mention.chip) {
          chips += range
        }
        pieces += Piece(range, (mention.range.first + shift)..(mention.range.last + shift))
        offset = mention.range.last + 1
      }

      copySnippetsBefore(text.length)
      labelText.append(text, offset, text.length)
      return PromptDisplayText(
        prompt = prompt,
        text = text,
        snippets = snippets,
        labelText = labelText.toString(),
        mentionChips = chips,
        attachmentChips = attachmentChips,
        pieces = pieces,
      )
    }
  }
}
