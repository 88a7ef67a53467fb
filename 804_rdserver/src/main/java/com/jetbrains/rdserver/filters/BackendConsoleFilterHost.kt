/*
 * Answers console-filter requests that arrive over the session's protocol model. Once bound, the
 * `navigate` handler finds and opens the hyperlink that matches one the client sent. The
 * `applyFilter` handler replies with highlighter and hyperlink models for a block of text. Both
 * handlers rebuild filter results through `calculateItems`, which runs a `CompositeFilter` chosen
 * by `FilterKind` over a read-only copy of the text, and then convert each item with
 * `createModel`. A process-wide `ready` flag in the companion changes branches in filter
 * selection, line filtering and model creation, and decides whether `applyFilter` delivers a
 * result at all.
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
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.BackendHighlighterRegistrationsHost
import com.jetbrains.rdserver.daemon.toModel

class BackendConsoleFilterHost(private val session: ClientProjectSession) : LifetimedService() {

  companion object {
    /**
     * Built once when the class is initialized; `decodedStrings` caches the decoded forms slot by
     * slot, and both arrays are indexed by the value computed in `decryptString`.
     */
    private val encodedStrings: Array<String> = decodeStringTable()
    private val decodedStrings = arrayOfNulls<String>(11)
    private val LOG = logger<BackendConsoleFilterHost>()
    /**
     * Lives in the companion object, so every instance in the process shares it; it starts as
     * true.
     */
    private var ready = true

    fun setReady(value: Boolean) {
      ready = value
    }

    val isReady:    Boolean get() = ready
    val isNotReady: Boolean get() = !ready

    // Builds the table of encoded strings from length-prefixed chunks
    private fun decodeStringTable(): Array<String> {
      val strings = ArrayList<String>(11)
      decodeChunks("", 7, 6, strings)
      decodeChunks("", 19, 12, strings)
      return strings.toTypedArray()
    }

    /**
     * Reads chunks one after another: after each chunk, the character that follows it gives the
     * next chunk's length. Each character is XORed with `key xor chunkMask(j % 7)`, so the mask
     * cycles every seven positions within a chunk.
     */
    private fun decodeChunks(data: String, firstLength: Int, key: Int, target: MutableList<String>) {
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor chunkMask(j % 7))).toChar()
        }
        target.add(String(chars).intern())
        position += length
        if (position >= data.length) break
        length = data[position].code
      }
    }

    private fun chunkMask(index: Int): Int = when (index) {
      0 -> 30; 1 -> 102; 2 -> 10; 3 -> 40; 4 -> 68; 5 -> 102; else -> 47
    }

    /**
     * Maps the low byte of an entry's first character to a shift in 0..255; only input 255 reaches
     * the `else` branch.
     */
    private fun stringSeed(value: Int): Int = when (value) {
      0 -> 96; 1 -> 2; 2 -> 100; 3 -> 149; 4 -> 1; 5 -> 78; 6 -> 36; 7 -> 142; 8 -> 116; 9 -> 205
      10 -> 191; 11 -> 122; 12 -> 102; 13 -> 9; 14 -> 207; 15 -> 131; 16 -> 4; 17 -> 165; 18 -> 34; 19 -> 217
      20 -> 3; 21 -> 210; 22 -> 226; 23 -> 179; 24 -> 13; 25 -> 249; 26 -> 107; 27 -> 161; 28 -> 170; 29 -> 189
      30 -> 242; 31 -> 135; 32 -> 109; 33 -> 49; 34 -> 169; 35 -> 5; 36 -> 106; 37 -> 137; 38 -> 150; 39 -> 50
      40 -> 186; 41 -> 23; 42 -> 61; 43 -> 141; 44 -> 153; 45 -> 113; 46 -> 48; 47 -> 198; 48 -> 72; 49 -> 193
      50 -> 62; 51 -> 159; 52 -> 15; 53 -> 38; 54 -> 158; 55 -> 84; 56 -> 67; 57 -> 136; 58 -> 182; 59 -> 208
      60 -> 252; 61 -> 233; 62 -> 134; 63 -> 83; 64 -> 14; 65 -> 156; 66 -> 32; 67 -> 157; 68 -> 119; 69 -> 209
      70 -> 236; 71 -> 103; 72 -> 194; 73 -> 188; 74 -> 183; 75 -> 82; 76 -> 251; 77 -> 81; 78 -> 57; 79 -> 250
      80 -> 145; 81 -> 46; 82 -> 200; 83 -> 27; 84 -> 64; 85 -> 215; 86 -> 212; 87 -> 120; 88 -> 77; 89 -> 70
      90 -> 99; 91 -> 63; 92 -> 108; 93 -> 87; 94 -> 147; 95 -> 221; 96 -> 16; 97 -> 202; 98 -> 132; 99 -> 164
      100 -> 18; 101 -> 86; 102 -> 21; 103 -> 254; 104 -> 229; 105 -> 95; 106 -> 152; 107 -> 22; 108 -> 105; 109 -> 37
      110 -> 66; 111 -> 243; 112 -> 211; 113 -> 240; 114 -> 129; 115 -> 192; 116 -> 40; 117 -> 195; 118 -> 128; 119 -> 146
      120 -> 90; 121 -> 74; 122 -> 222; 123 -> 177; 124 -> 91; 125 -> 175; 126 -> 239; 127 -> 155; 128 -> 241; 129 -> 130
      130 -> 247; 131 -> 231; 132 -> 216; 133 -> 124; 134 -> 220; 135 -> 201; 136 -> 187; 137 -> 123; 138 -> 92; 139 -> 73
      140 -> 203; 141 -> 0; 142 -> 121; 143 -> 93; 144 -> 246; 145 -> 133; 146 -> 248; 147 -> 224; 148 -> 144; 149 -> 98
      150 -> 148; 151 -> 68; 152 -> 244; 153 -> 245; 154 -> 8; 155 -> 227; 156 -> 45; 157 -> 171; 158 -> 65; 159 -> 44
      160 -> 235; 161 -> 228; 162 -> 118; 163 -> 20; 164 -> 71; 165 -> 163; 166 -> 166; 167 -> 225; 168 -> 143; 169 -> 10
      170 -> 43; 171 -> 35; 172 -> 47; 173 -> 112; 174 -> 199; 175 -> 41; 176 -> 125; 177 -> 173; 178 -> 234; 179 -> 181
      180 -> 52; 181 -> 11; 182 -> 101; 183 -> 56; 184 -> 213; 185 -> 53; 186 -> 214; 187 -> 160; 188 -> 176; 189 -> 154
      190 -> 238; 191 -> 12; 192 -> 218; 193 -> 39; 194 -> 55; 195 -> 126; 196 -> 104; 197 -> 255; 198 -> 88; 199 -> 7
      200 -> 167; 201 -> 24; 202 -> 197; 203 -> 190; 204 -> 110; 205 -> 69; 206 -> 230; 207 -> 204; 208 -> 97; 209 -> 162
      210 -> 196; 211 -> 185; 212 -> 237; 213 -> 253; 214 -> 223; 215 -> 26; 216 -> 30; 217 -> 54; 218 -> 17; 219 -> 75
      220 -> 80; 221 -> 28; 222 -> 94; 223 -> 33; 224 -> 111; 225 -> 31; 226 -> 29; 227 -> 168; 228 -> 117; 229 -> 206
      230 -> 6; 231 -> 219; 232 -> 139; 233 -> 89; 234 -> 85; 235 -> 140; 236 -> 42; 237 -> 58; 238 -> 59; 239 -> 115
      240 -> 60; 241 -> 114; 242 -> 172; 243 -> 127; 244 -> 151; 245 -> 25; 246 -> 76; 247 -> 79; 248 -> 19; 249 -> 180
      250 -> 138; 251 -> 232; 252 -> 174; 253 -> 51; 254 -> 178
      else -> 184
    }

    // Decodes an entry of the string table once and caches it
    private fun decryptString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits are kept, and the result must fall in 0..10 or the array accesses
      // below throw.
      val index = (selector xor salt xor 0x130f) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index].toCharArray()
        val shift = stringSeed(chars[0].code and 0xff)
        val mixed = seed xor salt
        // Even and odd positions use separate running keys, one from the low byte and one from the
        // next byte of `seed xor salt`, each reduced by the same shift.
        var evenKey = (mixed and 0xff) - shift
        // Wraps into 0..255; for example, a low byte of 10 with a shift of 30 gives -20, which
        // becomes 236.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the character just decoded, so each
            // character depends on the earlier ones of the same parity; for example, key 0x01
            // rotates to 0x20 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Caching means each slot is decoded at most once; later calls return the stored string.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  /**
   * Source of ids for the highlighter models produced by the apply-filter handler.
   */
  private var idCounter = 0L


  init {
    // The local name is inverted: it is true when the shared flag is false.
    val ready = isNotReady

    serviceLifetime.launchOnUi {
      val notReady = isNotReady
      // Binding runs on the UI thread inside the service lifetime, so the handlers are registered
      // after the constructor returns, not during it.
      bindWithModel()
      if (ActionTimestamp.getCounter() == 0) return@launchOnUi
      // Writes back the flag value read just before binding, and only when the action timestamp
      // counter is nonzero.
      setReady(notReady.not())
    }

    // Increments the global action timestamp counter only when the shared flag was false at
    // construction.
    if (ready) {
      ActionTimestamp.setCounter(ActionTimestamp.getCounter() + 1)
    }
  }

  private fun bindWithModel() {
    session.protocolModel.filterProviderModel.apply {
      // Items are recomputed from the received text, and the first one whose model, rebuilt with
      // the received hyperlink's id, equals that hyperlink is chosen; this relies on `createModel`
      // producing the same model for the same text.
      navigate.advise(serviceLifetime){ context ->
        val action = ReadAction.nonBlocking<Filter.ResultItem?> {
          val items = calculateItems(context.text, context.filterKind)
          items.find {
            createModel(it, context.hyperlink.id) == context.hyperlink
          }
        }
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)

        // `ModalityState.any()` lets navigation run even while a modal dialog is open; a null
        // item, meaning no match, does nothing.
        action.finishOnUiThread(ModalityState.any()) { item ->
          item?.hyperlinkInfo?.navigate(session.project)
        }.submit(AppExecutorUtil.getAppExecutorService())
      }

      // Returns the task at once and fills it later from the app executor; if the service lifetime
      // ends first, `expireWhen` drops the work and the task is never set.
      applyFilter.set { _, context ->
        val task = RdTask<List<FilterHighlighterModelBase>>()
        ReadAction.nonBlocking(Runnable {
          val logger = LOG
          val ready = isReady
          val models = mutableListOf<FilterHighlighterModelBase>()
          // Any exception from filtering or model creation is logged by `getOrLogException`, which
          // then yields null, so the client receives an empty list.
          val result = runCatching {
            val items = calculateItems(context.text, context.filterKind)
            for (item in items) {
              // The counter advances for every item, including those whose model is null, so the
              // ids sent can have gaps.
              val model = createModel(item, idCounter++)
              if (model != null)
                models += model
            }

            models
          }
          val resultModels = result.getOrLogException(logger)

          // The result is not delivered while the host is not ready
          if (!ready) return@Runnable

          task.set(resultModels ?: emptyList())
        })
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .submit(AppExecutorUtil.getAppExecutorService())
        task
      }
    }
  }

  private fun calculateItems(text: String, filterKind: FilterKind): List<Filter.ResultItem> {
    // Again inverted: true when the shared flag is false.
    val ready = isNotReady
    // Filters see an isolated, read-only document built from the text, not a live editor.
    val document = DocumentImpl(text, true)
    document.setReadOnly(true)

    val filter = createFilter(filterKind)

    val items = mutableListOf<Filter.ResultItem>()
    for (i in 0 until document.lineCount) {
      val lineStart = document.getLineStartOffset(i)
      val line = EditorHyperlinkSupport.getLineText(document, i, true)

      if (ready.not()) {
        // The offset passed is where the line ends in the whole document; a line that starts at 10
        // and has 5 characters gives 15.
        val result = filter.applyFilter(line, lineStart + line.length)
        if (result != null) {
          items.addAll(result.resultItems)
        }
      }
      // When the shared flag is false, the loop stops on the first line without running the
      // per-line filter.
      if (ready)
        break
    }

    // The heavy filter is asked for range 0..0, and its items are appended after all per-line
    // items.
    if (ready || filter.shouldRunHeavy()) {
      filter.applyHeavyFilter(document, 0, 0) { h ->
        items.addAll(h.resultItems)
      }
    }
    return items
  }


  private fun createFilter(filterKind: FilterKind): CompositeFilter {
    val ready = isReady
    val project = session.project
    // When the shared flag is true, `All` selects both filter sets; when it is false, `All`
    // selects neither.
    val stackTraceFilters = when {
      ready -> filterKind == FilterKind.StackTrace || filterKind == FilterKind.All
      else  -> filterKind == FilterKind.StackTrace
    }
    val consoleFilters = when {
      ready -> filterKind == FilterKind.Console || filterKind == FilterKind.All
      else  -> filterKind == FilterKind.Console
    }

    val stackTraceFs = if (stackTraceFilters) { AnalyzeStacktraceUtil.EP_NAME.getExtensions(project) } else { emptyList() }
    val consoleFs    = if (consoleFilters   ) {
      val filters = mutableListOf<Filter>()
      // Stack-trace filters come first in the composite, followed by console-provider defaults in
      // extension order.
      for (provider in ConsoleFilterProvider.FILTER_PROVIDERS.extensionList) {
        val defaultFilters = provider.getDefaultFilters(project)

        // When the shared flag is false, the loop stops after calling the first provider, and none
        // of its filters are added.
        if (ready.not()) {
          break
        }

        filters.addAll(defaultFilters.toList())
      }
      filters
    } else { emptyList() }

    val allFilters = stackTraceFs + consoleFs
    return CompositeFilter(project, allFilters)
  }

  private fun createModel(item: Filter.ResultItem, id: Long): FilterHighlighterModelBase? {
    val ready = isReady
    val scheme = EditorColorsManager.getInstance().globalScheme
    // Followed-hyperlink attributes take precedence; otherwise the key comes from `tryRecoverKey`,
    // which can return null.
    val key =
      if (item.followedHyperlinkAttributes != null) {
        CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES
      }
      else {
        tryRecoverKey(scheme, item.highlightAttributes)
      }


    return when {
      // A plain highlight needs a color key; without one, a warning is logged and the item is
      // dropped, so it is missing from `applyFilter` results and can never match in `navigate`.
      ready && item.hyperlinkInfo == null -> {
        if (key == null) {
          LOG.warn(decryptString(442947838, 442954151, 24318547774452L.toInt()) + item.highlightAttributes)
          return null
        }
        FilterHighlighterModel(
          key.toModel(),
          id,
          BackendHighlighterRegistrationsHost.createDefaultProperties(key),
          item.highlightStartOffset,
          item.highlightEndOffset
        )

      }
      else                                -> {
        val includeInOccurenceNavigation = item.hyperlinkInfo!!.includeInOccurenceNavigation()
        // A hyperlink keeps its recovered key only when the shared flag is true and a key was
        // found; otherwise it gets the default hyperlink attributes.
        val colorKey = if(ready && key != null) key else CodeInsightColors.HYPERLINK_ATTRIBUTES
        FilterHyperlinkModel(
          includeInOccurenceNavigation,
          colorKey.toModel(),
          id,
          BackendHighlighterRegistrationsHost.createDefaultProperties(colorKey),
          item.highlightStartOffset,
          item.highlightEndOffset
        )
      }
    }
  }
}
