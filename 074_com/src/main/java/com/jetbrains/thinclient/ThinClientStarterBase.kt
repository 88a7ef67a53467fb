/*
 * Starts the thin client and connects it to a join link given on the command line, both at launch
 * and when a later command line reaches the running instance. premain reads a UI preference from
 * the link's fragment before the application starts, and records in a flag whether it overrode the
 * current setting. connectAndOpenProject later reads that flag, registers any session token found
 * in the arguments, checks the UI preference against open projects, picks a user name, resolves
 * the link and connects. Each returned result is first passed to processConnectionResult. Log
 * texts and several keys come from a companion string table that is unpacked once and decoded on
 * demand with caching.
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
import com.intellij.util.fragmentParameters
import com.intellij.util.withFragment
import com.jetbrains.thinclient.connect.ClientConnection2
import com.jetbrains.thinclient.connect.ConnectionHandler
import com.jetbrains.thinclient.connect.ConnectionRegistry
import com.jetbrains.thinclient.connect.ConnectionSettings
import com.jetbrains.thinclient.connect.ConnectionUrlResolver
import com.jetbrains.thinclient.connect.FailedConnectionResult
import com.jetbrains.thinclient.connect.ProjectConnectionResult
import com.jetbrains.thinclient.connect.RedirectConnectionResult
import com.jetbrains.thinclient.connect.SessionStore
import com.jetbrains.thinclient.connect.result.ClientResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI

abstract class ThinClientStarterBase : IdeStarter() {
  /**
   * Set only by premain and never cleared here, so every later connectAndOpenProject call,
   * including ones from external command lines, runs onNewUiChanged again.
   */
  private var needsToStoreNewUiInStart: Boolean = false

  /**
   * Prefix that marks the argument carrying the session token; parseSessionAuthToken looks for the
   * first argument starting with it.
   */
  private val sessionAuthTokenKeyword = decodeString(-1753221104, 1753232970, 104390933356285L.toInt())

  override fun canProcessExternalCommandLine(): Boolean = true

  /**
   * Runs the same connection path as startup for a command line sent to the running instance, then
   * turns the client result into the CLI reply.
   */
  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    logger.info(decodeString(1379961184, -1379971385, 27954562166668L.toInt()))
    val clientResult = connectAndOpenProject(args)
    logger.info(decodeString(1379961187, 1379972696, 27954562166668L.toInt()))
    return clientResult.toCliResult()
  }

  override fun premain(args: List<String>) {
    // args[1] is the join link. A missing fragment parameter ends the method, and toBoolean maps
    // any value other than true (ignoring case) to false.
    val experimentalUi = URI(args[1]).fragmentParameters.get(decodeString(755401223, 755413738, 112102185985263L.toInt()))
      ?.toBoolean() ?: return
    // In this method We only update NewUI value if it's not a NO-OP
    when (experimentalUi) {
      ExperimentalUI.isNewUI() -> return
      else -> {
        logger.info(decodeString(755401220, 755420874, 112102185985263L.toInt()) + experimentalUi)
        // The override lasts for this session only; the flag defers the matching onNewUiChanged
        // call until connectAndOpenProject runs.
        NewUiValue.overrideNewUiForOneRemDevSession(experimentalUi)
        needsToStoreNewUiInStart = true
      }
    }
  }

  override suspend fun start(args: List<String>) {
    logger.info(decodeString(744096836, 744106046, 119064339276462L.toInt()))
    Restarter.setMainAppArgs(args)
    super.start(args)

    logger.info(decodeString(744096843, 744120084, 119064339276462L.toInt()))
  }

  @Suppress("DuplicatedCode")
  override suspend fun openProjectIfNeeded(
    args: List<String>,
    app: Application,
    asyncCoroutineScope: CoroutineScope,
    lifecyclePublisher: AppLifecycleListener,
  ) {
    // The appFrameCreated notification runs inside a telemetry span and finishes before the
    // connection starts.
    span(decodeString(-761439045, 761452778, 90010391067228L.toInt())) {
      lifecyclePublisher.appFrameCreated(args)
    }

    // Headless runs record the start event inline; otherwise it is launched in the async scope so
    // connecting does not wait for it.
    if (app.isHeadlessEnvironment) {
      LifecycleUsageTriggerCollector.onIdeStart()
    }
    else {
      asyncCoroutineScope.launch {
        LifecycleUsageTriggerCollector.onIdeStart()
      }
    }

    // The ClientResult is dropped here because processConnectionResult has already handled it
    // inside connectAndOpenProject.
    connectAndOpenProject(args)
  }

  /**
   * Returns the token paired with the remaining arguments, or null paired with the untouched list.
   * Example: for [a, link, Kabc], where K is the keyword, the result is abc with [a, link].
   * replace removes every occurrence of the keyword, not only the leading one.
   */
  private fun parseSessionAuthToken(args: List<String>): Pair<String?, List<String>> {
    val authToken = args.firstOrNull { it.startsWith(sessionAuthTokenKeyword) }
    if (authToken == null) {
      // token not found
      return null to args
    }
    val token = authToken.replace(sessionAuthTokenKeyword, "")
    val newArgs = args.toMutableList()
    // authToken came from args, so the copy contains it and removal normally succeeds; the warning
    // covers the other case.
    val isRemove = newArgs.remove(authToken)
    if (!isRemove) {
      logger.warn(decodeString(-1199137322, 1199139858, 137345663335216L.toInt()))
    }

    return token to newArgs
  }

  internal suspend fun connectAndOpenProject(args: List<String>): ClientResult {
    // The link is read from the unstripped list, so it stays args[1], while args[2] below is read
    // from the stripped list.
    val joinLink = args[1]
    val (tokenFromArgs, args) = parseSessionAuthToken(args)
    if (tokenFromArgs != null) {
      // remove the fragment from the url
      val urlWithoutFragment = URI(joinLink).withFragment(null).toString()
      // Dropping the fragment and any trailing slashes makes the same link register under one key
      // whether or not it ends in a slash or carries a fragment.
      val key = urlWithoutFragment.trimEnd('/') // normalize URL
      ConnectionRegistry.register(key, ConnectionHandler(tokenFromArgs))
    }

    // Applies the UI change recorded by premain on the EDT with any modality, so it runs even
    // while a modal dialog is shown.
    if (needsToStoreNewUiInStart) {
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        onNewUiChanged()
      }
    }

    // The optional third argument names the user; without it the stored local name is used.
    val cwmUserName = args.getOrNull(2) ?: LocalUserSettings.userName
    val newUi = (URI(joinLink).fragmentParameters.get(decodeString(1055087046, 1055067883, 8180857618213L.toInt()))
      ?.toBoolean())
    when (newUi) {
      null -> Unit
      else -> {
        val project = ProjectManager.getInstance().openProjects.firstOrNull()
        // A differing preference stops the connection only when a project is already open, and
        // then the mismatch result is reported and returned. With no project open, the difference
        // is only logged.
        if (project != null && newUi != ExperimentalUI.isNewUI()) {
          processConnectionResult(ClientResult.newUiMismatch())

          return ClientResult.newUiMismatch()
        }
        when (newUi == ExperimentalUI.isNewUI()) {
          true -> Unit
          false -> logger.info(decodeString(1055087064, 1055065547, 8180857618213L.toInt()) +
                               newUi +
                               decodeString(1055087065, -1055080773, 8180857618213L.toInt()) +
                               ExperimentalUI.isNewUI() +
                               decodeString(1055087066, -1055089300, 8180857618213L.toInt()))
        }
      }
    }
    // A name with the decoded prefix is replaced by the system default name. The stored name is
    // also reset to that default when it has the same prefix, and apply returns the default name
    // itself.
    val userName = if (cwmUserName.startsWith(decodeString(1055087067, 1055083692, 8180857618213L.toInt()))) {
      LocalUserSettings.defaultSystemUserName.apply {
        if (LocalUserSettings.userName.startsWith(decodeString(1055087068, 1055071356, 8180857618213L.toInt()))) {
          LocalUserSettings.userName = LocalUserSettings.defaultSystemUserName
        }
      }
    }
    else cwmUserName
    SessionStore.setJoinLink(joinLink)
    SessionStore.initialize()
    val uri = URI.create(joinLink)
    // Each resolver outcome becomes a ClientResult: a direct connection, a redirect, or a ready
    // result for the failed and project cases, with failures also logged as errors.
    val result = when (val connectionResult = ConnectionUrlResolver.resolve(uri)) {
      is ClientConnection2 -> connectionResult.connect(userName, ConnectionSettings(uri))
      is RedirectConnectionResult -> connectionResult.redirect(userName)
      is FailedConnectionResult -> {
        logger.error(decodeString(1055087069, 1055073733, 8180857618213L.toInt()))
        connectionResult.toClientResult()
      }
      is ProjectConnectionResult -> connectionResult.toClientResult()
    }

    processConnectionResult(result)

    return result
  }

  /**
   * The base version only logs the status, its code and the description; subclasses may override
   * it.
   */
  protected open fun processConnectionResult(result: ClientResult) {
    val info = result.status()
    val statusCode = result.status().code()
    logger.info(decodeString(1091202624, -1091206634, 56194260895930L.toInt()) + info + decodeString(1091202639, -1091175794, 56194260895930L.toInt()) + statusCode)
    val description = result.description()
    logger.info(decodeString(1091202638, 1091175523, 56194260895930L.toInt()) + description)
  }

  companion object {
    // per-position masks used when unpacking the string table
    private val chunkMask = intArrayOf(49, 98, 90, 124, 76, 23, 60)

    // key offsets chosen by the first character of an encoded entry
    private val keyTable = intArrayOf(
      215, 101, 28, 166, 118, 192, 152, 12, 138, 4, 33, 141, 211, 234, 132, 15,
      177, 20, 120, 41, 106, 1, 105, 32, 87, 245, 169, 55, 3, 252, 188, 164,
      168, 165, 103, 172, 43, 30, 114, 184, 125, 11, 155, 66, 48, 158, 96, 222,
      23, 160, 181, 236, 116, 225, 0, 42, 2, 135, 65, 47, 119, 108, 196, 25,
      250, 144, 200, 73, 201, 145, 136, 149, 74, 240, 229, 35, 10, 129, 174, 31,
      86, 99, 244, 37, 9, 249, 231, 162, 84, 102, 36, 76, 79, 171, 71, 202,
      198, 246, 255, 89, 143, 88, 93, 235, 56, 150, 203, 128, 189, 185, 83, 46,
      26, 197, 82, 237, 243, 81, 161, 204, 224, 75, 18, 241, 68, 213, 253, 104,
      223, 156, 45, 212, 130, 61, 92, 209, 58, 247, 154, 230, 179, 151, 218, 159,
      194, 153, 67, 142, 208, 217, 38, 226, 199, 52, 16, 6, 219, 242, 62, 157,
      64, 13, 232, 133, 60, 22, 90, 139, 94, 97, 210, 107, 206, 124, 134, 173,
      5, 126, 112, 40, 17, 220, 190, 207, 49, 24, 147, 123, 122, 98, 131, 233,
      163, 182, 176, 140, 69, 51, 216, 113, 85, 14, 117, 239, 70, 187, 254, 167,
      251, 193, 19, 95, 221, 146, 248, 54, 50, 183, 44, 27, 180, 8, 109, 59,
      228, 178, 78, 53, 227, 91, 77, 195, 110, 148, 175, 63, 34, 111, 191, 39,
      127, 170, 186, 21, 121, 137, 57, 7, 29, 100, 80, 214, 115, 205, 238, 72,
    )

    private val encryptedStrings = arrayOfNulls<String>(27)
    private val decodedStrings = arrayOfNulls<String>(27)

    /**
     * Fills the table in two passes. The second pass starts at the index the first returned, so
     * the entries sit end to end.
     */
    init {
      val count = unpackStrings("", 17, 106, 0)
      unpackStrings("", 22, 126, count)
    }

    val logger: Logger = Logger.getInstance(ThinClientStarterBase::class.java)

    // Splits a packed blob into length-prefixed entries and unmasks each one
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, startIndex: Int): Int {
      var count = startIndex
      var length = firstLength
      var start = 0
      while (true) {
        val chars = packed.substring(start, start + length).toCharArray()
        var j = 0
        do {
          // The mask cycles every seven positions, so positions 0 and 7 are xored with the same
          // value.
          chars[j] = (chars[j].code xor (key xor chunkMask[j % 7])).toChar()
          j++
        }
        while (j < chars.size)
        encryptedStrings[count++] = String(chars).intern()
        start += length
        if (start >= packed.length) {
          return count
        }
        // The character after an entry gives the next entry's length and is then skipped; for
        // example, a code of 65 means the next 65 characters. The return value is the next free
        // index.
        length = packed[start].code
        start++
      }
    }

    // Decodes an entry of the string table and caches the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The low 16 bits of index xor key xor a fixed constant pick the slot, which must be below
      // 27.
      val slot = (index xor key xor 0xffffe6ed.toInt()) and 0xffff
      // Each slot is decoded once; later calls return the cached string.
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first encoded character's low byte selects an offset that is subtracted from both
        // starting keys, wrapping into 0..255. For example, a key byte of 10 with offset 20 gives
        // 246.
        val offset = keyTable[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by three within a byte and xored with the decoded character, so later characters depend
        // on earlier ones; for example, key 1 rotates to 32 before the xor.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
