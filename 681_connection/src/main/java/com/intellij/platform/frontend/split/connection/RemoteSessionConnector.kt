/*
 * Connects a frontend to a host session when the connection data marks remote development;
 * otherwise it hands null to the callback and suspends. On the remote path it resolves the product
 * type and builds plugin descriptors whose enabled state is queried over the protocol. It then
 * opens a registry session inside a lifetime bracket, and terminating that bracket closes the
 * session and clears the session id from application user data. The session is a community or
 * licensed variant chosen from product info, and its license callbacks can force a disconnect or
 * push licensing JSON over the protocol. Log text comes from an encoded string table that is built
 * once and resolved lazily per index.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.remote.ProductType
import com.intellij.ide.remote.host.CommunityHostSession
import com.intellij.ide.remote.host.HostLicenseLoader
import com.intellij.ide.remote.host.HostPluginDescriptor
import com.intellij.ide.remote.host.HostProductCodes
import com.intellij.ide.remote.host.HostSession
import com.intellij.ide.remote.host.HostSessionRegistry
import com.intellij.ide.remote.host.LicensedHostSession
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.impl.SelfSignedCertificate
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.ProtocolConnectionData
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.util.getCertExtensionValue
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

object RemoteSessionConnector {
  /**
   * Built eagerly when the object initializes; decryptString reads entries from it by index.
   */
  private val encryptedStrings: Array<String> = decodeStringTable()
  /**
   * Cache of resolved strings with the same 12 slots as the table; a slot stays null until its
   * first lookup.
   */
  private val decryptedStrings: Array<String?> = arrayOfNulls(12)
  private val logger: Logger = Logger.getInstance(RemoteSessionConnector::class.java)

  // `key` seeds the encoded string constants and the keyed calls below
  suspend fun connect(
    key: Long,
    protocolConnectionData: ProtocolConnectionData,
    setConnectionToProtocol: suspend (HostSession?) -> Unit,
  ): Nothing {
    // The return type Nothing means neither branch returns normally: the caller ends the
    // connection only by cancelling the coroutine or by an exception.
    return if (protocolConnectionData.connectionData.isRemoteDev) {
      // The caller's key is XORed with a constant here, and each callee XORs it again with its own
      // constant, so every keyed call gets a different value derived from the same input.
      connectSession(protocolConnectionData, setConnectionToProtocol, key xor 0x42eefb1889f2L)
    }
    else {
      coroutineScope {
        setConnectionToProtocol(null)
        awaitCancellation()
      }
    }
  }

  private suspend fun connectSession(
    protocolConnectionData: ProtocolConnectionData,
    setConnectionToProtocol: suspend (HostSession?) -> Unit,
    key: Long,
  ): Nothing {
    val connectionData = protocolConnectionData.connectionData
    val productInfo = protocolConnectionData.productInfo
    // An unknown platform prefix fails here, before the lifetime or registry are touched, so
    // nothing has to be cleaned up.
    val productType = ProductType.fromPlatformPrefix(productInfo.effectivePlatformPrefix, key xor 0x7edbcd2ad10eL)
                      ?: throw UnableToConnectException.UndeterminedProductCodeException(productInfo)
    val protocol = protocolConnectionData.protocol
    val plugins = createPluginDescriptors(key xor 0x3e8102c70e35L, protocol, productInfo)
    val registry = HostSessionRegistry.getInstance(key xor 0x54c819d3c1e2L)
    val sessionId = protocolConnectionData.connectionData.sessionId
    val sessionIdKey = HostSessionRegistry.SESSION_ID_KEY

    // Created before the try so that the finally block always terminates it, which runs the
    // bracket's closing block whether the coroutine is cancelled or the callback throws.
    val lifetimeDefinition = LifetimeDefinition()
    try {
      val lifetime = lifetimeDefinition.lifetime
      // The first block opens the session and yields it as the result; the second block is
      // registered to run when the lifetime terminates.
      val frontendSession = lifetime.bracketOrThrow(
        {
          if (logger.isDebugEnabled) {
            logger.debug(decryptString(-482075460 - 26892, -482075460 - 38717, 70849298430327L.toInt()), null as Throwable?)
          }
          // The session id is stored before the registry call and removed in the closing block, so
          // it is present only while the bracket is open.
          application.putUserData(sessionIdKey, protocolConnectionData.connectionData.sessionId)
          // The factory ignores its String argument; it takes the FLS URL from the certificate
          // extension named by flsUrlIdentifier.
          val sessionFactory: (String) -> HostSession = { _ ->
            val certificate = protocolConnectionData.certificate
            val flsUrlIdentifier = SelfSignedCertificate.flsUrlIdentifier
            createHostSession(9093785175782L xor 0x726c644d7d44L, protocol, productInfo, productType, plugins,
                              getCertExtensionValue(certificate, flsUrlIdentifier.id))
          }
          // The id given here is the same value that the closing block later passes to
          // closeSession.
          registry.getOrCreateSession(70849298430327L xor 0x5ea5bfd7f1e7L, connectionData.sessionId, sessionFactory)
        },
        {
          // The session is closed first, then the id is removed; the `!!` throws if the key is
          // null.
          registry.closeSession(sessionId, 37642448672754L xor 0x7cc10c2936c6L)
          application.removeUserData(sessionIdKey!!)
        }
      )
      // The caller's context is captured so the callback can run under it again after the switch
      // to the IO dispatcher.
      val callerContext = coroutineContext
      withContext(Dispatchers.IO) {
        // This restores the caller's dispatcher and other context elements, so the callback does
        // not run on the IO pool.
        withContext(callerContext) {
          setConnectionToProtocol(frontendSession)
        }
      }
      // Suspends indefinitely so the bracket, and with it the session, stays open until
      // cancellation.
      awaitCancellation()
    }
    finally {
      // Runs the bracket's closing block; it also runs when bracketOrThrow itself throws.
      lifetimeDefinition.terminate()
    }
  }

  private fun createHostSession(
    key: Long,
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    productType: ProductType,
    plugins: List<HostPluginDescriptor>,
    flsUrl: String?,
  ): HostSession {
    // The protocol check runs only when the local result is valid, because `||` short-circuits.
    // Either an invalid local result or a false remote answer forces a disconnect.
    val onLicenseChecked: (Project, Boolean) -> Unit = { _, isLicenseValid ->
      if (!isLicenseValid || !runBlockingCancellable { protocol.codeWithMeUnattendedHostControlModel.checkLicense.sync(Unit) }) {
        DisconnectHelper.forceDisconnect()
      }
    }
    // Mirrors each licensing facade update into the protocol's JSON property as a serialized
    // string.
    val onLicensingFacadeChanged: (Project, LicensingFacade) -> Unit = { _, facade ->
      val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
      licensingFacadeJson.set(facade.toJson())
    }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    // The license is requested against the default project, and the resulting future is handed to
    // the session without waiting for it.
    val licenseFuture = HostLicenseLoader.requestLicense(ProjectManager.getInstance().defaultProject)

    // A community session needs both the CE flag and a plugin whose product code matches; a CE
    // product without that plugin falls through to the licensed variant.
    if (productInfo.isCE) {
      val plugin = productInfo.plugins.firstOrNull {
        it.productCode == HostProductCodes.pluginProductCode(key xor 0x4ea184a3d667L)
      }
      if (plugin != null) {
        return CommunityHostSession(key xor 0x375e8b1e388eL, productType, productInfo.releaseVersion, productInfo.name,
                                    plugins, flsUrl, licenseFuture, onLicenseChecked, onLicensingFacadeChanged, configDir)
      }
    }
    // Unlike the community variant, this one also takes the release date and host stamp.
    return LicensedHostSession(productType, productInfo.releaseDate, productInfo.releaseVersion, productInfo.name,
                               productInfo.hostStamp, key xor 0x4a8f75d0ce46L, plugins, flsUrl, licenseFuture,
                               onLicenseChecked, onLicensingFacadeChanged, configDir)
  }

  private fun createPluginDescriptors(
    key: Long,
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
  ): List<HostPluginDescriptor> {
    // Produces one descriptor per plugin, in the same order as productInfo.plugins.
    val descriptors = productInfo.plugins.map { plugin ->
      if (logger.isDebugEnabled) {
        // The message index is derived from two literals and the low 32 bits of key.
        logger.debug(decryptString(-179041620 - 2180, 179041620 - 17303, key.toInt()) + plugin.name, null as Throwable?)
      }
      val id = PluginId.getId(plugin.id)
      HostPluginDescriptor.create(plugin.name, id, plugin.productCode, plugin.releaseDate, plugin.releaseVersion,
                                  plugin.optional, Producer {
        runBlockingCancellable { protocol.codeWithMeUnattendedHostControlModel.isPluginEnabled.sync(id.idString) }
      })
    }
    if (logger.isDebugEnabled) {
      // Logs the number of descriptors built.
      logger.debug(decryptString(-179041620 - 2179, 179041620 - 23095, key.toInt()) + descriptors.size, null as Throwable?)
    }
    return descriptors
  }

  // Builds the table of encoded string constants from the packed blobs
  private fun decodeStringTable(): Array<String> {
    // The table has 12 slots, and count advances by one per decoded chunk.
    val table = arrayOfNulls<String>(12)
    var count = 0
    var blob = ""
    var blobLength = blob.length
    // The first chunk length is the code of this character; each later length is read from the
    // blob itself.
    var chunkLength = '/'.code
    var position = -1
    var mask = 80
    var lastBlob = false
    while (true) {
      // Position starts at -1, so this increment makes the first chunk begin at index 0; on later
      // passes it skips over the length character.
      position++
      val chars = blob.substring(position, position + chunkLength).toCharArray()
      for (index in chars.indices) {
        // The salt repeats with period 7 over each chunk's characters and is combined with the
        // blob's mask.
        val salt = when (index % 7) {
          0 -> 77; 1 -> 39; 2 -> 108; 3 -> 43; 4 -> 5; 5 -> 57
          else -> 68
        }
        chars[index] = (chars[index].code xor (mask xor salt)).toChar()
      }
      table[count++] = String(chars).intern()
      position += chunkLength
      // The character right after a chunk gives the length of the next chunk, so chunks are read
      // strictly in sequence.
      if (position < blobLength) {
        chunkLength = blob[position].code
        continue
      }
      // After the first blob is used up, the state is reset for a second blob with its own mask
      // and first length. The lastBlob flag stops the loop after that blob.
      if (lastBlob) break
      blob = ""
      blobLength = blob.length
      chunkLength = '\u000b'.code
      position = -1
      mask = 105
      lastBlob = true
    }
    // The cast is valid only if the two blobs together fill all 12 slots.
    @Suppress("UNCHECKED_CAST")
    return table as Array<String>
  }

  // Resolves an encoded string constant by its index and keys, caching the result
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    // Only the low 16 bits of the combined value form the index, so the index depends on both id
    // and key.
    val index = (id xor key xor 0x4ac1) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index].toCharArray()
      // The shift is looked up by the low byte of the first stored character.
      val shift = when (chars[0].code and 0xff) {
        0 -> 223; 1 -> 193; 2 -> 245; 3 -> 20; 4 -> 230; 5 -> 105; 6 -> 127; 7 -> 142
        8 -> 254; 9 -> 53; 10 -> 115; 11 -> 242; 12 -> 89; 13 -> 29; 14 -> 206; 15 -> 88
        16 -> 15; 17 -> 23; 18 -> 2; 19 -> 126; 20 -> 181; 21 -> 111; 22 -> 247; 23 -> 244
        24 -> 198; 25 -> 218; 26 -> 108; 27 -> 246; 28 -> 176; 29 -> 154; 30 -> 114; 31 -> 123
        32 -> 204; 33 -> 177; 34 -> 98; 35 -> 232; 36 -> 135; 37 -> 25; 38 -> 118; 39 -> 229
        40 -> 121; 41 -> 211; 42 -> 40; 43 -> 161; 44 -> 119; 45 -> 164; 46 -> 9; 47 -> 112
        48 -> 183; 49 -> 208; 50 -> 43; 51 -> 83; 52 -> 191; 53 -> 217; 54 -> 210; 55 -> 102
        56 -> 205; 57 -> 110; 58 -> 134; 59 -> 220; 60 -> 128; 61 -> 212; 62 -> 189; 63 -> 14
        64 -> 159; 65 -> 158; 66 -> 46; 67 -> 182; 68 -> 224; 69 -> 237; 70 -> 157; 71 -> 231
        72 -> 172; 73 -> 5; 74 -> 34; 75 -> 163; 76 -> 77; 77 -> 243; 78 -> 117; 79 -> 48
        80 -> 65; 81 -> 63; 82 -> 144; 83 -> 165; 84 -> 185; 85 -> 174; 86 -> 106; 87 -> 146
        88 -> 216; 89 -> 156; 90 -> 81; 91 -> 155; 92 -> 1; 93 -> 72; 94 -> 207; 95 -> 136
        96 -> 99; 97 -> 87; 98 -> 82; 99 -> 194; 100 -> 56; 101 -> 50; 102 -> 200; 103 -> 141
        104 -> 215; 105 -> 30; 106 -> 28; 107 -> 133; 108 -> 180; 109 -> 192; 110 -> 64; 111 -> 225
        112 -> 59; 113 -> 60; 114 -> 227; 115 -> 66; 116 -> 147; 117 -> 74; 118 -> 101; 119 -> 222
        120 -> 61; 121 -> 27; 122 -> 51; 123 -> 140; 124 -> 90; 125 -> 120; 126 -> 70; 127 -> 8
        128 -> 150; 129 -> 32; 130 -> 179; 131 -> 73; 132 -> 33; 133 -> 166; 134 -> 55; 135 -> 45
        136 -> 199; 137 -> 238; 138 -> 95; 139 -> 213; 140 -> 122; 141 -> 62; 142 -> 76; 143 -> 235
        144 -> 113; 145 -> 125; 146 -> 24; 147 -> 197; 148 -> 13; 149 -> 104; 150 -> 41; 151 -> 129
        152 -> 0; 153 -> 6; 154 -> 12; 155 -> 67; 156 -> 37; 157 -> 84; 158 -> 19; 159 -> 137
        160 -> 143; 161 -> 107; 162 -> 68; 163 -> 130; 164 -> 249; 165 -> 239; 166 -> 132; 167 -> 252
        168 -> 100; 169 -> 26; 170 -> 103; 171 -> 38; 172 -> 109; 173 -> 35; 174 -> 139; 175 -> 96
        176 -> 160; 177 -> 57; 178 -> 17; 179 -> 178; 180 -> 240; 181 -> 85; 182 -> 168; 183 -> 233
        184 -> 152; 185 -> 234; 186 -> 138; 187 -> 188; 188 -> 10; 189 -> 80; 190 -> 21; 191 -> 18
        192 -> 94; 193 -> 22; 194 -> 54; 195 -> 209; 196 -> 148; 197 -> 190; 198 -> 186; 199 -> 162
        200 -> 92; 201 -> 201; 202 -> 253; 203 -> 47; 204 -> 31; 205 -> 241; 206 -> 184; 207 -> 145
        208 -> 11; 209 -> 116; 210 -> 7; 211 -> 151; 212 -> 58; 213 -> 86; 214 -> 79; 215 -> 4
        216 -> 248; 217 -> 42; 218 -> 255; 219 -> 236; 220 -> 124; 221 -> 173; 222 -> 202; 223 -> 78
        224 -> 16; 225 -> 91; 226 -> 250; 227 -> 214; 228 -> 39; 229 -> 149; 230 -> 36; 231 -> 49
        232 -> 71; 233 -> 170; 234 -> 167; 235 -> 196; 236 -> 228; 237 -> 3; 238 -> 169; 239 -> 219
        240 -> 44; 241 -> 171; 242 -> 203; 243 -> 75; 244 -> 52; 245 -> 153; 246 -> 221; 247 -> 131
        248 -> 251; 249 -> 226; 250 -> 69; 251 -> 175; 252 -> 187; 253 -> 195; 254 -> 97
        else -> 93
      }
      // The even-position mask comes from the low byte of seed XOR key, and the odd-position mask
      // from the second byte. Each has the shift subtracted and is wrapped into 0..255; for
      // example, a low byte of 10 with shift 20 gives -10, which becomes 246.
      val mixed = seed xor key
      var evenMask = (mixed and 0xff) - shift
      if (evenMask < 0) {
        evenMask += 256
      }
      var oddMask = ((mixed and 0xffff) ushr 8) - shift
      if (oddMask < 0) {
        oddMask += 256
      }
      // Each mask is rotated right by 3 bits within a byte and then XORed with the character just
      // decoded. Every output therefore depends on the earlier characters of the same parity, and
      // decoding must proceed front to back.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenMask).toChar()
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and cached, so later calls for this index skip decoding.
      decryptedStrings[index] = String(chars).intern()
    }
    // The `!!` cannot fail, because the slot was filled above if it was empty.
    return decryptedStrings[index]!!
  }
}
