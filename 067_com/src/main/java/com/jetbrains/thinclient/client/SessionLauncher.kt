/*
 * Starts a thin-client session around a caller-supplied coroutine action. launchSession either
 * runs the action directly or hands it to runSessionBody. runSessionBody resolves a platform
 * descriptor, a manager object and a Key through ReflectiveCalls, builds the plugin list in
 * createPlugins, and opens a handle from createSessionHandle inside a LifetimeDefinition whose
 * termination calls releaseSession. The action then runs on Dispatchers.IO through runSession, and
 * the body waits for cancellation so the session stays open as long as the caller's coroutine.
 * Debug log text comes from a table that unpackStrings fills at initialization and decrypt decodes
 * lazily and caches.
 */
package com.jetbrains.thinclient.client

import com.intellij.ide.e.N.C8
import com.intellij.ide.e.N.Cl
import com.intellij.ide.e.N.e5
import com.intellij.ide.e.N.eJ
import com.intellij.ide.e.N.ed
import com.intellij.ide.e.S
import com.intellij.ide.e.Y.x
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.util.Producer
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.C.d
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.client.exceptions.MissingPlatformDescriptorException
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object SessionLauncher {
  // Encoded string table, unpacked once when the object is initialized
  private val encodedStrings: Array<String?> = arrayOfNulls<String>(8).also { table ->
    val count = unpackStrings("", '/'.code, 5, table, 0)
    // The second call starts at the count returned by the first, so both chunk sets share one
    // table without overwriting each other.
    unpackStrings("", '\t'.code, 72, table, count)
  }
  /**
   * Cache parallel to encodedStrings: a slot stays null until decrypt first asks for that index,
   * then holds the decoded text.
   */
  private val decodedStrings: Array<String?> = arrayOfNulls<String>(8)

  private val logger: Logger = Logger.getInstance(SessionLauncher::class.java)

  /**
   * Only when sessionInfo.C() is true does the action go through the session machinery; otherwise
   * it runs in a plain coroutineScope with nothing opened or released.
   */
  suspend fun launchSession(connection: ClientContext, action: suspend CoroutineScope.() -> Unit) {
    if (connection.sessionInfo.C()) {
      runSessionBody(connection, action)
    } else {
      coroutineScope {
        action()
      }
    }
  }

  private suspend fun runSessionBody(connection: ClientContext, action: suspend CoroutineScope.() -> Unit) {
    val seed = 71413944905765L
    // Arguments for the reflective calls are derived by XOR with the shared seed, and the same
    // seed is passed to each ReflectiveCalls.method lookup.
    val descriptorKey = seed xor 0x4e2e6be57463L
    val managerKey = seed xor 0x1fad98ca6f0aL
    val sessionInfo = connection.sessionInfo
    val productInfo: d = connection.productInfo

    // Members of other modules are reached through reflective lookups keyed by id
    val descriptorArguments = ReflectiveCalls.arguments(productInfo.x(), descriptorKey)
    val descriptorMethod = ReflectiveCalls.method(8280520953159713120L, seed)
    val parsedPluginsFromResources: S? = try {
      descriptorMethod.invoke(null, *descriptorArguments) as S?
    } catch (invocationException: InvocationTargetException) {
      // Rethrowing the target exception lets callers see the real failure from the invoked method
      // instead of the reflection wrapper.
      throw invocationException.targetException
    }
    // A missing descriptor stops the launch before any plugin, manager or lifetime is created, so
    // nothing needs releasing.
    if (parsedPluginsFromResources == null) {
      throw MissingPlatformDescriptorException(productInfo)
    }

    val pool = connection.protocol
    val plugins: List<x> = createPlugins(pool, productInfo)

    val managerArguments = ReflectiveCalls.arguments(managerKey)
    val managerMethod = ReflectiveCalls.method(8257459752331781529L, seed)
    val jbaManager: e5 = try {
      managerMethod.invoke(null, *managerArguments) as e5
    } catch (e: InvocationTargetException) {
      throw e.targetException
    }

    val clientId2 = connection.sessionInfo.C()
    val key3 = ReflectiveCalls.field(8257820614352843687L, seed).get(null) as Key<*>

    // Owns the session: everything registered on its lifetime is torn down by terminate in the
    // finally block.
    val definition = LifetimeDefinition()
    try {
      // bracketOrThrow runs the first lambda to open the handle and registers the second,
      // releaseSession, to run when the lifetime terminates, so release follows only a successful
      // open.
      val handle: Cl = definition.lifetime.bracketOrThrow({
                                                            createSessionHandle(pool, productInfo, parsedPluginsFromResources, plugins, jbaManager, sessionInfo.C())
                                                          }, {
                                                            releaseSession(jbaManager, clientId2, key3)
                                                          })

      // The caller's context is captured before switching to Dispatchers.IO so runSession can
      // still reach it from the IO thread.
      val callerContext = coroutineContext
      withContext(Dispatchers.IO) {
        runSession(handle, callerContext, action)
      }

      // Keeps this coroutine suspended, and the lifetime alive, until the caller cancels; the
      // method leaves only by an exception, including that cancellation.
      awaitCancellation()
    } finally {
      // Runs on cancellation and on any failure above, which triggers the releaseSession bracket
      // if the handle was opened.
      definition.terminate()
    }
  }

  /**
   * Chooses between two handle types: C8 when productInfo.C() is true and a plugin's C() equals
   * the reflectively fetched id, and ed in every other case. Both receive the same callbacks,
   * config directory and project future.
   */
  private fun createSessionHandle(
    protocol: IProtocol,
    productInfo: d,
    platformProductDescriptor: S,
    plugins: List<x>,
    jbaManager: eJ,
    flsUrl: String
  ): Cl {
    val seed = 35737347545824L
    val lookupKey = seed xor 0x7870d74636d7L
    // Each key is split into three parts: for a key 0x1234_ABCD_5678, ushr 32 gives the int
    // 0x1234, shl 32 ushr 48 gives the char 0xABCD, and shl 48 ushr 48 gives the short 0x5678.
    val lookupInt = (lookupKey ushr 32).toInt()
    val lookupChar = (lookupKey shl 32 ushr 48).toInt()
    val lookupShort = (lookupKey shl 48 ushr 48).toInt()
    val handleKey = seed xor 0x3cd059ef8e72L
    val handleInt = (handleKey ushr 32).toInt()
    val handleChar = (handleKey shl 32 ushr 48).toInt()
    val handleShort = (handleKey shl 48 ushr 48).toInt()
    val fallbackKey = seed xor 0x4b83029e41beL

    // Both callbacks close over protocol, so the handle can report state and values back through
    // the same connection.
    val stateCallback: (Any, Boolean) -> Unit = { target, state ->
      notifyHostState(protocol, target, state)
    }
    val valueCallback: (Any, Any) -> Unit = { first, second ->
      notifyHostValue(protocol, jbaManager, first, second)
    }
    val runtimeConfigDir = PathManager.getOriginalConfigDir().toFile()
    // The future is created already complete with the default project, so anything waiting on it
    // continues at once.
    val projectWaitFuture = CompletableFuture.completedFuture(
      ProjectManager.getInstance().defaultProject
    )

    // Looks for a plugin whose id matches the reflectively resolved id
    if (productInfo.C()) {
      val matchingPlugin = productInfo.e().firstOrNull { pluginDescriptor ->
        val pluginId = pluginDescriptor.C()
        // The holder, arguments and expected id are fetched again for each plugin descriptor until
        // one matches, so the reflective call can run once per descriptor.
        val holder = ReflectiveCalls.field(-2869097969330134647L, seed).get(null)
        val lookupArguments = ReflectiveCalls.arguments(lookupInt, lookupChar.toChar(), lookupShort.toShort())
        val lookupMethod = ReflectiveCalls.method(-2596536550753017513L, seed)
        val expectedId: String? = try {
          lookupMethod.invoke(holder, *lookupArguments) as String?
        } catch (e: InvocationTargetException) {
          throw e.targetException
        }
        pluginId == expectedId
      }
      if (matchingPlugin != null) {
        return C8(
          handleInt,
          platformProductDescriptor,
          productInfo.x(), productInfo.R(),
          plugins,
          handleChar.toChar(),
          jbaManager, flsUrl,
          handleShort.toShort(),
          projectWaitFuture,
          stateCallback,
          valueCallback,
          runtimeConfigDir
        )
      }
    }

    // Fallback when the flag is false, the descriptor list is empty or no plugin id matches.
    return ed(
      platformProductDescriptor,
      productInfo.C(), productInfo.x(), productInfo.R(),
      productInfo.C(), plugins,
      jbaManager, flsUrl,
      projectWaitFuture,
      stateCallback,
      valueCallback,
      runtimeConfigDir,
      fallbackKey
    )
  }

  /**
   * Builds one plugin object per entry of productInfo.e(), in the same order; an empty descriptor
   * list yields an empty list.
   */
  private fun createPlugins(pool: IProtocol, productInfo: d): List<x> {
    val seed = 1015295172451L
    val plugins: MutableList<x> = ArrayList<x>()
    for (pluginDescriptor in productInfo.e()) {
      if (logger.isDebugEnabled) {
        // The message is built, and decrypt run, only when debug logging is on.
        logger.debug(decrypt(1682938800 - 42179, 1682938800 - 60850, seed.toInt()) + pluginDescriptor.Y(), null)
      }

      // Read once per descriptor so each Producer captures its own plugin's key rather than a
      // later loop value.
      val key = pluginDescriptor.e()

      val arguments = ReflectiveCalls.arguments(
        pluginDescriptor.Y(),
        pluginDescriptor.C(),
        pluginDescriptor.C(),
        pluginDescriptor.x(),
        pluginDescriptor.C(),
        Producer {
          // The Producer is synchronous, so it blocks its calling thread with
          // runBlockingCancellable until the host answers whether this plugin is enabled.
          runBlockingCancellable {
            isPluginEnabledOnHost(pool, key)
          }
        }
      )
      val method = ReflectiveCalls.method(-2473484837565668540L, seed)

      val plugin: x = try {
        method.invoke(null, *arguments) as x
      } catch (e: InvocationTargetException) {
        throw e.targetException
      }

      plugins.add(plugin)
    }

    if (logger.isDebugEnabled) {
      // Logs how many plugins were created after the loop completes.
      logger.debug(decrypt(1682938800 - 42178, 1682938800 - 48960, seed.toInt()) + plugins.size, null)
    }
    return plugins
  }

  // Splits a length-prefixed blob into chunks and unmasks each one into the table
  private fun unpackStrings(blob: String, firstLength: Int, mask: Int, table: Array<String?>, start: Int): Int {
    // count is the next free table slot; the caller must leave room for every chunk, or the store
    // throws ArrayIndexOutOfBoundsException.
    var count = start
    var position = 0
    var length = firstLength
    while (true) {
      val chars = blob.substring(position, position + length).toCharArray()
      for (index in chars.indices) {
        // The salt cycles with period 7 by position inside the chunk, restarting at 0 for each new
        // chunk.
        val salt = when (index % 7) {
          0 -> 68
          1 -> 79
          2 -> 103
          3 -> 81
          4 -> 107
          5 -> 58
          else -> 78
        }
        chars[index] = (chars[index].code xor (mask xor salt)).toChar()
      }
      // Interning lets equal decoded strings share one instance.
      table[count++] = String(chars).intern()
      position += length
      if (position >= blob.length) {
        return count
      }
      // Each later chunk is preceded by one char whose code is that chunk's length; the loop ends
      // when position reaches the end of the blob.
      length = blob[position].code
      position++
    }
  }

  // Decodes an entry of the string table on first use and caches it
  private fun decrypt(id: Int, salt: Int, seed: Int): String {
    // Masking with 0xffff keeps the index non-negative; it must still fall inside the 8-slot
    // tables.
    val index = (id xor seed xor 0x298f) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // The first char's low byte picks the base that offsets both starting keys.
      val base = when (chars[0].code and 0xff) {
        0 -> 195; 1 -> 47; 2 -> 45; 3 -> 254; 4 -> 209; 5 -> 184; 6 -> 167; 7 -> 218
        8 -> 146; 9 -> 187; 10 -> 58; 11 -> 133; 12 -> 54; 13 -> 239; 14 -> 112; 15 -> 127
        16 -> 191; 17 -> 67; 18 -> 106; 19 -> 115; 20 -> 100; 21 -> 208; 22 -> 116; 23 -> 125
        24 -> 232; 25 -> 101; 26 -> 176; 27 -> 174; 28 -> 1; 29 -> 155; 30 -> 161; 31 -> 162
        32 -> 190; 33 -> 61; 34 -> 68; 35 -> 216; 36 -> 212; 37 -> 97; 38 -> 178; 39 -> 69
        40 -> 204; 41 -> 6; 42 -> 229; 43 -> 189; 44 -> 143; 45 -> 29; 46 -> 99; 47 -> 242
        48 -> 153; 49 -> 65; 50 -> 147; 51 -> 104; 52 -> 154; 53 -> 205; 54 -> 4; 55 -> 128
        56 -> 80; 57 -> 9; 58 -> 0; 59 -> 235; 60 -> 149; 61 -> 170; 62 -> 130; 63 -> 44
        64 -> 92; 65 -> 222; 66 -> 27; 67 -> 138; 68 -> 55; 69 -> 23; 70 -> 56; 71 -> 196
        72 -> 20; 73 -> 31; 74 -> 3; 75 -> 22; 76 -> 192; 77 -> 111; 78 -> 52; 79 -> 39
        80 -> 206; 81 -> 200; 82 -> 220; 83 -> 85; 84 -> 141; 85 -> 166; 86 -> 169; 87 -> 140
        88 -> 252; 89 -> 156; 90 -> 250; 91 -> 24; 92 -> 41; 93 -> 75; 94 -> 70; 95 -> 108
        96 -> 247; 97 -> 151; 98 -> 71; 99 -> 8; 100 -> 145; 101 -> 5; 102 -> 244; 103 -> 165
        104 -> 77; 105 -> 121; 106 -> 40; 107 -> 89; 108 -> 160; 109 -> 237; 110 -> 183; 111 -> 181
        112 -> 17; 113 -> 253; 114 -> 30; 115 -> 26; 116 -> 185; 117 -> 180; 118 -> 36; 119 -> 123
        120 -> 201; 121 -> 131; 122 -> 122; 123 -> 233; 124 -> 186; 125 -> 158; 126 -> 240; 127 -> 88
        128 -> 163; 129 -> 94; 130 -> 230; 131 -> 113; 132 -> 114; 133 -> 172; 134 -> 95; 135 -> 207
        136 -> 142; 137 -> 255; 138 -> 213; 139 -> 117; 140 -> 226; 141 -> 86; 142 -> 135; 143 -> 62
        144 -> 18; 145 -> 72; 146 -> 93; 147 -> 35; 148 -> 105; 149 -> 223; 150 -> 171; 151 -> 91
        152 -> 210; 153 -> 197; 154 -> 16; 155 -> 182; 156 -> 168; 157 -> 38; 158 -> 14; 159 -> 164
        160 -> 83; 161 -> 211; 162 -> 109; 163 -> 202; 164 -> 90; 165 -> 227; 166 -> 188; 167 -> 96
        168 -> 236; 169 -> 238; 170 -> 32; 171 -> 82; 172 -> 217; 173 -> 48; 174 -> 243; 175 -> 179
        176 -> 28; 177 -> 12; 178 -> 193; 179 -> 19; 180 -> 245; 181 -> 46; 182 -> 107; 183 -> 49
        184 -> 194; 185 -> 60; 186 -> 74; 187 -> 13; 188 -> 2; 189 -> 64; 190 -> 225; 191 -> 59
        192 -> 34; 193 -> 120; 194 -> 102; 195 -> 57; 196 -> 231; 197 -> 51; 198 -> 81; 199 -> 119
        200 -> 11; 201 -> 15; 202 -> 132; 203 -> 148; 204 -> 157; 205 -> 246; 206 -> 110; 207 -> 152
        208 -> 129; 209 -> 248; 210 -> 76; 211 -> 124; 212 -> 79; 213 -> 25; 214 -> 78; 215 -> 214
        216 -> 177; 217 -> 33; 218 -> 199; 219 -> 42; 220 -> 219; 221 -> 118; 222 -> 21; 223 -> 203
        224 -> 66; 225 -> 87; 226 -> 37; 227 -> 84; 228 -> 159; 229 -> 43; 230 -> 7; 231 -> 98
        232 -> 103; 233 -> 137; 234 -> 251; 235 -> 215; 236 -> 198; 237 -> 139; 238 -> 50; 239 -> 73
        240 -> 224; 241 -> 10; 242 -> 63; 243 -> 53; 244 -> 144; 245 -> 228; 246 -> 241; 247 -> 175
        248 -> 136; 249 -> 150; 250 -> 221; 251 -> 234; 252 -> 134; 253 -> 126; 254 -> 249
        else -> 173
      }
      val mixed = salt xor seed
      // The subtraction can go negative and is wrapped into 0..255: a low byte of 16 with base 40
      // gives -24, then 232.
      var evenKey = (mixed and 0xff) - base
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key comes from the second byte of salt xor seed, so even and odd positions start
      // from different keys.
      var oddKey = ((mixed and 0xffff) ushr 8) - base
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // After each char, its key is rotated right by 3 within 8 bits and mixed with the
          // decoded char, so every output depends on all earlier chars of the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
        } else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Cached so later calls with the same index skip decoding and return the same interned
      // instance.
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
