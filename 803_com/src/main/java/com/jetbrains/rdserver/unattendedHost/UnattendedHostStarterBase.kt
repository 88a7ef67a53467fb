/*
 * Starts the IDE as a non-headless unattended host. premain puts UnattendedHostManager into
 * unattended mode. start then initializes that mode and, when given more than one argument, sets
 * system properties, checks the install path and passes the arguments to
 * processExternalCommandLine. That method asks the manager to open a project from the last
 * argument and get a join link, which gives exit code 0 with the link text, or exit code 1 with
 * the exception message. Log texts, bundle keys and property names come from decryptString, which
 * decodes entries from the companion's tables and caches each result.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.IconManager
import com.intellij.util.application
import kotlinx.coroutines.future.asDeferred
import unnamed.CodeWithMeUnattendedHostBundle

abstract class UnattendedHostStarterBase : ModernApplicationStarter() {
  override val isHeadless: Boolean
    get() = false

  override fun premain(args: List<String>) {
    super.premain(args)
    // setUnattendedMode runs here in premain, before start later calls initUnattendedMode.
    UnattendedHostManager.getInstance().setUnattendedMode()
  }

  override suspend fun start(args: List<String>) {
    UnattendedHostManager.getInstance().initUnattendedMode()
    if (application.isHeadlessEnvironment) {
      // The icon manager is activated only when the environment reports itself headless, even
      // though isHeadless is false for this starter.
      IconManager.activate(null)
    }
    // With zero or one argument, start stops after initialization, so no properties are set and no
    // project is opened.
    if (args.size <= 1) {
      return
    }

    setupInitialConfiguration()

    CustomInstallPathHelper.checkPath()

    // The current directory is passed as null, and the result message goes both to the log and to
    // standard output.
    val cliResult = processExternalCommandLine(args, null)
    logger.info(cliResult.message)
    println(cliResult.message)

    // The project is marked as opened whatever exit code the open produced.
    UnattendedHostManager.getInstance().setProjectOpened()

    // Only a failed open (exit code 1) shuts the application down; on success the host keeps
    // running.
    if (cliResult.exitCode != 0) {
      application.exit(true, true, false)
    }
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    // Empty arguments log an error and return exit code 1 with a bundle message. Otherwise only
    // the last argument is used, so for args [a, b, path] the project comes from path.
    val message = if (args.isEmpty()) {
      logger.error(
        decryptString(
          1126813534,
          -1126798332,
          1126796112
        )
      )
      return CliResult(
        1,
        CodeWithMeUnattendedHostBundle.message(
          decryptString(
            1126813533,
            1126822750,
            1126796112
          )
        )
      )
    } else {
      args.last()
    }
    // handle turns both success and failure into a CliResult, so the await returns instead of
    // throwing. A null result gives exit code 0 with a null message.
    val cliResult = UnattendedHostManager.openProjectAndGetJoinLink(message).handle { r, t ->
      if (t != null) CliResult(1, t.message) else CliResult(0, r?.toString())
    }.toCompletableFuture().asDeferred().await()
    return cliResult
  }

  /**
   * Sets three system properties, taking each name and value from decryptString.
   */
  private fun setupInitialConfiguration() {
    logger.info(decryptString(-1788767619, 1788771867, -1788750213))
    System.setProperty(
      decryptString(-1788767618, -1788772232, -1788750213),
      decryptString(-1788767617, -1788744917, -1788750213)
    )
    System.setProperty(
      decryptString(-1788767624, 1788761137, -1788750213),
      decryptString(-1788767623, 1788756922, -1788750213)
    )
    System.setProperty(
      decryptString(-1788767622, 1788766130, -1788750213),
      decryptString(-1788767621, 1788759967, -1788750213)
    )
  }

  companion object {
    // Strings are kept encoded and decoded on first use.
    private val SEGMENT_MASKS = intArrayOf(113, 9, 27, 22, 53, 36, 111)

    private val STRING_KEYS = intArrayOf(
      57, 173, 176, 128, 161, 39, 112, 120, 43, 255, 83, 228, 131, 87, 20, 233,
      221, 81, 182, 17, 79, 95, 202, 180, 15, 130, 144, 142, 18, 55, 35, 46,
      137, 143, 1, 10, 111, 72, 229, 109, 193, 38, 66, 30, 122, 106, 153, 114,
      26, 113, 174, 249, 166, 188, 34, 69, 253, 189, 150, 152, 115, 185, 252, 224,
      139, 159, 162, 236, 97, 94, 52, 58, 207, 132, 0, 22, 235, 104, 59, 51,
      11, 151, 226, 37, 181, 203, 145, 154, 149, 238, 164, 13, 40, 246, 160, 129,
      25, 250, 220, 134, 210, 248, 219, 101, 31, 14, 47, 56, 50, 65, 78, 16,
      212, 198, 196, 237, 136, 171, 85, 7, 48, 215, 71, 158, 168, 42, 222, 234,
      33, 82, 54, 208, 138, 146, 2, 213, 28, 175, 60, 204, 200, 70, 105, 217,
      61, 240, 245, 148, 184, 29, 19, 5, 214, 98, 156, 91, 90, 177, 141, 247,
      165, 127, 32, 88, 254, 118, 169, 239, 135, 243, 53, 140, 62, 63, 99, 225,
      190, 93, 45, 110, 147, 23, 103, 9, 209, 211, 232, 92, 186, 230, 12, 74,
      242, 218, 170, 119, 108, 102, 206, 183, 216, 24, 68, 67, 107, 27, 197, 231,
      187, 223, 192, 117, 194, 4, 64, 167, 205, 36, 155, 8, 116, 244, 157, 44,
      73, 75, 124, 241, 163, 21, 76, 178, 80, 96, 125, 123, 195, 251, 133, 3,
      6, 77, 199, 89, 179, 172, 126, 227, 86, 41, 201, 191, 100, 121, 84, 49
    )

    /**
     * encodedStrings and decodedStrings share the same 16 slots; decodedStrings starts empty and
     * is filled as each slot is first decoded.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(16)

    /**
     * instances is only stored and returned by the two accessors below.
     */
    private var instances: Array<UnattendedHostStarterBase>? = null

    @JvmStatic
    protected val logger: Logger = Logger.getInstance(UnattendedHostStarterBase::class.java)

    @JvmStatic
    fun setInstances(value: Array<UnattendedHostStarterBase>?) {
      instances = value
    }

    @JvmStatic
    fun getInstances(): Array<UnattendedHostStarterBase>? {
      return instances
    }

    // Each pool starts with a segment of the given length; every later segment is preceded by its length char.
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(16)
      var count = 0
      for ((pool, firstLength, key) in listOf(Triple("", 4, 66), Triple("", 5, 48))) {
        var position = 0
        var length = firstLength
        while (true) {
          val chars = pool.substring(position, position + length).toCharArray()
          for (i in chars.indices) {
            // Each char is xored with the pool key combined with a mask picked by the char's
            // position in its segment, modulo 7.
            chars[i] = (chars[i].code xor (key xor SEGMENT_MASKS[i % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          position += length
          if (position >= pool.length) {
            break
          }
          length = pool[position].code
          position++
        }
      }
      return result
    }

    private fun decryptString(
      parameter1: Int,
      parameter2: Int,
      seed: Int
    ): String {
      // The low 16 bits of parameter1 xor seed xor 0x4407 pick the slot, which must be below 16
      // for both arrays.
      val index = (parameter1 xor seed xor 0x4407) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded char's low byte picks a base from STRING_KEYS. The even and odd keys are
      // the low and second bytes of parameter2 xor seed minus that base, wrapped into 0..255.
      val base = STRING_KEYS[chars[0].code and 0xff]
      val mixed = parameter2 xor seed
      var evenKey = (mixed and 0xff) - base
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - base
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate rolling keys. After each char is decoded, its key is
      // rotated right by 3 within a byte and xored with that decoded char, so each output depends
      // on all earlier chars of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Storing the result means each slot is decoded once, and later calls return the cached
      // string at the check above.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
