/*
 * Starts the thin client and connects it to a remote session described by command-line arguments,
 * both when the IDE launches and when an external command line arrives later. premain may override
 * the new-UI setting from a fragment parameter of the session URI and raise a flag. start records
 * the arguments for restarts before delegating to the platform starter, and openProjectIfNeeded
 * then reaches connectAndOpenProject. That method extracts an auth token argument, resolves the
 * user name, checks the UI mode against open projects, creates a connection by type and hands the
 * result to processConnectionResult. Log texts and keywords come from decode, which lazily decodes
 * and caches entries of a packed string table.
 */
package com.jetbrains.thinclient

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.ide.users.LocalUserSettings
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.getFragmentParameters
import com.intellij.util.withFragment
import com.jetbrains.thinclient.connection.AuthTokenCallback
import com.jetbrains.thinclient.connection.ConnectionFactory
import com.jetbrains.thinclient.connection.ConnectionFallback
import com.jetbrains.thinclient.connection.ConnectionManager
import com.jetbrains.thinclient.connection.ConnectionSettings
import com.jetbrains.thinclient.connection.FailedConnection
import com.jetbrains.thinclient.connection.ProjectRegistry
import com.jetbrains.thinclient.connection.SessionConnector
import com.jetbrains.thinclient.connection.SessionDefaults
import com.jetbrains.thinclient.connection.result.ConnectionResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI

abstract class ThinClientStarterBase : IdeStarter() {

  /**
   * Prefix marking the argument that carries the session auth token; parseSessionAuthToken matches
   * and strips it.
   */
  private val sessionAuthTokenKeyword = decode(-390809711, 390823676, 390803316)

  override fun canProcessExternalCommandLine(): Boolean = true

  /**
   * Shares connectAndOpenProject with the startup path and converts its ConnectionResult into the
   * CLI reply.
   */
  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    CodeWithMeGuestBundle.lineBreakpointTypes()
    logger.info(decode(-1896155246, 1896172736, 1896181622))
    val result = connectAndOpenProject(args)
    logger.info(decode(-1896155247, 1896169425, 1896181622))
    return result.toCliResult()
  }

  /**
   * Raised by premain only when it actually overrides the UI mode; connectAndOpenProject checks it
   * and resets it on the EDT.
   */
  private var needsToStoreNewUiInStart = false

  override fun premain(args: List<String>) {
    CodeWithMeGuestBundle.lineBreakpointTypes()
    // args[1] must be a URI, so fewer than two arguments throw. A missing parameter returns
    // without overriding, and any value other than a case-insensitive "true" reads as false.
    val newUi = URI(args[1]).getFragmentParameters()[decode(-415974306, 415977815, 415966398)]?.toBoolean() ?: return
    // When the requested mode already matches the current one, nothing is overridden and the flag
    // stays false.
    if (newUi == ExperimentalUI.isNewUI()) return
    logger.info(decode(-415974307, -415978849, 415966398) + newUi)
    NewUiValue.overrideNewUiForOneRemDevSession(newUi)
    needsToStoreNewUiInStart = true
  }

  override suspend fun start(args: List<String>) {
    CodeWithMeGuestBundle.lineBreakpointTypes()
    logger.info(decode(-2072261478, 2072268673, 2072269944))
    // Records the arguments before the platform start runs, so a restart reuses them.
    Restarter.setMainAppArgs(args)
    super.start(args)
    logger.info(decode(-2072261483, 2072253788, 2072269944))
  }

  override suspend fun openProjectIfNeeded(
    args: List<String>,
    app: Application,
    asyncCoroutineScope: CoroutineScope,
    lifecyclePublisher: AppLifecycleListener,
  ) {
    CodeWithMeGuestBundle.lineBreakpointTypes()
    // Wraps the frame-created notification in a telemetry span.
    span(decode(-890802676, -890806589, 890828515)) {
      lifecyclePublisher.appFrameCreated(args)
    }
    // In headless mode the start is recorded inline; otherwise it runs on the async scope so
    // connecting is not held up.
    if (app.isHeadlessEnvironment) {
      LifecycleUsageTriggerCollector.onIdeStart()
    }
    else {
      asyncCoroutineScope.launch {
        LifecycleUsageTriggerCollector.onIdeStart()
      }
    }
    connectAndOpenProject(args)
  }

  /**
   * Returns the token plus the arguments without the first matching one, or null with the original
   * list. For "<prefix>abc" the token is "abc"; replace strips every occurrence of the prefix, not
   * only the leading one.
   */
  private fun parseSessionAuthToken(args: List<String>): Pair<String?, List<String>> {
    CodeWithMeGuestBundle.lineBreakpointTypes()
    val arg = args.firstOrNull { it.startsWith(sessionAuthTokenKeyword) }
           ?: return Pair(null, args)
    val token = arg.replace(sessionAuthTokenKeyword, "")
    val list = args.toMutableList()
    val removed = list.remove(arg)
    if (!removed) {
      logger.warn(decode(467934127, -467955319, -467958975))
    }
    return Pair(token, list)
  }

  private suspend fun connectAndOpenProject(args: List<String>): ConnectionResult {
    CodeWithMeGuestBundle.lineBreakpointTypes()
    // The second argument is the session URI; parsing it throws on malformed input.
    val uriString = args[1]
    val (sessionAuthToken, newArgs) = parseSessionAuthToken(args)
    if (sessionAuthToken != null) {
      val url = URI(uriString).withFragment(null)
      val key = url.toString().trimEnd('/')
      ConnectionManager.register(key, AuthTokenCallback(sessionAuthToken))
    }
    // Clearing happens on the EDT under any modality so the reset runs on the UI thread even while
    // a modal dialog is shown.
    if (needsToStoreNewUiInStart) { // See `premain` method
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        needsToStoreNewUiInStart = false
      }
    }
    // The user name is read from the list with the token removed, so index 2 refers to positions
    // after that removal; if absent, the stored local user name is used.
    val userName = newArgs.getOrNull(2) ?: LocalUserSettings.userName
    val newUi = URI(uriString).getFragmentParameters()[decode(1045703657, -1045709123, -1045712126)]?.toBoolean()
    var correctUserName = userName
    if (newUi != null) {
      // An open project blocks switching UI mode, so the call reports alreadyOpened and returns
      // without connecting; with no project open the mismatch is only logged.
      val openedProject = ProjectManager.getInstance().openProjects.firstOrNull()
      if (openedProject != null && newUi != ExperimentalUI.isNewUI()) {
        processConnectionResult(ConnectionResult.alreadyOpened())
        return ConnectionResult.alreadyOpened()
      }
      if (newUi != ExperimentalUI.isNewUI()) {
        logger.info(decode(1045703671, 1045716026, -1045712126) + newUi +
                    decode(1045703670, -1045706148, -1045712126) + ExperimentalUI.isNewUI() +
                    decode(1045703669, 1045717334, -1045712126))
      }
    }

    // A name with this prefix is replaced by the default system user name, and the stored setting
    // is rewritten too when it carries the same prefix.
    if (correctUserName.startsWith(decode(1045703668, 1045720298, -1045712126))) {
      correctUserName = LocalUserSettings.defaultSystemUserName
      if (LocalUserSettings.userName.startsWith(decode(1045703667, -1045697126, -1045712126))) {
        LocalUserSettings.userName = LocalUserSettings.defaultSystemUserName
      }
    }

    // Defaults are configured from the URI and applied before the connection object is created.
    SessionDefaults.configure(uriString)
    SessionDefaults.applyDefaults()

    val uri = URI.create(uriString)
    // The when is exhaustive over the four connection kinds: only SessionConnector gets
    // ConnectionSettings built from the URI, while failures and fallbacks turn directly into
    // results, failures also logged as errors.
    val connectionResult = when (val connection = ConnectionFactory.create(uri)) {
      is SessionConnector -> connection.connect(correctUserName, ConnectionSettings(uri))
      is ProjectRegistry -> connection.connect(correctUserName)
      is FailedConnection -> {
        logger.error(decode(1045703666, 1045693723, -1045712126))
        connection.toResult()
      }
      is ConnectionFallback -> connection.toResult()
    }

    processConnectionResult(connectionResult)

    return connectionResult
  }

  /**
   * Open for subclasses; the base only logs product info, its code and the result details, and it
   * also runs for the alreadyOpened case.
   */
  protected open fun processConnectionResult(result: ConnectionResult) {
    val connection = result.productInfo()
    val projectName = result.productInfo().code()
    logger.info(decode(-1077829191, 1077807076, 1077819723) + connection +
                decode(-1077829194, 1077823666, 1077819723) + projectName)

    val serverUrl = result.details()
    logger.info(decode(-1077829193, 1077821577, 1077819723) + serverUrl)
  }

  companion object {
    /**
     * Seven masks cycled by character position in unpackSegment.
     */
    private val SEGMENT_MASKS = intArrayOf(56, 110, 28, 94, 50, 124, 98)

    /**
     * 256 entries indexed by the low byte of an entry's first character, giving the shift decode
     * subtracts from its keys.
     */
    private val KEY_TABLE = intArrayOf(
      187, 65, 63, 152, 104, 13, 254, 218, 29, 90, 93, 31, 147, 200, 112, 53,
      80, 113, 83, 114, 138, 221, 35, 180, 196, 27, 50, 172, 87, 190, 183, 122,
      70, 202, 119, 251, 89, 238, 213, 92, 10, 191, 62, 214, 236, 212, 250, 211,
      224, 78, 156, 68, 176, 79, 228, 173, 161, 47, 216, 118, 241, 85, 38, 37,
      24, 166, 36, 220, 151, 232, 61, 116, 46, 148, 125, 44, 144, 69, 75, 159,
      240, 168, 184, 115, 102, 77, 8, 128, 160, 143, 162, 108, 67, 165, 155, 64,
      56, 188, 121, 15, 170, 244, 130, 60, 223, 55, 21, 242, 39, 117, 25, 134,
      204, 26, 48, 97, 111, 164, 126, 91, 41, 30, 7, 14, 239, 32, 100, 163,
      233, 135, 54, 201, 248, 255, 22, 81, 28, 171, 106, 215, 246, 110, 139, 169,
      229, 34, 42, 178, 158, 245, 57, 141, 124, 208, 131, 189, 6, 175, 182, 181,
      71, 235, 230, 59, 249, 140, 132, 1, 3, 45, 11, 66, 217, 133, 40, 186,
      33, 76, 222, 174, 9, 49, 17, 0, 123, 209, 205, 226, 206, 109, 51, 210,
      177, 237, 88, 74, 199, 194, 23, 58, 157, 146, 142, 52, 96, 2, 5, 18,
      167, 129, 82, 103, 193, 145, 219, 153, 16, 120, 101, 253, 72, 192, 94, 84,
      247, 20, 234, 127, 12, 105, 185, 198, 107, 95, 207, 150, 99, 227, 225, 73,
      231, 4, 86, 136, 243, 179, 154, 195, 149, 203, 137, 252, 19, 43, 197, 98,
    )

    // Strings are stored encoded and decoded on first use
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Same 27 slots as encodedStrings, filled on demand by decode.
     */
    private val decodedStrings = arrayOfNulls<String>(27)

    val logger: Logger = Logger.getInstance(ThinClientStarterBase::class.java)

    /**
     * The second segment starts writing where the first stopped, using the count the first
     * returns.
     */
    private fun unpackStrings(): Array<String?> {
      val table = arrayOfNulls<String>(27)
      val count = unpackSegment("", 17, 98, table, 0)
      unpackSegment("", 22, 107, table, count)
      return table
    }

    // Each segment holds length-prefixed chunks; the first chunk's length is given separately
    private fun unpackSegment(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      // Each chunk is XORed per character, interned into the next slot, and followed by one
      // character holding the next chunk's length; the return value is the next free slot. The
      // do-while touches the first character unconditionally, so every chunk needs a length of at
      // least one.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          // For key 98 at position 0 the mask is 56, so the character is XORed with 98 xor 56 =
          // 90.
          chars[index] = (chars[index].code xor (key xor SEGMENT_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        offset += length
        // Reaching the end of the data ends the segment; otherwise the next character is read as a
        // length.
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    private fun decode(id: Int, key: Int, seed: Int): String {
      // The low 16 bits of this mix select the slot, which must fall below 27.
      val index = (id xor seed xor 0xffff98e5.toInt()) and 0xffff
      // Cached entries return at once, so each slot is decoded at most once while the cache holds
      // it.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded character picks the shift, so it is read before any character is
      // changed.
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // Both keys are bytes of key xor seed minus the shift, wrapped into 0..255: a low byte of 10
      // with shift 20 gives 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three within eight bits and mixed with the decoded
          // character, so each key depends on all earlier decoded characters at that parity; key 1
          // rotates to 32 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning and caching make repeated calls with the same id return the same instance.
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }
}
