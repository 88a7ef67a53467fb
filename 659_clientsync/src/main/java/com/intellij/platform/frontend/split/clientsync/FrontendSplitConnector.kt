/*
 * Connects the frontend to a backend session and keeps it open until the caller's coroutine is
 * cancelled. For remote-development connections it builds licensing product descriptors from the
 * backend's product info and plugin list, and registers them with the session registry for the
 * life of a LifetimeDefinition. It then runs the caller's action and waits for cancellation. The
 * descriptors carry callbacks that query the backend over the rd protocol for plugin state and
 * reconnect state, and push licensing facade JSON back to it. Debug messages come from a string
 * table that is unpacked when the object is initialised and decoded lazily per entry.
 */
package com.intellij.platform.frontend.split.clientsync

import com.intellij.ide.licensing.PlatformProductDescriptor
import com.intellij.ide.licensing.plugins.BackendPluginDescriptor
import com.intellij.ide.licensing.product.CommunityProductDescriptor
import com.intellij.ide.licensing.product.ProductDescriptor
import com.intellij.ide.licensing.product.RemoteProductDescriptor
import com.intellij.ide.licensing.product.SessionDescriptorRegistry
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.frontend.split.connection.ProtocolConnectionData
import com.intellij.platform.frontend.split.connection.exception.UnableToConnectException
import com.intellij.platform.frontend.split.connection.util.getCertExtensionValue
import com.intellij.platform.split.connection.base.SelfSignedCertificate
import com.intellij.platform.split.connection.impl.CodeWithMeConnectionData
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.ui.DisconnectHelper

import java.util.concurrent.CompletableFuture
import java.util.function.Function

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal object FrontendSplitConnector {
  /**
   * Filled once when the object initialises. Slot i here is decoded into slot i of
   * decryptedStrings, so both arrays must keep the same size of 12.
   */
  private val encryptedStrings: Array<String?> = loadEncryptedStrings()
  /**
   * Entries stay null until decryptString first asks for that slot.
   */
  private val decryptedStrings: Array<String?> = arrayOfNulls(12)

  private val LOG: Logger = Logger.getInstance(FrontendSplitConnector::class.java)

  /**
   * Neither branch returns normally. Both end in awaitCancellation, so connect finishes only
   * through cancellation or an exception.
   */
  suspend fun connect(connection: ProtocolConnectionData, action: suspend CoroutineScope.() -> Unit) {
    // Only remote-dev connections register a licensing session. Other connections just run the
    // action.
    if (connection.connectionData.isRemoteDev) {
      runSession(connection, action)
    }
    else {
      // coroutineScope makes coroutines launched by action children of this call, so cancelling
      // the caller cancels them too.
      coroutineScope {
        action()
        awaitCancellation()
      }
    }
  }

  /**
   * Prepares for and starts the connection.
   */
  private suspend fun runSession(connection: ProtocolConnectionData, action: suspend CoroutineScope.() -> Unit): Nothing {

    val connectionData = connection.connectionData

    val productInfo = connection.productInfo

    // This fails before anything is registered, so an unknown platform prefix leaves nothing to
    // clean up.
    val platformProductDescriptor = PlatformProductDescriptor.getDescriptorByPrefix(productInfo.effectivePlatformPrefix)
                                    ?: throw UnableToConnectException.UndeterminedProductCodeException(productInfo)

    val protocol = connection.protocol

    // The descriptors are built before registration. Each descriptor's enabled check is deferred
    // and asks the backend only when it is invoked.
    val backendPlugins = createPluginDescriptors(protocol, productInfo)

    val remoteDevControlModel = SessionDescriptorRegistry.getInstance()
    val sessionId = connection.connectionData.sessionId
    val backendDescriptorProviderKey = SessionDescriptorRegistry.SESSION_ID_KEY

    // Owns the registration: terminating it runs the unregister step.
    val lifetimeDef = LifetimeDefinition()
    try {
      // Runs registerSession now and schedules unregisterSession for when lifetimeDef terminates,
      // so the two stay paired even if the action throws.
      val backendDescriptor = lifetimeDef.lifetime.bracketOrThrow(
        {
          registerSession(backendDescriptorProviderKey,
                          connection,
                          remoteDevControlModel, connectionData,
                          protocol, productInfo, platformProductDescriptor, backendPlugins)
        },
        {
          unregisterSession(remoteDevControlModel, sessionId, backendDescriptorProviderKey)
        }
      )

      // The inner withContext restores the caller's context on top of Dispatchers.IO, so action
      // runs with the caller's dispatcher and elements, not on the IO pool.
      val callerContext = coroutineContext
      withContext(Dispatchers.IO) {
        withContext(callerContext) { action() }
      }

      // Keeps the session registered until cancellation, which then flows into the finally block.
      awaitCancellation()
    }
    finally {
      // Termination fires unregisterSession, which removes both the registry entry and the
      // application user data.
      lifetimeDef.terminate()
    }
  }

  /**
   * Records the session id on the application and then hands the registry a factory. The registry
   * calls the factory with a session id, and registerSession returns whatever the registry
   * returns.
   */
  private fun registerSession(backendDescriptorProviderKey: Key<String>,
                              connection: ProtocolConnectionData,
                              remoteDevControlModel: SessionDescriptorRegistry,
                              connectionData: CodeWithMeConnectionData,
                              protocol: IProtocol,
                              productInfo: SelfSignedCertificate.ProductInfo,
                              platformProductDescriptor: PlatformProductDescriptor,
                              backendPlugins: MutableList<BackendPluginDescriptor>
  ): ProductDescriptor {
    LOG.debug { decryptString(1178941563, 1178952429, 1178932590) }

    // Stored under the registry's SESSION_ID_KEY. unregisterSession removes it with the same key.
    application.putUserData(backendDescriptorProviderKey, connection.connectionData.sessionId)

    val descriptorWithCertificate = remoteDevControlModel.registerSession(
      connectionData.sessionId,
      Function {
        // The argument the registry passes is asserted non-null, so a null session id throws here.
        createDescriptorWithCertificate(protocol, productInfo, platformProductDescriptor, backendPlugins, connection, it!!)
      })
    return descriptorWithCertificate
  }

  private fun unregisterSession(
    remoteDevControlModel: SessionDescriptorRegistry,
    sessionId: String,
    backendDescriptorProviderKey: Key<String>?
  ) {
    // Removes the registry entry first, then the user data that registerSession stored.
    remoteDevControlModel.unregisterSession(sessionId)
    // runSession always passes SESSION_ID_KEY here, so the non-null assertion holds on that path.
    application.removeUserData(backendDescriptorProviderKey!!)
  }

  /**
   * Makes one descriptor per backend plugin, in productInfo order. An empty plugin list gives an
   * empty list.
   */
  private fun createPluginDescriptors(protocol: IProtocol, productInfo: SelfSignedCertificate.ProductInfo): MutableList<BackendPluginDescriptor> {
    val backendPlugins = mutableListOf<BackendPluginDescriptor>()
    for (p in productInfo.plugins) {
      // The isDebugEnabled guard skips decoding and concatenation when debug logging is off.
      if (LOG.isDebugEnabled) LOG.debug(decryptString(-806255843, -806250130, -806244852) + p.name)
      val pluginId = PluginId.getId(p.id)
      backendPlugins.add(
        BackendPluginDescriptor.create(
          p.name, pluginId, p.productCode, p.releaseDate,
          p.releaseVersion, p.optional, Producer { isPluginEnabledRemotely(protocol, pluginId) }))
    }
    if (LOG.isDebugEnabled) LOG.debug(decryptString(-806255844, -806241787, -806244852) + backendPlugins.size)
    return backendPlugins
  }

  private fun createDescriptorWithCertificate(
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    platformProductDescriptor: PlatformProductDescriptor,
    backendPlugins: List<BackendPluginDescriptor>,
    data: ProtocolConnectionData,
    sessionId: String
  ): ProductDescriptor {
    // The FLS URL is read from the connection certificate's extension with the flsUrlIdentifier
    // id.
    val backendDescriptor = createProductDescriptor(
      protocol,
      productInfo,
      platformProductDescriptor,
      backendPlugins, data.certificate.getCertExtensionValue(SelfSignedCertificate.flsUrlIdentifier.id)
    )
    return backendDescriptor
  }

  private fun createProductDescriptor(
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    platformProductDescriptor: PlatformProductDescriptor,
    backendPlugins: List<BackendPluginDescriptor>,
    flsUrl: String
  ): ProductDescriptor {

    // These lambdas capture this connection's protocol, so the descriptor callbacks reach the
    // backend of this session.
    val onDisconnect: (Project, Boolean) -> Unit = { project, isEndOfTheSession -> disconnectOnProjectClose(protocol, project, isEndOfTheSession) }
    val setFacade: (Project, LicensingFacade) -> Unit = { project, facade -> pushLicensingFacade(protocol, project, facade) }

    // Both conditions are needed. A CE product with no plugin carrying requiredPluginProductCode
    // falls through to RemoteProductDescriptor.
    if (productInfo.isCE && productInfo.plugins.any { plugin ->
        plugin.productCode == CommunityProductDescriptor.requiredPluginProductCode
      }) {
      return CommunityProductDescriptor(platformProductDescriptor,
                productInfo.releaseVersion, productInfo.name,
                backendPlugins, flsUrl, CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject),
                { p, isEndOfTheSession -> onDisconnect(p, isEndOfTheSession) },
                { p, t -> setFacade(p, t) },
                PathManager.getOriginalConfigDir().toFile())
    }

    // Unlike the community descriptor, this one also carries the release date and host stamp.
    return RemoteProductDescriptor(platformProductDescriptor, productInfo.releaseDate,
              productInfo.releaseVersion, productInfo.name,
              productInfo.hostStamp,
              backendPlugins,
              flsUrl, CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject),
              { p, isEndOfTheSession -> onDisconnect(p, isEndOfTheSession) },
              { p, t -> setFacade(p, t) },
              PathManager.getOriginalConfigDir().toFile())
  }

  /**
   * Always disconnects when isEndOfTheSession is false. When it is true, it disconnects only if
   * the backend reports that it is not reconnecting.
   */
  private fun disconnectOnProjectClose(protocol: IProtocol, project: Project, isEndOfTheSession: Boolean) {
    if (isEndOfTheSession) {
      // runBlockingCancellable blocks the calling thread until the backend answers.
      val isReconnecting: Boolean = runBlockingCancellable { protocol.codeWithMeUnattendedHostControlModel.isReconnecting.rdSuspending(protocol) }
      if (isReconnecting) {
        return
      }
    }
    DisconnectHelper.forceDisconnect()
  }


  private fun pushLicensingFacade(protocol: IProtocol, project: Project, facade: LicensingFacade) {
    // Sets the backend's licensingFacadeJson property to the facade serialised with toJson.
    protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson.set(facade.toJson())
  }

  private fun isPluginEnabledRemotely(protocol: IProtocol, pluginId: PluginId): Boolean =
    runBlockingCancellable {
      protocol.codeWithMeUnattendedHostControlModel.isPluginEnabled.rdSuspending(protocol, pluginId)
    }

  // Unpacks the encoded string table: each blob holds chunks prefixed by their length, the first length is given separately
  private fun loadEncryptedStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(12)
    var count = 0
    // Each triple holds a blob, the length of its first chunk and the blob's xor key. The first
    // chunk has no length character in front of it, so its length is given here.
    for ((blob, firstLength, blobKey) in listOf(Triple("", 47, 73), Triple("", 11, 94))) {
      var start = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(start, start + length).toCharArray()
        for (i in chars.indices) {
          // The mask depends on i % 7 within the chunk. For example, i = 9 gives position 2, mask
          // 125, and with blob key 73 the character is xored with 73 xor 125 = 52.
          chars[i] = (chars[i].code xor (blobKey xor chunkMask(i % 7))).toChar()
        }
        // count keeps rising across both blobs, so the second blob's chunks take the slots after
        // the first's.
        strings[count++] = String(chars).intern()
        val end = start + length
        // Reaching the blob's end finishes that blob. Otherwise the character at end holds the
        // next chunk's length, and that chunk starts just after it.
        if (end >= blob.length) break
        length = blob[end].code
        start = end + 1
      }
    }
    return strings
  }

  /**
   * Positions 0 and 1 share the same mask. Since callers pass i % 7, the else branch is reached
   * only for position 6.
   */
  private fun chunkMask(position: Int): Int = when (position) {
    0, 1 -> 4
    2 -> 125
    3 -> 108
    4 -> 77
    5 -> 14
    else -> 119
  }

  // Decodes an entry of the string table on first use and caches it
  private fun decryptString(selector: Int, seed: Int, key: Int): String {
    // Callers pass triples whose xor with each other and 0x2d13 picks the slot. Only the low 16
    // bits are kept.
    val index = (selector xor key xor 0x2d13) and 0xffff
    decryptedStrings[index]?.let { return it }
    // Asserts that the table entry exists.
    val chars = encryptedStrings[index]!!.toCharArray()
    // The shift comes from the low byte of the first encoded character.
    val shift = decryptionShift(chars[0].code and 0xff)
    val mixed = seed xor key
    // Subtracting the shift can go negative, and adding 256 wraps it back into 0..255. For
    // example, a low byte of 10 with shift 84 gives -74, then 182.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    // Same as evenKey, but from bits 8..15 of seed xor key.
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions use separate running keys.
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The shifts rotate the 8-bit key right by 3 (1 becomes 32), and the result is xored with
        // the character just decoded. Each key therefore depends on every earlier decoded
        // character at its parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // Interned and cached, so later calls with the same slot return the same instance without
    // decoding again.
    val decrypted = String(chars).intern()
    decryptedStrings[index] = decrypted
    return decrypted
  }

  /**
   * The input is masked to 0..255 by the caller. The table covers 0..254, so the else branch
   * applies only to 255.
   */
  private fun decryptionShift(value: Int): Int = when (value) {
    0 -> 84; 1 -> 160; 2 -> 219; 3 -> 58; 4 -> 237; 5 -> 207; 6 -> 176; 7 -> 16
    8 -> 12; 9 -> 103; 10 -> 146; 11 -> 96; 12 -> 158; 13 -> 75; 14 -> 202; 15 -> 95
    16 -> 44; 17 -> 22; 18 -> 115; 19 -> 241; 20 -> 89; 21 -> 233; 22 -> 124; 23 -> 51
    24 -> 183; 25 -> 123; 26 -> 76; 27 -> 47; 28 -> 247; 29 -> 151; 30 -> 83; 31 -> 215
    32 -> 135; 33 -> 17; 34 -> 234; 35 -> 106; 36 -> 113; 37 -> 82; 38 -> 80; 39 -> 229
    40 -> 20; 41 -> 3; 42 -> 170; 43 -> 193; 44 -> 194; 45 -> 225; 46 -> 252; 47 -> 175
    48 -> 211; 49 -> 73; 50 -> 67; 51 -> 107; 52 -> 104; 53 -> 43; 54 -> 100; 55 -> 18
    56 -> 86; 57 -> 132; 58 -> 122; 59 -> 167; 60 -> 50; 61 -> 129; 62 -> 144; 63 -> 251
    64 -> 192; 65 -> 71; 66 -> 118; 67 -> 235; 68 -> 57; 69 -> 88; 70 -> 91; 71 -> 54
    72 -> 114; 73 -> 254; 74 -> 201; 75 -> 156; 76 -> 38; 77 -> 39; 78 -> 143; 79 -> 59
    80 -> 195; 81 -> 74; 82 -> 127; 83 -> 242; 84 -> 27; 85 -> 134; 86 -> 161; 87 -> 150
    88 -> 200; 89 -> 62; 90 -> 217; 91 -> 220; 92 -> 138; 93 -> 244; 94 -> 190; 95 -> 52
    96 -> 148; 97 -> 187; 98 -> 249; 99 -> 69; 100 -> 92; 101 -> 171; 102 -> 255; 103 -> 19
    104 -> 23; 105 -> 55; 106 -> 9; 107 -> 28; 108 -> 232; 109 -> 110; 110 -> 250; 111 -> 108
    112 -> 117; 113 -> 42; 114 -> 231; 115 -> 77; 116 -> 227; 117 -> 248; 118 -> 40; 119 -> 228
    120 -> 119; 121 -> 140; 122 -> 223; 123 -> 196; 124 -> 29; 125 -> 64; 126 -> 24; 127 -> 174
    128 -> 236; 129 -> 178; 130 -> 15; 131 -> 8; 132 -> 30; 133 -> 41; 134 -> 204; 135 -> 184
    136 -> 36; 137 -> 63; 138 -> 87; 139 -> 182; 140 -> 191; 141 -> 93; 142 -> 99; 143 -> 203
    144 -> 94; 145 -> 188; 146 -> 11; 147 -> 65; 148 -> 253; 149 -> 111; 150 -> 66; 151 -> 48
    152 -> 34; 153 -> 239; 154 -> 210; 155 -> 168; 156 -> 33; 157 -> 147; 158 -> 189; 159 -> 208
    160 -> 81; 161 -> 97; 162 -> 205; 163 -> 10; 164 -> 197; 165 -> 98; 166 -> 105; 167 -> 224
    168 -> 136; 169 -> 246; 170 -> 109; 171 -> 90; 172 -> 230; 173 -> 131; 174 -> 180; 175 -> 101
    176 -> 102; 177 -> 68; 178 -> 7; 179 -> 1; 180 -> 199; 181 -> 186; 182 -> 14; 183 -> 198
    184 -> 0; 185 -> 164; 186 -> 214; 187 -> 32; 188 -> 49; 189 -> 218; 190 -> 221; 191 -> 165
    192 -> 4; 193 -> 126; 194 -> 169; 195 -> 206; 196 -> 45; 197 -> 53; 198 -> 141; 199 -> 46
    200 -> 25; 201 -> 60; 202 -> 212; 203 -> 128; 204 -> 130; 205 -> 149; 206 -> 238; 207 -> 85
    208 -> 222; 209 -> 72; 210 -> 166; 211 -> 226; 212 -> 145; 213 -> 157; 214 -> 177; 215 -> 121
    216 -> 245; 217 -> 35; 218 -> 163; 219 -> 152; 220 -> 139; 221 -> 155; 222 -> 56; 223 -> 179
    224 -> 243; 225 -> 37; 226 -> 31; 227 -> 240; 228 -> 6; 229 -> 61; 230 -> 213; 231 -> 78
    232 -> 21; 233 -> 116; 234 -> 162; 235 -> 181; 236 -> 185; 237 -> 142; 238 -> 209; 239 -> 125
    240 -> 137; 241 -> 172; 242 -> 159; 243 -> 154; 244 -> 26; 245 -> 173; 246 -> 70; 247 -> 216
    248 -> 79; 249 -> 2; 250 -> 5; 251 -> 112; 252 -> 133; 253 -> 13; 254 -> 153
    else -> 120
  }

}
