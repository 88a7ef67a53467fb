/*
 * Passes browser queries that arrive through the RD model to registered CEF message-router
 * handlers and turns each handler's asynchronous callback into a suspended result. handleQuery
 * offers a query to the handlers in list order. The first handler that accepts it gets a
 * CompletableCefQueryCallback, which stays in pendingQueries until the query finishes, is
 * cancelled or fails. removeHandler and cancelPending take the same lock on that map to cancel
 * callbacks that are still open. Debug log texts come from a companion table that is decoded on
 * first use and then cached by index.
 */
package com.jetbrains.rdserver.cef

import com.intellij.util.containers.MultiMap
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefMessageRouterHandler

class BackendCefMessageRouter(config: CefMessageRouter.CefMessageRouterConfig?) : CefMessageRouter(config) {
  /**
   * A copy-on-write list lets handleQuery loop over a snapshot while other threads add or remove
   * handlers, so no ConcurrentModificationException is thrown.
   */
  private val handlers: CopyOnWriteArrayList<CefMessageRouterHandler> = CopyOnWriteArrayList<CefMessageRouterHandler>()

  /**
   * Holds, for each handler, the callbacks it accepted that have not finished yet. MultiMap is not
   * thread-safe, so every read and write of it is synchronized on the map itself.
   */
  private val pendingQueries: MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback> = MultiMap()

  override fun dispose() {
  }

  /**
   * With first set, the new handler goes to the front and is offered queries before all handlers
   * added earlier. The method always returns true.
   */
  override fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean {
    if (first) {
      handlers.add(0, handler)
    }
    else {
      handlers.add(handler)
    }
    return true
  }

  override fun removeHandler(handler: CefMessageRouterHandler): Boolean {
    val removed = handlers.remove(handler)
    // Callbacks are cancelled only when the handler really was registered.
    if (removed) {
      synchronized(pendingQueries) {
        val associated = pendingQueries.get(handler)
        for (callback in associated) {
          callback.cancel(decodeString(2052162990 + 57080, -2052162990 - 58467, 62485426993079L.toInt()))
        }
      }
    }
    return removed
  }

  override fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?) {
    synchronized(pendingQueries) {
      for ((key, value) in pendingQueries.entrySet()) {
        // A null handler matches every key and a null browser matches every callback. So
        // cancelPending(null, h) cancels all of h's queries in every browser.
        if (handler != null && handler != key) continue
        value.forEach { pending ->
          if (browser == null || browser == pending.browser) {
            pending.cancel(decodeString(-1577427450 - 4683, -1577427450 + 2272, 72895762389167L.toInt()))
          }
        }
      }
    }
  }

  suspend fun handleQuery(browser: CefBrowser, query: RdCefQuery): RdCefQueryResponse {
    log(browser, query) {
      val seed = 122084197352555L.toInt()
      decodeString(247984440 + 58938, 247984440 + 42278, seed) + query.persistent +
      decodeString(247984440 + 58941, 247984440 + 42859, seed) + query.request
    }
    // The frame is converted once and reused for both onQuery and onQueryCanceled.
    val frame = query.frame.fromModel()

    for (handler in handlers) {
      // Each handler gets a new callback, so a handler that declines leaves nothing behind in
      // pendingQueries.
      val callback = CompletableCefQueryCallback(browser)
      // When onQuery returns true, the handler claims the query and the remaining handlers are
      // never asked.
      if (handler.onQuery(browser, frame, query.queryId, query.request, query.persistent, callback)) {
        log(browser, query) {
          decodeString(-875547600 + 8330, 875547600 + 2927, 26990450034597L.toInt()) + handler
        }
        synchronized(pendingQueries) {
          // The callback is registered before await so that removeHandler and cancelPending can
          // reach it while this coroutine is suspended.
          pendingQueries.putValue(handler, callback)
        }
        val response = try {
          callback.await()
        }
        catch (e: CancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) {
            decodeString(1565631150 - 62264, 1565631150 - 47607, 94977341209706L.toInt())
          }
          throw e
        }
        catch (e: OurCancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) {
            decodeString(1893175080 + 45464, 1893175080 + 33739, 22439310906333L.toInt()) + e.message
          }
          return RdCefQueryFailure(-1, e.message)
        }
        finally {
          // Runs on every outcome and removes only this one callback, so finished queries do not
          // pile up in the map.
          synchronized(pendingQueries) {
            pendingQueries.remove(handler, callback)
          }
        }
        log(browser, query) {
          decodeString(1232058000 + 43976, -1232058000 - 23772, 138275240014170L.toInt()) + response
        }
        return response
      }
    }
    log(browser, query) { decodeString(86637270 + 45245, 86637270 + 59027, 17682293667984L.toInt()) }
    // Reached only when no handler accepted the query.
    return RdCefQueryFailure(-1, null)
  }

  private fun log(browser: CefBrowser, query: RdCefQuery, message: () -> String) {
    // The message lambda is evaluated only when debug logging is on, so the text is never built
    // otherwise.
    if (LOG.isDebugEnabled) {
      val seed = 19048923627391L.toInt()
      LOG.debug(decodeString(-743691180 + 49169, -743691180 + 32334, seed) + browser.identifier +
                decodeString(-743691180 + 49168, -743691180 + 26570, seed) + query.queryId +
                decodeString(-743691180 + 49171, 743691180 - 43896, seed) + message())
    }
  }

  companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Has 256 entries and is indexed by the low byte of an encoded string's first char. It yields
     * the shift that decodeString subtracts from both of its keys.
     */
    private val keyPermutation = intArrayOf(
      60, 216, 8, 237, 212, 249, 232, 223, 124, 66,
      1, 222, 152, 7, 71, 165, 118, 245, 109, 188,
      51, 67, 209, 44, 94, 76, 2, 69, 73, 229,
      105, 56, 6, 26, 27, 254, 95, 172, 96, 41,
      29, 146, 243, 121, 42, 58, 225, 162, 190, 246,
      136, 89, 75, 37, 127, 99, 191, 79, 36, 80,
      92, 233, 203, 115, 65, 159, 4, 144, 207, 63,
      116, 230, 184, 81, 141, 215, 168, 161, 192, 199,
      82, 74, 185, 197, 125, 148, 61, 164, 196, 167,
      219, 10, 112, 23, 101, 155, 120, 102, 170, 178,
      54, 88, 149, 182, 213, 150, 160, 129, 130, 139,
      0, 180, 173, 28, 110, 205, 122, 198, 241, 239,
      106, 59, 202, 133, 236, 169, 97, 98, 30, 177,
      34, 12, 17, 64, 13, 142, 247, 126, 68, 20,
      171, 33, 15, 131, 220, 211, 22, 103, 100, 35,
      128, 5, 21, 108, 242, 181, 140, 154, 85, 238,
      166, 143, 200, 24, 45, 228, 208, 78, 3, 32,
      221, 179, 55, 83, 117, 244, 176, 217, 204, 156,
      39, 201, 53, 175, 84, 194, 123, 19, 104, 157,
      114, 9, 147, 50, 132, 248, 16, 193, 214, 62,
      250, 113, 134, 47, 31, 163, 224, 119, 158, 195,
      87, 57, 253, 138, 18, 111, 86, 90, 91, 189,
      52, 93, 235, 43, 77, 255, 48, 46, 153, 38,
      107, 187, 137, 218, 70, 231, 206, 40, 25, 151,
      135, 14, 11, 240, 183, 251, 174, 186, 226, 49,
      252, 227, 234, 72, 145, 210
    )

    init {
      val table = arrayOfNulls<String>(18)
      var count = 0
      // Each block holds chunks; the first chunk length is fixed, every following chunk is prefixed by its length
      val blocks = arrayOf("", "")
      val firstChunkLengths = intArrayOf(7, 17)
      val blockKeys = intArrayOf(18, 53)
      val charKeys = intArrayOf(7, 60, 101, 106, 54, 10, 76)
      for (block in blocks.indices) {
        val packed = blocks[block]
        var chunkLength = firstChunkLengths[block]
        var position = 0
        while (true) {
          // Each char is XORed with the block key XOR charKeys[j % 7]. The result is interned and
          // stored in table order.
          val chars = packed.substring(position, position + chunkLength).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (blockKeys[block] xor charKeys[j % 7])).toChar()
          }
          table[count++] = String(chars).intern()
          position += chunkLength
          if (position >= packed.length) break
          // After the first chunk, the char that follows each chunk gives the length of the next
          // one. For example, a first chunk of length 7 moves position to 7, the char at 7 gives
          // the next length, and reading resumes at 8.
          chunkLength = packed[position].code
          position++
        }
      }
      encodedStrings = table
      decodedStrings = arrayOfNulls(18)
    }

    private fun decodeString(selector: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of selector XOR seed XOR 0x9312 are kept as the table index.
      val index = (selector xor seed xor 0x9312) and 0xffff
      val cached = decodedStrings[index]
      if (cached != null) return cached
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = keyPermutation[chars[0].code and 0xff]
      val mixed = key xor seed
      // Negative results wrap into 0..255. For example, a low byte of 10 with a shift of 20 gives
      // -10, which becomes 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key comes from the second byte of key XOR seed, with the same shift and wrap.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and XORed with the char just decoded, so
          // every output char feeds the key for the next char of the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // The result is cached, so later calls with the same index skip decoding.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
