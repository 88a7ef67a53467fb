/*
 * Starts a thin client that connects to a remote session from a link passed as the second
 * command-line argument, either at launch or when a running instance receives a new command line.
 * The launch order is premain, which may override the new-UI setting from a link fragment
 * parameter and sets needsToStoreNewUiInStart, then start, then openProjectIfNeeded, which calls
 * connectAndOpenProject. connectAndOpenProject reads and clears that flag, hands matching
 * arguments to extension consumers, checks the link's new-UI wish against open projects and asks
 * the connector for a session. Log text, argument prefixes and fragment keys come at run time from
 * decode, which reads a string table unpacked once in the companion.
 */
package com.jetbrains.thinclient.starter

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.util.LocalUserSettings
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.SystemProperties
import com.intellij.util.getFragmentParameters
import com.jetbrains.rd.platform.codeWithMe.connection.status.ConnectedStatus
import com.jetbrains.rd.platform.codeWithMe.connection.status.FailedStatus
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.LaunchLinkTracker
import com.jetbrains.thinclient.connection.ThinClientConnector
import com.jetbrains.thinclient.connection.ThinClientExitCode
import com.jetbrains.thinclient.connection.session.ConnectionRequest
import com.jetbrains.thinclient.connection.session.JoinedSessionOutcome
import com.jetbrains.thinclient.connection.session.NewSessionOutcome
import com.jetbrains.thinclient.connection.session.OtherProcessOutcome
import com.jetbrains.thinclient.connection.session.ReusedSessionOutcome
import com.jetbrains.thinclient.connection.status.ConnectionHubProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI

abstract class ThinClientStarterBase : IdeStarter() {
  companion object {
    /**
     * Indexed by the low byte of a stored string's first character to get the shift used by
     * decode; bytes past the table's end fall back to a shift of 72.
     */
    private val DECODE_TABLE: IntArray = intArrayOf(
      0, 4, 132, 182, 30, 120, 134, 31, 216, 231, 250, 9, 13, 158, 137, 235, 
      166, 150, 160, 66, 46, 29, 79, 67, 116, 149, 2, 111, 218, 195, 113, 32, 
      183, 196, 99, 238, 89, 65, 24, 201, 91, 168, 130, 214, 78, 19, 43, 25, 
      126, 88, 194, 44, 225, 81, 146, 109, 27, 178, 7, 162, 139, 206, 14, 87, 
      147, 133, 184, 20, 11, 47, 6, 224, 62, 177, 169, 253, 135, 242, 190, 188, 
      60, 237, 203, 204, 220, 114, 53, 176, 95, 155, 103, 64, 200, 104, 105, 230, 
      1, 112, 228, 199, 8, 54, 38, 76, 121, 92, 28, 167, 63, 248, 73, 58, 
      115, 198, 12, 21, 39, 148, 97, 165, 181, 74, 90, 36, 93, 98, 152, 138, 
      221, 236, 164, 223, 244, 232, 70, 254, 186, 192, 131, 110, 52, 136, 75, 80, 
      159, 102, 94, 77, 208, 37, 255, 127, 172, 118, 40, 68, 241, 154, 61, 85, 
      48, 193, 210, 180, 41, 143, 119, 33, 23, 51, 251, 170, 213, 140, 86, 101, 
      163, 141, 128, 15, 187, 106, 211, 207, 10, 18, 82, 239, 175, 117, 252, 35, 
      157, 197, 233, 245, 125, 71, 84, 229, 217, 240, 145, 45, 191, 247, 59, 100, 
      246, 83, 5, 179, 222, 153, 17, 34, 249, 151, 234, 69, 3, 156, 174, 26, 
      56, 189, 161, 49, 57, 171, 107, 212, 108, 226, 55, 227, 205, 173, 16, 42, 
      144, 202, 122, 185, 219, 243, 209, 142, 50, 96, 22, 129, 124, 123, 215
    )

    // XOR keys cycled over the characters of each packed segment
    private val SEGMENT_KEYS: IntArray = intArrayOf(104, 71, 45, 104, 127, 106, 103)

    /**
     * Companion properties initialise in textual order, so this must stay below SEGMENT_KEYS,
     * which unpackStrings reads; moved above it, the key array would still be null.
     */
    private val strings: Array<String?> = unpackStrings()

    /**
     * Must be initialised before THIN_CLIENT_COMMAND, whose initialiser calls decode and reads
     * this cache; any slot that decode computes must fall in 0..31.
     */
    private val cache: Array<String?> = arrayOfNulls<String>(32)

    @JvmField
    val THIN_CLIENT_COMMAND: String = decode(1737937874, -1737926024, 124671753618960L.toInt())

    private val logger = Logger.getInstance(ThinClientStarterBase::class.java)

    /**
     * Splits each block into segments: pos starts at -1 so the increment lands on the first
     * character, and after each segment the character at pos gives the next segment's length
     * before the increment skips it. With a first length of 42, characters 0..41 form segment one,
     * character 42 holds the next length and reading resumes at 43. The key index restarts at 0
     * for each segment, and results fill the 32-entry table in order across both blocks.
     */
    private fun unpackStrings(): Array<String?> {
      val table = arrayOfNulls<String>(32)
      var count = 0
      // two blocks of length-prefixed segments; each block has its own first length and key
      for ((data, firstLength, blockKey) in listOf(Triple("", 42, 58), Triple("", 16, 1))) {
        var pos = -1
        var length = firstLength
        while (true) {
          pos++
          val chars = data.substring(pos, pos + length).toCharArray()
          for (index in chars.indices) {
            chars[index] = (chars[index].code xor (blockKey xor SEGMENT_KEYS[index % 7])).toChar()
          }
          table[count++] = String(chars).intern()
          pos += length
          if (pos >= data.length) break
          length = data[pos].code
        }
      }
      return table
    }

    /**
     * Maps the three keys to a table slot and returns the cached string for it if present, so
     * later calls with the same slot get that string whatever their charKey.
     */
    private fun decode(slotKey: Int, charKey: Int, methodKey: Int): String {
      val slot = (slotKey xor methodKey xor 0x55dd) and 0xffff
      if (cache[slot] == null) {
        val chars = strings[slot]!!.toCharArray()
        val shift = (
          if (chars[0].code and 0xff < DECODE_TABLE.size) DECODE_TABLE[chars[0].code and 0xff] else 72)
        // The low byte of charKey xor methodKey seeds even positions and the next byte seeds odd
        // ones, each lowered by shift and wrapped into 0..255; with 0x1234 and a shift of 0x40,
        // evenKey is 0x34-0x40 = -12 → 244 and oddKey is 0x12-0x40 = -46 → 210.
        var evenKey = (((charKey xor methodKey) and 0xff) - shift)
        if (evenKey < 0) evenKey += 256
        var oddKey = ((((charKey xor methodKey) and 0xffff) ushr 8) - shift)
        if (oddKey < 0) oddKey += 256
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            // The next key mixes the just-decoded character with a shifted form of the old key, so
            // characters must be processed strictly in order.
            evenKey = ((chars[pos].code xor (evenKey shl 5 or (evenKey ushr 3))) and 0xff)
          }
          else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = ((chars[pos].code xor (oddKey shl 5 or (oddKey ushr 3))) and 0xff)
          }
        }
        cache[slot] = String(chars).intern()
      }
      return cache[slot]!!
    }
  }

  /**
   * Set by premain when it overrides the UI setting; connectAndOpenProject clears it after
   * recording the override on the EDT.
   */
  private var needsToStoreNewUiInStart = false

  /**
   * For each original argument, every extension whose prefix (decoded text plus argName) begins it
   * receives the rest with the prefix removed and trimmed. Iterating over args rather than the
   * copy keeps removals from disturbing the loop. A failed removal, which happens when an earlier
   * consumer already removed the same argument, is only logged.
   */
  private fun runArgConsumers(args: List<String>, cs: CoroutineScope?): List<String> {
    val mutableArgs = args.toMutableList()
    args.forEach { arg ->
      ThinClientStarterArgConsumer.EP.forEachExtensionSafe {
        val key = 92022277316077L.toInt()
        val argName = it.argName
        val prefix = decode(-1691957209, 1691948922, key) + argName
        if (arg.startsWith(prefix)) {
          logger.info(decode(-1691957208, -1691944044, key) + it.javaClass.name + decode(-1691957207, 1691945318, key) + arg)
          it.consume(arg.replace(prefix, "").trim(), cs)
          if (!mutableArgs.remove(arg)) {
            logger.warn(decode(-1691957206, -1691947697, key) + it.argName + decode(-1691957205, -1691973190, key))
          }
        }
      }
    }
    return mutableArgs
  }

  /**
   * Expects the link at index 1 and throws if fewer than two arguments are given; the link is
   * remembered before consumers run.
   */
  internal suspend fun connectAndOpenProject(args: List<String>, asyncCoroutineScope: CoroutineScope?) {
    val key = 104427484519785L.toInt()
    val firstArg = args[1];
    LaunchLinkTracker.instance.rememberLink(firstArg)
    val remainingArgs = runArgConsumers(args, asyncCoroutineScope)
    val params: URI = URI.create(firstArg)

    ConnectionHubProvider.hub.setLink(params)

    if (needsToStoreNewUiInStart) {
      // Runs on the EDT with any modality so the override is recorded even while a modal dialog is
      // open.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        NewUiValue.overrideNewUiForOneRemDevSession(ExperimentalUI.isNewUI())
        needsToStoreNewUiInStart = false
      }
    }

    // Index 2 counts among the arguments left after consumers removed theirs.
    var username = remainingArgs.getOrNull(2) ?: LocalUserSettings.userName

    // toBoolean yields true only for "true" in any case, so other values mean false; an absent
    // parameter gives null and skips the check.
    val hostWantsNewUI = getFragmentParameters(URI(firstArg))[decode(-350304070, 350302998, key)]?.toBoolean()
    if (hostWantsNewUI != null) {
      val existingProject = ProjectManager.getInstance().openProjects.firstOrNull()

      // A different UI mode cannot be applied while a project is already open, so connection is
      // refused before connecting.
      if (existingProject != null && hostWantsNewUI != ExperimentalUI.isNewUI()) {
        ConnectionHubProvider.hub.updateStatus(
          FailedStatus(
            ThinClientExitCode.TWO_CLIENTS_DIFFERENT_NEW_UI.code,
            PlatformFrontendSplitBundle.message(decode(-350304092, 350299819, key)),
          )
        )
        return
      }

      if (hostWantsNewUI != ExperimentalUI.isNewUI()) {
        logger.info(decode(-350304091, -350319582, key) + hostWantsNewUI + decode(-350304090, -350296348, key) + ExperimentalUI.isNewUI() + decode(-350304089, -350301681, key))
      }
    }

    // When the name starts with either decoded prefix, the system user name replaces it, and the
    // stored setting is corrected too if it has the same problem.
    if (isUsernameFromCommandLineBug(username)) {
      username = SystemProperties.getUserName()
      if (isUsernameFromCommandLineBug(LocalUserSettings.userName)) {
        LocalUserSettings.userName = SystemProperties.getUserName()
      }
    }

    LaunchLinkTracker.instance.connectionStarted()
    val outcome = ThinClientConnector.instance.connect(
      ConnectionRequest(username, URI.create(firstArg))
    )

    // The three session outcomes finish their own setup through complete; a session launched in
    // another process becomes a failed status with its own exit code.
    when (outcome) {
      is NewSessionOutcome, is JoinedSessionOutcome, is ReusedSessionOutcome -> outcome.complete()
      is OtherProcessOutcome -> {
        logger.error(decode(-350304096, 350292219, key))
        ConnectionHubProvider.hub.updateStatus(
          FailedStatus(
            ThinClientExitCode.LAUNCHED_IN_OTHER_PROCESS.code,
            PlatformFrontendSplitBundle.message(decode(-350304095, 350299088, key)),
          )
        )
      }
    }
  }

  private fun isUsernameFromCommandLineBug(username: String): Boolean {
    val key = 48771752171014L.toInt()
    return username.startsWith(decode(-1896430649, -1896427339, key)) || username.startsWith(decode(-1896430650, 1896428072, key))
  }

  /**
   * Lets an already running instance accept later command lines through
   * processExternalCommandLine.
   */
  override fun canProcessExternalCommandLine(): Boolean {
    return true
  }
  
  /**
   * Passes no coroutine scope to the argument consumers, then suspends until the session status
   * first becomes connected or failed and maps that to the command-line result.
   */
  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val key = 64399192468171L.toInt()
    logger.info(decode(452853526, 452840163, key))
    connectAndOpenProject(args, null)
    val lastState = ConnectionHubProvider.hub.session().status().asFlow().first {
      it is ConnectedStatus || it is FailedStatus
    }
    logger.info(decode(452853527, -452829434, key))

    if (lastState is ConnectedStatus) {
      return CliResult.OK
    }
    else if (lastState is FailedStatus) {
      return CliResult(lastState.exitCode, lastState.message)
    }
    throw IllegalStateException(decode(452853525, 452824835, key) + lastState)
  }

  override fun premain(args: List<String>) {
    val key = 138655853790104L.toInt()
    val firstArg = args[1];
    // Returns early when the link has no such fragment parameter, or when it already matches the
    // current UI mode.
    val newUiCmdLine = getFragmentParameters(URI(firstArg))[decode(1424561731, 1424585181, key)]?.toBoolean() ?: return
    if (newUiCmdLine == ExperimentalUI.isNewUI()) return
    logger.info(decode(1424561730, -1424585126, key) + newUiCmdLine)
    NewUiValue.overrideNewUiForOneRemDevSession(newUiCmdLine)
    needsToStoreNewUiInStart = true;
  }

  override suspend fun start(args: List<String>) {
    val key = 3529625022516L.toInt()
    logger.info(decode(-838081055, 838096297, key))
    // Stores the arguments before startup so that a restart relaunches with the same link.
    Restarter.setMainAppArgs(args)
    super.start(args)
    logger.info(decode(-838081056, -838101690, key))
  }

  override suspend fun openProjectIfNeeded(args: List<String>, app: Application, cs: CoroutineScope, publisher: AppLifecycleListener) {
    val key = 132900139044169L.toInt()
    span(decode(966023327, -966015083, key)) {
      publisher.appFrameCreated(args)
    }
    // Reports start inline when headless; otherwise it is launched on cs so the connection below
    // need not wait for it.
    if (app.isHeadlessEnvironment) {
      LifecycleUsageTriggerCollector.onIdeStart()
    }
    else {
      cs.launch {
        LifecycleUsageTriggerCollector.onIdeStart()
      }
    }
    connectAndOpenProject(args, cs)
  }
}
