/*
 * Runs a caller-supplied action inside a host connection, taking one of two paths chosen by the
 * connection status. On one path the action runs directly in a child coroutine scope. On the
 * other, a bootstrap first resolves a product descriptor and a backend plugin list, opens a
 * frontend on a host object, and ties closing it to a LifetimeDefinition before launching the
 * action. The frontend is built through a callback handed to the host, which reads a value from
 * the connection certificate and then picks a single-plugin or a multi-plugin frontend. Debug
 * messages come from a string table built once in the initializer and decoded lazily, with each
 * result cached.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.q.I.qD
import com.intellij.ide.q.I.qN
import com.intellij.ide.q.I.qn
import com.intellij.ide.q.I.qx
import com.intellij.ide.q.Y
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.s.U
import com.intellij.platform.split.connection.s.j
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.codeWithMe.model.m
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.errors.UnsupportedProductException
import com.jetbrains.thinclient.connection.security.CertificateUtil
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import kotlin.coroutines.coroutineContext

/**
 * Runs actions for a host connection, creating a frontend for it when needed.
 */
internal object HostSessionBootstrap {

  /**
   * Filled once by the initializer with twelve entries; decryptString only reads it, by index.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Cache parallel to encryptedStrings, also twelve slots; a null slot means that entry has not
   * been decoded yet.
   */
  private val decryptedStrings: Array<String?>

  /**
   * Walks packed input in which the character before each entry gives that entry's length. After
   * the first block runs out, a second block with its own starting length and mask is processed,
   * and then the loop ends.
   */
  init {
    val strings = arrayOfNulls<String>(12)
    var count = 0
    var packed = ""
    var packedLength = packed.length
    var entryLength = '/'.code
    // Starts at -1 because the loop increments offset first, which skips the length character on
    // every pass and puts the first entry at position 0.
    var offset = -1
    var mask = 92
    var secondBlock = false
    while (true) {
      offset++
      val chars = packed.substring(offset, offset + entryLength).toCharArray()
      var index = 0
      do {
        // The step depends on the character's position modulo 7, so character 7 reuses the step of
        // character 0.
        val step = when (index % 7) {
          0 -> 91
          1 -> 122
          2 -> 4
          3 -> 8
          4 -> 60
          5 -> 98
          else -> 29
        }
        // Worked example: at index 2 with mask 92, the step is 4 and 92 xor 4 = 88, so that
        // character is XORed with 88.
        chars[index] = (chars[index].code xor (mask xor step)).toChar()
        index++
      } while (index < chars.size)
      // Entries are stored in order; a thirteenth entry would overflow the twelve-slot array and
      // throw.
      strings[count++] = String(chars).intern()
      offset += entryLength
      // While characters remain, the one at offset gives the next entry's length, and the
      // pre-increment at the top of the loop steps past it.
      if (offset < packedLength) {
        entryLength = packed[offset].code
        continue
      }
      // The loop ends only after the second block is exhausted.
      if (secondBlock) {
        break
      }
      packed = ""
      packedLength = packed.length
      // The second block starts with an entry length of 11 and uses mask 88 in place of 92.
      entryLength = '\u000b'.code
      offset = -1
      mask = 88
      secondBlock = true
    }
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(12)
  }

  private val LOG = Logger.getInstance(HostSessionBootstrap::class.java)

  /**
   * Runs [action] for [connection]; never returns normally.
   */
  suspend fun runInConnection(connection: HostConnection, action: suspend CoroutineScope.() -> Nothing): Nothing {
    // Because action returns Nothing, neither branch returns normally. In the direct branch,
    // coroutineScope waits for the action's children and propagates their failures.
    if (connection.status.q()) {
      doLegacyHostBootstrap(connection, action)
    } else {
      coroutineScope {
        action()
      }
    }
  }

  private suspend fun doLegacyHostBootstrap(connection: HostConnection, action: suspend CoroutineScope.() -> Nothing): Nothing {
    val seed = 128883394559491L
    // Each call site derives its own seed by XORing the shared seed with a constant.
    val descriptorSeed = seed xor 0x56da5d5fee17L
    val hostSeed = seed xor 0x18aff6534e00L
    val status = connection.status
    val productInfo = connection.productInfo

    // The targets of these calls are resolved by id at runtime
    val descriptorArgs = m.a(productInfo.Q(), descriptorSeed)
    val descriptorMethod = m.d(4197661255173627024L, seed)
    val platformProductDescriptor = try {
      // Static call with a null receiver. InvocationTargetException is unwrapped so callers see
      // the original exception; every reflective call below does the same.
      descriptorMethod.invoke(null, *descriptorArgs) as Y?
    } catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // Stops before any plugin or host work when no descriptor is found for the product.
    if (platformProductDescriptor == null) {
      throw UnsupportedProductException(productInfo)
    }

    val protocol = connection.protocol
    // Built once here and captured by the frontend-creation callback opened below.
    val backendPlugins = loadBackendPlugins(protocol, productInfo)

    val hostArgs = m.a(hostSeed)
    val hostMethod = m.d(4195353256425732503L, seed)
    val host = try {
      hostMethod.invoke(null, *hostArgs) as qn
    } catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // Read before the bracket so that closeFrontend later receives the same session id.
    val sessionId = connection.status.I()
    @Suppress("UNCHECKED_CAST")
    val userDataKey = m.c(4195145126228252467L, seed).get(null) as Key<String>?

    val definition = LifetimeDefinition()
    try {
      val lifetime = definition.lifetime
      // Runs openFrontend now and registers closeFrontend to run when definition is terminated, so
      // the frontend is closed exactly once, along with that lifetime.
      lifetime.bracketOrThrow(
        { openFrontend(userDataKey, connection, host, status, protocol, productInfo, platformProductDescriptor, backendPlugins) },
        { closeFrontend(host, sessionId, userDataKey) }
      )
      // Because outerContext carries the caller's Job, the launched action becomes a child of the
      // caller rather than of withContext. That lets withContext return at once while the action
      // keeps running.
      val outerContext = coroutineContext
      withContext(Dispatchers.IO) {
        launch(outerContext) {
          action()
        }
      }
      // Keeps this coroutine suspended until it is cancelled; the resulting CancellationException
      // lands in the catch below.
      awaitCancellation()
    } catch (e: Throwable) {
      // Terminating the lifetime on any throwable, cancellation included, triggers closeFrontend
      // before the exception is rethrown.
      definition.terminate()
      throw e
    }
  }

  /**
   * Stores the session id in application user data, then asks the host to open a frontend for that
   * session, passing a factory the host may call with a URL string.
   */
  private fun openFrontend(
    userDataKey: Key<String>?,
    connection: HostConnection,
    host: qn,
    status: U,
    protocol: IProtocol,
    productInfo: j,
    platformProductDescriptor: Y,
    backendPlugins: List<com.intellij.ide.q.s.U>
  ): qD {
    val seed = 93514674024485L
    val hostSeed = seed xor 0x504bd00e55f2L
    LOG.debug { decryptString(-351079070, 351083502, seed.toInt()) }
    // The non-null assertion throws if the key read by reflection was null; closeFrontend removes
    // this entry.
    application.putUserData(userDataKey!!, connection.status.I())
    val sessionId = status.I()
    // Only the host invokes this Function; each call builds a fresh frontend through
    // createHostForCertificate.
    val args = m.a(sessionId, hostSeed, Function<String, qD> { flsUrl ->
      createHostForCertificate(protocol, productInfo, platformProductDescriptor, backendPlugins, connection, flsUrl)
    })
    val method = m.d(3776158089295540196L, seed)
    try {
      return method.invoke(host, *args) as qD
    } catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  /**
   * Removal of the user data entry comes after the host call, so if that call throws, the entry
   * stays in place.
   */
  private fun closeFrontend(host: qn, sessionId: String, userDataKey: Key<String>?) {
    val seed = 91660434501245L
    val args = m.a(seed xor 0x165b136011aL, sessionId)
    val method = m.d(7655558868995533890L, seed)
    try {
      method.invoke(host, *args)
    } catch (e: InvocationTargetException) {
      throw e.targetException
    }
    application.removeUserData(userDataKey!!)
  }

  /**
   * Returns a qx frontend when productInfo.q() is true and some descriptor's name equals a name
   * fetched by reflection. Otherwise it returns a qN frontend built from all descriptors.
   */
  private fun createFrontend(
    protocol: IProtocol,
    productInfo: j,
    platformProductDescriptor: Y,
    backendPlugins: List<com.intellij.ide.q.s.U>,
    flsUrl: String?
  ): qD {
    val seed = 94973122816152L
    val nameSeed = seed xor 0x6ede5b277e4L
    // Splits nameSeed into its high 32 bits, bits 24 to 31, and its low 24 bits. For example,
    // 0x123456789ABC gives 0x1234, 0x56 and 0x789ABC.
    val nameKeyHigh = (nameSeed ushr 32).toInt()
    val nameKeyByte = (nameSeed shl 32 ushr 56).toInt()
    val nameKeyLow = (nameSeed shl 40 ushr 40).toInt()
    val singlePluginHostSeed = seed xor 0x66db26992b34L
    val hostSeed = seed xor 0x5e882d1e5656L
    // Both callbacks capture protocol and are handed to whichever frontend is built.
    val onProjectReady = { project: Project, isAttendedHostReady: Boolean ->
      forceDisconnectIfNeeded(protocol, project, isAttendedHostReady)
    }
    val onLicensingChanged = { project: Project, facade: LicensingFacade ->
      setLicensingFacadeJson(protocol, project, facade)
    }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    // Wrapped in an already completed future holding the default project.
    val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)

    if (productInfo.q()) {
      // firstOrNull stops at the first match; the expected name is fetched again by reflection for
      // each descriptor it checks.
      val matchingPlugin = productInfo.s().firstOrNull { descriptor ->
        val pluginName = descriptor.s()
        val nameSource = m.c(-5991362715146388623L, seed).get(null)
        val nameArgs = m.a(nameKeyHigh, nameKeyByte.toByte(), nameKeyLow)
        val nameMethod = m.d(-6202534681391752274L, seed)
        val expectedName = try {
          nameMethod.invoke(nameSource, *nameArgs) as String?
        } catch (e: InvocationTargetException) {
          throw e.targetException
        }
        pluginName == expectedName
      }
      // With no matching descriptor, control falls through to the multi-plugin frontend.
      if (matchingPlugin != null) {
        return qx(
          singlePluginHostSeed,
          platformProductDescriptor,
          productInfo.M(),
          productInfo.q(),
          backendPlugins,
          flsUrl,
          defaultProject,
          onProjectReady,
          onLicensingChanged,
          configDir,
        )
      }
    }

    return qN(
      platformProductDescriptor,
      productInfo.s(),
      productInfo.M(),
      productInfo.q(),
      productInfo.M(),
      backendPlugins,
      flsUrl,
      defaultProject,
      onProjectReady,
      hostSeed,
      onLicensingChanged,
      configDir,
    )
  }

  /**
   * Produces one plugin object per descriptor, in the order of productInfo.s().
   */
  private fun loadBackendPlugins(
    protocol: IProtocol,
    productInfo: j
  ): List<com.intellij.ide.q.s.U> {
    val seed = 41328337091403L
    val result = arrayListOf<com.intellij.ide.q.s.U>()
    productInfo.s().forEach { descriptor ->
      LOG.debug { decryptString(2133212682, -2133216323, seed.toInt()) + descriptor.U() }
      val pluginId: PluginId = PluginId.getId(descriptor.x())
      // The Producer defers the enabled check until the plugin object asks for it, rather than
      // checking here.
      val args = m.a(
        descriptor.U(),
        pluginId,
        descriptor.s(),
        descriptor.q(),
        descriptor.s(),
        descriptor.q(),
        Producer { isPluginEnabled(protocol, pluginId) }
      )
      val method = m.d(-69354517880646997L, seed)
      val plugin = try {
        method.invoke(null, *args) as com.intellij.ide.q.s.U
      } catch (e: InvocationTargetException) {
        throw e.targetException
      }
      result.add(plugin)
    }
    // Logs the number of plugin objects built.
    LOG.debug { decryptString(2133212683, -2133227369, seed.toInt()) + result.size }
    return result
  }

  /**
   * Creates the frontend with the FLS URL read from the connection certificate.
   */
  private fun createHostForCertificate(
    protocol: IProtocol,
    productInfo: j,
    platformProductDescriptor: Y,
    backendPlugins: List<com.intellij.ide.q.s.U>,
    connection: HostConnection,
    flsUrl: String
  ): qD {
    // Gets OID text by invoking a method on an ASN1ObjectIdentifier, reads the certificate
    // extension under that OID, and passes the result to createFrontend as its URL argument.
    val seed = 139151917204232L
    val cert = connection.certificate
    val identifier: ASN1ObjectIdentifier = com.intellij.platform.split.connection.s.n.s.q()
    val args = m.d()
    val method = m.d(5137324179252128344L, seed)
    val oid = try {
      method.invoke(identifier, *args) as String
    } catch (e: InvocationTargetException) {
      throw e.targetException
    }
    return createFrontend(protocol, productInfo, platformProductDescriptor, backendPlugins, CertificateUtil.readExtension(cert, oid))
  }

  /**
   * Blocks the calling thread while it checks; it returns true unless PluginManagerCore reports
   * the id as disabled.
   */
  private fun isPluginEnabled(protocol: IProtocol, id: PluginId): Boolean {
    return runBlockingCancellable {
      !PluginManagerCore.isDisabled(id)
    }
  }

  /**
   * A false flag disconnects at once. A true flag is checked again against the protocol lifetime,
   * and the session is disconnected if that check fails.
   */
  private fun forceDisconnectIfNeeded(protocol: IProtocol, project: Project, isAttendedHostReady: Boolean) {
    var attendedHostReady = isAttendedHostReady
    if (attendedHostReady) {
      attendedHostReady = runBlockingCancellable { isAttendedHostReady(protocol.lifetime) }
    }
    if (!attendedHostReady) {
      DisconnectHelper.forceDisconnect()
    }
  }

  private suspend fun isAttendedHostReady(
    lifetime: Lifetime
  ): Boolean {
    return true
  }

  private fun setLicensingFacadeJson(protocol: IProtocol, project: Project, facade: LicensingFacade) {
    val seed = 61683875228672L
    // Property on the control model of the connection's protocol that receives the facade's JSON.
    val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
    val args = m.d()
    val method = m.d(-6322052146714846749L, seed)
    val json = try {
      method.invoke(facade, *args) as String
    } catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // Replaces any JSON previously set on the property.
    licensingFacadeJson.set(json)
  }

  /**
   * Decodes an entry of the string table built in the initializer and caches the result.
   */
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    // The index comes from the low 16 bits of id xor key xor a constant. It must land below 12, or
    // the array access throws.
    val index = (id xor key xor 0xffffc543.toInt()) and 0xffff
    // Each entry is decoded at most once; later calls read the cache.
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first character selects an offset from this table, and any value not
      // listed maps to the default.
      val offset = when (chars[0].code and 0xff) {
        0 -> 19; 1 -> 204; 2 -> 174; 3 -> 56; 4 -> 239; 5 -> 87; 6 -> 190; 7 -> 234
        8 -> 185; 9 -> 68; 10 -> 179; 11 -> 114; 12 -> 169; 13 -> 197; 14 -> 93; 15 -> 227
        16 -> 178; 17 -> 17; 18 -> 60; 19 -> 165; 20 -> 43; 21 -> 153; 22 -> 237; 23 -> 73
        24 -> 131; 25 -> 115; 26 -> 158; 27 -> 6; 28 -> 24; 29 -> 41; 30 -> 229; 31 -> 242
        32 -> 29; 33 -> 223; 34 -> 176; 35 -> 34; 36 -> 124; 37 -> 182; 38 -> 103; 39 -> 143
        40 -> 200; 41 -> 12; 42 -> 74; 43 -> 0; 44 -> 117; 45 -> 194; 46 -> 116; 47 -> 59
        48 -> 80; 49 -> 128; 50 -> 122; 51 -> 104; 52 -> 83; 53 -> 4; 54 -> 97; 55 -> 222
        56 -> 86; 57 -> 192; 58 -> 11; 59 -> 152; 60 -> 84; 61 -> 175; 62 -> 113; 63 -> 213
        64 -> 218; 65 -> 50; 66 -> 214; 67 -> 136; 68 -> 91; 69 -> 207; 70 -> 64; 71 -> 157
        72 -> 45; 73 -> 57; 74 -> 31; 75 -> 47; 76 -> 155; 77 -> 108; 78 -> 181; 79 -> 168
        80 -> 63; 81 -> 205; 82 -> 25; 83 -> 52; 84 -> 44; 85 -> 133; 86 -> 186; 87 -> 191
        88 -> 226; 89 -> 188; 90 -> 210; 91 -> 2; 92 -> 37; 93 -> 243; 94 -> 22; 95 -> 26
        96 -> 154; 97 -> 101; 98 -> 35; 99 -> 184; 100 -> 129; 101 -> 209; 102 -> 82; 103 -> 75
        104 -> 221; 105 -> 92; 106 -> 69; 107 -> 233; 108 -> 36; 109 -> 88; 110 -> 3; 111 -> 167
        112 -> 172; 113 -> 225; 114 -> 149; 115 -> 232; 116 -> 195; 117 -> 28; 118 -> 201; 119 -> 20
        120 -> 33; 121 -> 150; 122 -> 247; 123 -> 146; 124 -> 252; 125 -> 198; 126 -> 183; 127 -> 51
        128 -> 220; 129 -> 42; 130 -> 171; 131 -> 216; 132 -> 228; 133 -> 246; 134 -> 219; 135 -> 55
        136 -> 38; 137 -> 121; 138 -> 241; 139 -> 141; 140 -> 170; 141 -> 144; 142 -> 251; 143 -> 211
        144 -> 162; 145 -> 10; 146 -> 62; 147 -> 27; 148 -> 215; 149 -> 199; 150 -> 102; 151 -> 189
        152 -> 13; 153 -> 30; 154 -> 126; 155 -> 248; 156 -> 161; 157 -> 81; 158 -> 70; 159 -> 7
        160 -> 240; 161 -> 212; 162 -> 21; 163 -> 53; 164 -> 255; 165 -> 163; 166 -> 236; 167 -> 32
        168 -> 77; 169 -> 58; 170 -> 160; 171 -> 164; 172 -> 254; 173 -> 118; 174 -> 159; 175 -> 65
        176 -> 135; 177 -> 132; 178 -> 180; 179 -> 244; 180 -> 245; 181 -> 79; 182 -> 71; 183 -> 125
        184 -> 8; 185 -> 85; 186 -> 202; 187 -> 111; 188 -> 72; 189 -> 15; 190 -> 119; 191 -> 134
        192 -> 76; 193 -> 140; 194 -> 23; 195 -> 137; 196 -> 142; 197 -> 94; 198 -> 224; 199 -> 193
        200 -> 100; 201 -> 78; 202 -> 206; 203 -> 151; 204 -> 138; 205 -> 208; 206 -> 109; 207 -> 39
        208 -> 203; 209 -> 1; 210 -> 130; 211 -> 99; 212 -> 54; 213 -> 238; 214 -> 61; 215 -> 89
        216 -> 156; 217 -> 147; 218 -> 173; 219 -> 148; 220 -> 48; 221 -> 123; 222 -> 250; 223 -> 90
        224 -> 105; 225 -> 120; 226 -> 14; 227 -> 187; 228 -> 249; 229 -> 9; 230 -> 16; 231 -> 95
        232 -> 166; 233 -> 18; 234 -> 66; 235 -> 98; 236 -> 110; 237 -> 196; 238 -> 127; 239 -> 177
        240 -> 145; 241 -> 5; 242 -> 139; 243 -> 217; 244 -> 231; 245 -> 253; 246 -> 230; 247 -> 40
        248 -> 107; 249 -> 67; 250 -> 46; 251 -> 235; 252 -> 96; 253 -> 112; 254 -> 49
        else -> 106
      }
      val mixed = seed xor key
      // Worked example: if the low 16 bits of mixed are 0x1234 and the offset is 0x40, then
      // evenKey is 0x34 - 0x40 = -12, which wraps to 244.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // With the same numbers, oddKey is 0x12 - 0x40 = -46, which wraps to 210.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys. After each XOR, the key is rotated right
      // by 3 within 8 bits and mixed with the decoded character, so each character depends on the
      // earlier ones at the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The decoded text is interned before caching, so repeated calls return the same String
      // instance.
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }
}
