/*
 * Answers two requests from the client's filter provider model: applying console filters to a
 * text, and navigating to a hyperlink that an earlier apply reported. Both requests go through
 * calculateItems, which rebuilds the text as a read-only document and runs a composite filter
 * chosen by the filter kind. createModel then turns each result item into a highlighter or
 * hyperlink model. All filtering runs in non-blocking read actions on the application executor and
 * expires with the service lifetime. Navigation keeps no per-link state: it recomputes the items
 * and picks the one whose model equals the requested hyperlink.
 */
package com.jetbrains.rdserver.filters

import com.intellij.execution.filters.CompositeFilter
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.BackendHighlighterRegistrationsHost
import com.jetbrains.rdserver.daemon.toModel

internal class BackendConsoleFilterHost(private val session: ClientProjectSession) : LifetimedService() {

  /**
   * Source of model ids for applyFilter. Each produced model takes the next value, so a first call
   * yielding three models uses 0, 1 and 2, and the next call starts at 3.
   */
  private var idCounter = 0L

  init {
    // Binding to the protocol model happens on the UI thread and stays tied to the service
    // lifetime.
    serviceLifetime.launchOnUi {
      bindWithModel()
    }
  }

  internal fun bindWithModel() {
    val filterProviderModel = session.protocolModel.filterProviderModel

    filterProviderModel.navigate.advise(serviceLifetime) { context ->
      ReadAction
        .nonBlocking<Filter.ResultItem?> {
          // Reuses the requested hyperlink's id when building each candidate model, so equality
          // rests on the remaining fields: kind, attributes and offsets.
          calculateItems(context.text, context.filterKind).firstOrNull { it.createModel(context.hyperlink.id) == context.hyperlink }
        }
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .finishOnUiThread(ModalityState.any()) { it?.hyperlinkInfo?.navigate(session.project) }
        .submit(AppExecutorUtil.getAppExecutorService())
    }

    // Returns the task at once; the read action fills it later. A filter failure is logged and
    // answered with an empty list.
    filterProviderModel.applyFilter.set { _, context ->
      val task = RdTask<List<FilterHighlighterModelBase>>()
      ReadAction
        .nonBlocking {
          val items = runCatching {
            // Items that yield no model are dropped by mapNotNull, so they consume no id.
            calculateItems(context.text, context.filterKind).mapNotNull { it.createModel(idCounter++) }
          }.getOrLogException(LOG) ?: emptyList()
          task.set(items)
        }
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .submit(AppExecutorUtil.getAppExecutorService())

      task
    }
  }

  private fun calculateItems(text: String, filterKind: FilterKind): MutableList<Filter.ResultItem> {
    val consoleText = DocumentImpl(text, true)
    consoleText.setReadOnly(true)
    val filter = createFilter(filterKind)
    val items = mutableListOf<Filter.ResultItem>()
    // Runs the light filter line by line. The second argument is the offset where the line's text
    // ends, so a line starting at 10 with 5 characters passes 15 and results land in
    // whole-document coordinates.
    for (line in 0 until consoleText.lineCount) {
      val start = consoleText.getLineStartOffset(line)
      val text = EditorHyperlinkSupport.getLineText(consoleText, line, true)
      filter.applyFilter(text, start + text.length)?.let {
        items.addAll(it.resultItems)
      }
    }

    if (filter.shouldRunHeavy())
      filter.applyHeavyFilter(consoleText, 0, 0) {
        items.addAll(it.resultItems)
      }
    return items
  }

  private fun createFilter(filterKind: FilterKind): CompositeFilter {
    val project = session.project

    // All enables both groups, StackTrace only the stack-trace extensions, Console only the
    // provider filters; any other kind gives an empty composite.
    val useStackTraceFilters = filterKind == FilterKind.StackTrace || filterKind == FilterKind.All
    val useCustomFilters = filterKind == FilterKind.Console || filterKind == FilterKind.All

    val filters = (if (useStackTraceFilters) AnalyzeStacktraceUtil.EP_NAME.getExtensions(project) else emptyList()) +
      (if (useCustomFilters) ConsoleFilterProvider.FILTER_PROVIDERS.extensionList.flatMap { it.getDefaultFilters(project).toList() } else emptyList())

    return CompositeFilter(project, filters)
  }

  /**
   * Picks the attributes key: a followed hyperlink always uses the followed-hyperlink key,
   * otherwise the scheme tries to map the raw attributes back to a key.
   */
  private fun Filter.ResultItem.createModel(id: Long): FilterHighlighterModelBase? {
    val scheme = EditorColorsManager.getInstance().globalScheme

    val textAttributesKey =
      if (followedHyperlinkAttributes != null) CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES
      else scheme.tryRecoverKey(highlightAttributes)

    val hyperlinkInfo = hyperlinkInfo

    return if (hyperlinkInfo == null) {
      // A plain highlight needs a key to be sent, so an item whose attributes map to no key is
      // logged and skipped.
      if (textAttributesKey == null) {
        LOG.warn(decodeString(-39618634, -39632140, 39634551) + highlightAttributes)
        null
      } else {
        FilterHighlighterModel(
          textAttributesKey.toModel(),
          id,
          BackendHighlighterRegistrationsHost.createDefaultProperties(textAttributesKey),
          highlightStartOffset, highlightEndOffset)
      }
    } else {
      val includeInOccurrenceNavigation = hyperlinkInfo.includeInOccurenceNavigation()
      // Hyperlinks with unrecognized attributes fall back to the default hyperlink key.
      val key = (textAttributesKey ?: CodeInsightColors.HYPERLINK_ATTRIBUTES)
      FilterHyperlinkModel(
        includeInOccurrenceNavigation,
        key.toModel(),
        id,
        BackendHighlighterRegistrationsHost.createDefaultProperties(key),
        highlightStartOffset, highlightEndOffset)
    }
  }

  companion object {
    /**
     * The seven masks are cycled by character position during unpacking.
     */
    private val SEGMENT_MASKS = intArrayOf(30, 72, 102, 30, 125, 89, 121)

    /**
     * The 256 entries are indexed by the low byte of an entry's first character to get the
     * starting offset for decodeString.
     */
    private val KEY_OFFSETS = intArrayOf(
      155, 216, 105, 149, 111, 124, 89, 172, 251, 95, 120, 97, 61, 156, 220, 3,
      140, 158, 80, 164, 255, 203, 41, 13, 109, 143, 244, 52, 236, 227, 153, 174,
      1, 192, 32, 188, 232, 115, 37, 165, 239, 117, 25, 6, 199, 42, 250, 102,
      12, 204, 17, 72, 86, 136, 30, 33, 150, 84, 47, 56, 85, 225, 26, 237,
      108, 24, 167, 50, 23, 54, 78, 2, 57, 249, 173, 75, 19, 8, 243, 76,
      27, 202, 139, 253, 169, 59, 49, 100, 21, 10, 129, 4, 182, 193, 157, 151,
      110, 31, 166, 15, 247, 91, 191, 205, 152, 190, 254, 176, 178, 28, 69, 210,
      74, 127, 130, 194, 118, 233, 104, 113, 252, 241, 208, 175, 35, 125, 154, 20,
      112, 217, 51, 83, 138, 79, 171, 223, 201, 242, 77, 147, 163, 18, 219, 234,
      141, 11, 67, 215, 184, 206, 71, 187, 70, 0, 197, 168, 198, 14, 142, 196,
      94, 66, 134, 114, 135, 16, 213, 181, 209, 7, 39, 179, 221, 144, 44, 195,
      185, 116, 145, 248, 161, 68, 211, 92, 224, 82, 148, 45, 63, 60, 229, 189,
      73, 5, 177, 40, 230, 180, 207, 128, 103, 48, 107, 246, 101, 64, 126, 222,
      106, 121, 46, 218, 29, 240, 98, 34, 58, 200, 162, 231, 238, 88, 9, 226,
      81, 131, 96, 186, 132, 160, 123, 146, 170, 87, 99, 62, 22, 159, 212, 65,
      228, 55, 93, 119, 137, 90, 214, 122, 53, 245, 43, 183, 133, 38, 36, 235)

    private val encodedStrings: Array<String> = unpackStrings()
    /**
     * Cache of decoded entries, one slot for each of the eleven unpacked strings.
     */
    private val decodedStrings = arrayOfNulls<String>(11)

    private val LOG: Logger = Logger.getInstance(BackendConsoleFilterHost::class.java)

    // Splits each packed blob into length-prefixed segments and unmasks every segment with the blob's key
    private fun unpackStrings(): Array<String> {
      val result = arrayOfNulls<String>(11)
      var count = 0
      for ((blob, firstLength, key) in listOf(Triple("", 7, 16), Triple("", 19, 58))) {
        var length = firstLength
        var position = 0
        while (true) {
          val chars = blob.substring(position, position + length).toCharArray()
          for (i in chars.indices) {
            chars[i] = (chars[i].code xor (key xor SEGMENT_MASKS[i % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          position += length
          if (position >= blob.length) break
          // After a segment, the next character's code gives the length of the following segment
          // and is itself skipped.
          length = blob[position].code
          position++
        }
      }
      @Suppress("UNCHECKED_CAST")
      return result as Array<String>
    }

    // Decodes one table entry with two rolling keys (even and odd positions) and caches the result
    private fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the mixed arguments select the table entry.
      val index = (selector xor salt xor 0xffffb1c4.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index].toCharArray()
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val combined = seed xor salt
      // The low byte of seed xor salt minus the offset, wrapped into 0..255, starts the even key;
      // for example, a low byte of 10 with an offset of 30 gives 236. The second byte starts the
      // odd key the same way.
      var evenKey = (combined and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((combined and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each use the key is rotated right by 3 within a byte and mixed with the decoded
          // character; for example, a key of 1 rotates to 32 before the XOR.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      return String(chars).intern().also { decodedStrings[index] = it }
    }
  }
}
