/*
 * Runs the IDE's console and stack-trace filters on the backend over text sent by a remote client.
 * It returns the results as highlighter or hyperlink models, and it navigates when the client
 * activates one of those hyperlinks. Once the service starts, bindWithModel registers two handlers
 * on the filter provider model, navigate and applyFilter. Both handlers run calculateItems inside
 * non-blocking read actions that expire with the service lifetime. No results are stored between
 * calls, so navigate runs the filters again on the same text and finds the item whose model equals
 * the hyperlink the client sent. The idCounter field is shared by every applyFilter call and
 * supplies the model ids.
 */
package com.jetbrains.rdserver.filters

import com.intellij.execution.filters.CompositeFilter
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.TextAttributesKey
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

class BackendConsoleFilterHost(private val session: ClientProjectSession) : LifetimedService() {

  companion object {
    // XOR masks applied by position to the characters of each packed segment
    private val CHUNK_MASKS = intArrayOf(31, 1, 11, 100, 84, 79, 17)

    // Packed string table: every segment is preceded by a character holding its length,
    // except the first one of a chunk, whose length is given separately
    private val encodedStrings: Array<String> = mutableListOf<String>().also { list ->
      unpackChunk("", 7, 54, list)
      unpackChunk("", 19, 126, list)
    }.toTypedArray()

    private val decodedStrings = arrayOfNulls<String>(11)

    // Initial key offset, selected by the low byte of the first encoded character
    private val KEY_TABLE = intArrayOf(
      115, 17, 243, 255, 223, 2, 78, 242, 95, 0, 130, 72, 57, 226, 193, 87,
      147, 38, 143, 65, 42, 22, 56, 165, 176, 162, 240, 21, 96, 63, 101, 180,
      24, 41, 35, 7, 227, 85, 217, 204, 213, 105, 64, 12, 111, 188, 189, 170,
      172, 31, 125, 225, 88, 245, 156, 4, 169, 244, 13, 252, 70, 86, 76, 120,
      209, 1, 9, 113, 118, 109, 93, 53, 187, 153, 81, 98, 231, 203, 30, 112,
      167, 184, 20, 36, 33, 18, 91, 16, 71, 6, 127, 14, 39, 107, 211, 77,
      191, 126, 51, 23, 198, 234, 186, 80, 177, 197, 216, 28, 220, 37, 221, 25,
      178, 173, 181, 196, 49, 26, 182, 62, 166, 139, 215, 202, 106, 108, 205, 129,
      136, 83, 219, 102, 199, 84, 157, 152, 159, 104, 183, 238, 149, 230, 247, 218,
      3, 200, 246, 99, 241, 60, 58, 50, 138, 74, 46, 29, 163, 190, 222, 237,
      32, 235, 82, 179, 250, 224, 206, 131, 67, 92, 68, 66, 251, 185, 210, 155,
      174, 94, 146, 97, 253, 141, 158, 144, 228, 121, 133, 123, 89, 151, 212, 201,
      122, 117, 239, 154, 45, 236, 232, 114, 47, 40, 48, 249, 5, 145, 128, 11,
      142, 135, 207, 52, 90, 116, 214, 124, 15, 43, 161, 19, 194, 44, 55, 61,
      248, 8, 27, 73, 229, 175, 103, 134, 192, 140, 119, 195, 150, 75, 171, 137,
      34, 160, 110, 132, 10, 254, 100, 59, 208, 168, 148, 164, 79, 69, 54, 233
    )

    /**
     * Used by createModel to warn about items it drops, and by applyFilter to log exceptions
     * before it falls back to an empty result.
     */
    private val LOG = logger<BackendConsoleFilterHost>()

    private fun unpackChunk(chunk: String, firstLength: Int, key: Int, into: MutableList<String>) {
      var pos = 0
      var length = firstLength
      while (true) {
        val chars = chunk.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
        }
        into.add(String(chars).intern())
        pos += length
        if (pos >= chunk.length) break
        length = chunk[pos].code
        pos++
      }
    }

    // Decodes an entry of the packed string table once and caches the result
    private fun decodeString(slot: Int, seedA: Int, seedB: Int): String {
      val index = (slot xor seedB xor 0xffffc60c.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index].toCharArray()
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val seed = seedA xor seedB
      var evenKey = (seed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((seed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

  /**
   * Only increases and is never reset, so ids from separate applyFilter calls do not collide. The
   * postfix increment runs even when createModel returns null. For example, starting at 0, if the
   * first item is dropped, the second item gets id 1.
   */
  private var idCounter = 0L

  init {
    // Binding waits until the service is running on the UI thread and is tied to serviceLifetime,
    // so both handlers stop when the service is disposed.
    serviceLifetime.launchOnUi {
      bindWithModel()
    }
  }

  private fun bindWithModel() {
    val host = session.protocolModel

    val filterProviderModel = host.filterProviderModel
    filterProviderModel.navigate.advise(serviceLifetime) { ctx ->
      ReadAction.nonBlocking<Filter.ResultItem?> {
        // The client's own hyperlink id is passed to createModel, so the equality check really
        // compares kind, attributes and offsets. If nothing matches, for example because the
        // filters now produce different results, the result is null and the UI step does nothing.
        calculateItems(ctx.text, ctx.filterKind).firstOrNull { createModel(it, ctx.hyperlink.id) == ctx.hyperlink }
      }
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .finishOnUiThread(ModalityState.any()) { resultItem ->
          resultItem?.hyperlinkInfo?.navigate(session.project)
        }
        .submit(AppExecutorUtil.getAppExecutorService())
    }
    // Returns the RdTask at once, and a background read action fills it in later.
    filterProviderModel.applyFilter.set { lifetime, ctx ->
      val task = RdTask<List<FilterHighlighterModelBase>>()
      ReadAction.nonBlocking(Runnable {
        // Any exception is logged and replaced by an empty list, so the client gets no highlights
        // instead of a failed task.
        task.set(kotlin.runCatching {
          val highlighters = mutableListOf<FilterHighlighterModelBase>()
          for (item in calculateItems(ctx.text, ctx.filterKind)) {
            // Items that createModel cannot represent are skipped, but they still use up an id.
            createModel(item, idCounter++)?.let { highlighter ->
              highlighters.add(highlighter)
            }
          }
          highlighters
        }.getOrLogException(LOG) ?: emptyList())
      })
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .submit(AppExecutorUtil.getAppExecutorService())
      task
    }
  }

  private fun calculateItems(text: String, filterKind: FilterKind): MutableList<Filter.ResultItem> {
    // A throwaway read-only document is built only to split the text into lines and to serve as
    // input for the heavy filters.
    val document = DocumentImpl(text, true).apply {
      setReadOnly(true)
    }

    val filter: CompositeFilter = createFilter(filterKind)

    val items = mutableListOf<Filter.ResultItem>()
    for (line in 0..<document.lineCount) {
      var offset = document.getLineStartOffset(line)
      var lineText = EditorHyperlinkSupport.getLineText(document, line, true)
      val filterResult: Filter.Result? = filter.applyFilter(lineText, offset + lineText.length)
      if (filterResult != null) {
        items.addAll(filterResult.resultItems)
      }
    }

    if (filter.shouldRunHeavy()) {
      filter.applyHeavyFilter(document, 0, 0) { highlight ->
        items.addAll(highlight.resultItems)
      }
    }
    return items
  }

  private fun createFilter(filterKind: FilterKind): CompositeFilter {
    val project = session.project

    // All turns on both groups. Any other kind turns on only the group it names.
    val isStackTrace = filterKind == FilterKind.StackTrace || filterKind == FilterKind.All
    val isConsole = filterKind == FilterKind.Console || filterKind == FilterKind.All

    val stackFilters = if (isStackTrace) {
      // Stack-trace filters come from the AnalyzeStacktraceUtil extension point for this project.
      AnalyzeStacktraceUtil.EP_NAME.getExtensions(project)
    }
    else {
      listOf()
    }

    val consoleFilters = if (isConsole) {
      mutableListOf<Filter>().also { list ->
        for (provider in ConsoleFilterProvider.FILTER_PROVIDERS.extensionList) {
          // The default filters of every registered ConsoleFilterProvider are concatenated in
          // extension order.
          list.addAll(provider.getDefaultFilters(project).toList())
        }
      }
    }
    else {
      listOf()
    }

    // Stack-trace filters go before console filters in the composite.
    val allFilters = stackFilters + consoleFilters
    val filter = CompositeFilter(project, allFilters)
    return filter
  }

  private fun createModel(item: Filter.ResultItem, id: Long): FilterHighlighterModelBase? {
    val scheme = EditorColorsManager.getInstance().globalScheme

    // When an item has followed-hyperlink attributes, the followed-hyperlink key is used.
    // Otherwise tryRecoverKey tries to find a key for the item's highlight attributes, and it may
    // return null.
    val keyToUse: TextAttributesKey? = when {
      item.followedHyperlinkAttributes != null -> CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES
      else -> tryRecoverKey(scheme, item.highlightAttributes)
    }

    val info = item.hyperlinkInfo
    // An item without hyperlink info becomes a plain highlighter. It is dropped with a warning if
    // no attributes key could be found for it.
    if (info == null) {
      if (keyToUse == null) {
        LOG.warn(decodeString(710661540 - 46707, -710661540 + 36093, 100342610319672L.toInt()) + item.highlightAttributes)
        return null
      }

      val properties = BackendHighlighterRegistrationsHost.createDefaultProperties(keyToUse)
      return FilterHighlighterModel(keyToUse.toModel(), id, properties, item.highlightStartOffset, item.highlightEndOffset)
    }

    // This flag is passed through so the client knows whether occurrence navigation should step
    // over this link.
    val isIncludedInOccurenceNavigation = info.includeInOccurenceNavigation()
    // Hyperlinks always get a key, and they fall back to the standard hyperlink attributes when
    // none was recovered.
    val keyToUseNonNull = keyToUse ?: CodeInsightColors.HYPERLINK_ATTRIBUTES

    val properties = BackendHighlighterRegistrationsHost.createDefaultProperties(keyToUseNonNull)
    return FilterHyperlinkModel(isIncludedInOccurenceNavigation, keyToUseNonNull.toModel(), id, properties, item.highlightStartOffset, item.highlightEndOffset)
  }
}
