/*
 * Prepares and starts a remote-development host in unattended mode. premain runs first: it reads a
 * value through a method resolved by key, decides whether the new UI must be overridden for this
 * session, and switches the mode manager into unattended mode. start then applies initial
 * configuration and stores the UI value when premain flagged it. It parses the port and local
 * address, records restart arguments, and initializes the mode manager inside a telemetry span.
 * All text and option names come from decryptString, which decodes entries of a table filled once
 * in init and caches the results.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.EncodedStringTable
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.PortSpec
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import io.opentelemetry.api.trace.StatusCode
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.util.concurrent.CancellationException
import kotlin.io.path.exists
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UnattendedStarterUtil {
  // Per-position keys applied while unpacking the packed string chunks
  private val chunkKeys = intArrayOf(98, 112, 6, 100, 38, 10, 118)

  // Maps the first character of an encoded string to the seed of its key stream
  private val seedTable = intArrayOf(
    68, 3, 127, 229, 246, 42, 182, 25, 2, 230, 35, 28, 172, 116, 135, 154,
    251, 85, 161, 211, 6, 99, 245, 83, 145, 147, 143, 198, 188, 223, 167, 224,
    128, 174, 134, 196, 66, 163, 79, 231, 57, 76, 67, 115, 65, 225, 222, 155,
    228, 142, 176, 141, 131, 126, 10, 175, 248, 201, 244, 168, 241, 96, 194, 133,
    59, 39, 195, 226, 51, 206, 73, 69, 186, 146, 120, 152, 138, 40, 165, 27,
    29, 113, 24, 16, 157, 48, 144, 148, 173, 193, 215, 210, 11, 236, 58, 38,
    62, 98, 171, 32, 139, 255, 232, 56, 243, 219, 7, 220, 22, 192, 239, 86,
    63, 93, 180, 43, 17, 82, 107, 249, 217, 71, 122, 104, 46, 185, 49, 254,
    140, 150, 80, 102, 205, 23, 14, 169, 151, 5, 125, 64, 36, 103, 213, 90,
    159, 190, 106, 105, 233, 117, 109, 237, 70, 9, 110, 130, 234, 250, 88, 209,
    118, 61, 204, 136, 202, 218, 19, 132, 166, 41, 26, 47, 240, 137, 45, 164,
    160, 238, 227, 235, 15, 247, 203, 97, 177, 89, 50, 54, 207, 53, 187, 179,
    153, 100, 214, 75, 34, 81, 221, 119, 78, 197, 123, 191, 253, 1, 216, 112,
    208, 114, 44, 199, 183, 121, 178, 87, 108, 12, 162, 200, 33, 212, 20, 252,
    74, 94, 181, 92, 129, 4, 72, 52, 13, 149, 111, 91, 37, 95, 156, 170,
    21, 84, 18, 55, 30, 184, 242, 158, 0, 31, 101, 60, 77, 124, 189, 8
  )

  /**
   * Both arrays share indices: decryptString reads an entry from encryptedStrings and stores the
   * decoded result at the same index in decryptedStrings, so each entry is decoded once.
   */
  private val encryptedStrings: Array<String?> = arrayOfNulls(32)
  private val decryptedStrings: Array<String?> = arrayOfNulls(32)

  /**
   * Both blobs write into the same array; the second call starts at the count returned by the
   * first, so the entries follow in blob order.
   */
  init {
    val count = unpackStrings("", 25, 28, encryptedStrings, 0)
    unpackStrings("", 4, 87, encryptedStrings, count)
  }

  private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)

  // Set by premain when the new UI value was overridden for this session
  internal var needsToStoreNewUiInStart: Boolean = false

  /**
   * Must run before start, because start reads needsToStoreNewUiInStart, which this method sets.
   * The reflectively obtained value is read as a nullable String and converted to a nullable
   * Boolean.
   */
  internal fun premain() {
    val stringKey = 21646850304484L
    // Method resolved by key and invoked reflectively
    val arguments = EncodedStringTable.packArguments(decryptString(215148315, -215137787, stringKey.toInt()))
    val method = EncodedStringTable.resolveMethod(-6124862627001853804L, stringKey)
    val rawValue = try {
      method.invoke(null, *arguments)
    }
    catch (e: InvocationTargetException) {
      // Rethrowing the target exception lets callers see the invoked method's own failure rather
      // than the reflection wrapper.
      throw e.targetException
    }
    var newUi: Boolean? = UnattendedModeManagerImpl.toBooleanWithNumerics(rawValue as String?)

    if (newUi != null) {
      logger.info(decryptString(215148314, -215141109, stringKey.toInt()) + newUi +
                  decryptString(215148313, 215142805, stringKey.toInt()))
    }
    else {
      // With no usable value, newUi becomes true only when the marker file is missing from the
      // config directory; if the file exists, newUi stays null and nothing is overridden.
      val markerFile = PathManager.getConfigDir().resolve(decryptString(215148312, 215128188, stringKey.toInt()))
      if (!markerFile.exists()) {
        logger.info(decryptString(215148318, 215140802, stringKey.toInt()))
        newUi = true
      }
    }

    // The override happens only when the decided value differs from the current one: newUi=true
    // while isNewUI() is false overrides and sets the flag, while equal values change nothing.
    if (newUi != null && newUi != ExperimentalUI.isNewUI()) {
      NewUiValue.overrideNewUiForOneRemDevSession(newUi)
      needsToStoreNewUiInStart = true
    }

    // This is set on every path, whatever the UI decision was.
    UnattendedModeManagerImpl.getInstance().isUnattendedMode = true
  }

  /**
   * The same method key is resolved three times with different argument pairs, and the first call
   * runs only when shouldTrustAllProjects is true. Exceptions are not caught, so one failing call
   * skips the rest and aborts start.
   */
  private fun setupInitialConfiguration() {
    val stringKey = 53732817083681L
    logger.info(decryptString(-1518742568, 1518742710, stringKey.toInt()))

    if (UnattendedModeManagerImpl.shouldTrustAllProjects) {
      val arguments = EncodedStringTable.packArguments(decryptString(-1518742567, -1518731777, stringKey.toInt()),
                                                       decryptString(-1518742570, 1518759274, stringKey.toInt()))
      val method = EncodedStringTable.resolveMethod(-7466528419651656220L, stringKey)
      try {
        method.invoke(null, *arguments)
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }

    val arguments = EncodedStringTable.packArguments(decryptString(-1518742569, 1518760014, stringKey.toInt()),
                                                     decryptString(-1518742572, -1518746426, stringKey.toInt()))
    val method = EncodedStringTable.resolveMethod(-7466528419651656220L, stringKey)
    try {
      method.invoke(null, *arguments)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

    val nextArguments = EncodedStringTable.packArguments(decryptString(-1518742571, -1518741424, stringKey.toInt()),
                                                         decryptString(-1518742574, 1518752269, stringKey.toInt()))
    val nextMethod = EncodedStringTable.resolveMethod(-7466528419651656220L, stringKey)
    try {
      nextMethod.invoke(null, *nextArguments)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
    val parser = DefaultParser()
    val options = buildCommonRemoteModeCliOptions()
    // Because stopAtNonOption is true, the first unrecognised token and everything after it are
    // returned in args, while the recognised options and their values are dropped.
    return parser.parse(options, args.toTypedArray(), true).args
  }

  /**
   * Parses the remote-dev command line, records it for restarts and initializes unattended mode.
   */
  internal suspend fun start(defaultPort: PortSpec, args: List<String>, overrideOptionSet: Options? = null) {
    val stringKey = 45200430722092L
    if (application.isHeadlessEnvironment) {
      IconManager.activate(null)
    }

    setupInitialConfiguration()

    CustomInstallPathHelper.checkPath()

    // Runs on the EDT under any modality, so it is not held back by an open modal dialog; it
    // writes back the value premain overrode for this session.
    if (needsToStoreNewUiInStart) {
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        ExperimentalUI.setNewUI(ExperimentalUI.isNewUI())
      }
    }

    val parser = DefaultParser()
    val options = overrideOptionSet ?: buildCommonRemoteModeCliOptions()
    // A caller-supplied option set is parsed strictly, so unknown options throw a ParseException;
    // the default set tolerates them.
    val line = parser.parse(options, args.toTypedArray(), overrideOptionSet == null)
    // With no value the given defaultPort is used; a value that is not an integer throws
    // NumberFormatException from toInt.
    val port = line.getOptionValue('p')?.let { FixedPort(it.toInt()) } ?: defaultPort
    // getByName resolves the text and throws UnknownHostException if it cannot be resolved; a null
    // address is passed on when the option is absent.
    val localHostAddress = line.getOptionValue('l')?.let { InetAddress.getByName(it) }


    // The list starts with a fixed entry, then adds a flag-and-value pair only for each option
    // that was given, local address first; with only a port given, it has three entries.
    Restarter.setMainAppArgs(buildList {
      add(decryptString(194880195, -194878958, stringKey.toInt()))
      if (line.getOptionValue('l') != null) {
        add(decryptString(194880194, -194892921, stringKey.toInt()))
        add(line.getOptionValue('l'))
      }
      if (line.getOptionValue('p') != null) {
        add(decryptString(194880193, -194897843, stringKey.toInt()))
        add(line.getOptionValue('p'))
      }
    })

    // Cancellation is rethrown without marking the span, other throwables set ERROR status first,
    // and finally ends the span on every path.
    val span = TelemetryManager.getTracer(RDCT).spanBuilder(decryptString(194880192, -194873797, stringKey.toInt())).startSpan()
    try {
      span.makeCurrent().use {
        UnattendedModeManagerImpl.getInstance().initUnattendedMode(localHostAddress, port)
        // The !! throws if the manager reports no link after initialization.
        val remoteDevDirectLink = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!
        val message = decryptString(194880197, 194900611, stringKey.toInt()) + remoteDevDirectLink
        // The link goes both to standard output and to the log.
        println(message)
        logger.info(decryptString(194880196, 194877466, stringKey.toInt()) + remoteDevDirectLink)
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw e
    } finally {
      span.end()
    }
  }

  /**
   * Builds two long-only options that each take one argument, as a new Options instance on every
   * call so callers never share it.
   */
  internal fun buildCommonRemoteModeCliOptions(): Options {
    val stringKey = 128262243324495L
    val options = Options()
    options.addOption(Option.builder("")
                        .longOpt(decryptString(1634983081, -1634977209, stringKey.toInt()))
                        .desc(decryptString(1634983082, -1634972040, stringKey.toInt()))
                        .hasArg()
                        .argName(decryptString(1634983083, 1634973910, stringKey.toInt()))
                        .build())
    options.addOption(Option.builder("")
                        .longOpt(decryptString(1634983084, 1634968024, stringKey.toInt()))
                        .desc(decryptString(1634983085, 1634988942, stringKey.toInt()))
                        .hasArg()
                        .argName(decryptString(1634983086, -1634971018, stringKey.toInt()))
                        .build())
    return options
  }

  // Splits a packed blob into length-prefixed chunks and unmasks each one; returns the next free slot
  private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, offset: Int): Int {
    var index = offset
    var position = 0
    var chunkLength = firstLength
    while (true) {
      val chars = blob.substring(position, position + chunkLength).toCharArray()
      for (j in chars.indices) {
        chars[j] = (chars[j].code xor (key xor chunkKeys[j % 7])).toChar()
      }
      target[index++] = String(chars).intern()
      position += chunkLength
      if (position >= blob.length) {
        return index
      }
      chunkLength = blob[position].code
      position++
    }
  }

  // Decodes a string from the table on first use and caches it
  private fun decryptString(id: Int, salt: Int, key: Int): String {
    // The low 16 bits of id xor key xor 0x4eff select the slot; a result of 32 or more throws when
    // the arrays are indexed.
    val index = (id xor key xor 0x4eff) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first character's low byte selects a seed, and two starting keys are taken from the
      // low and second bytes of salt xor key minus that seed, wrapped into 0..255; a byte of 10
      // with seed 20 gives 246.
      val seed = seedTable[chars[0].code and 0xff]
      val mixed = salt xor key
      var evenKey = (mixed and 0xff) - seed
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - seed
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each character, its key is rotated right
      // by 3 within 8 bits and XORed with the decoded character, so each key depends on earlier
      // output at the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[j].code) and 0xff
        }
      }
      // The interned result is cached, so later calls with the same index return it without
      // decoding again.
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }
}
