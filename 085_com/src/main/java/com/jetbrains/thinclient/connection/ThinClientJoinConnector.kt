/*
 * Joins a remote session as a thin client: construction requests a client session for the given
 * URI, and the suspend connect method negotiates transports and returns a continuation together
 * with the pending connection result. The connect path narrows the offered wF connection features
 * to what this machine supports, may learn a public UDP address through STUN inside a nested
 * lifetime, and sends a join request carrying that endpoint and an optional user name. It then
 * opens a tunnel and starts one attempt per enabled transport. Log text and error keys come from a
 * string table that the companion object builds once and decodes one entry at a time.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.w.K
import com.intellij.codeWithMe.w.p
import com.intellij.ide.users.LocalUserSettings
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.remoteDev.connection.JetbrainsClientDownloadInfo
import com.intellij.util.application
import com.jetbrains.codeWithMe.w.U
import com.jetbrains.codeWithMe.w.g
import com.jetbrains.codeWithMe.w.m
import com.jetbrains.codeWithMe.w.wF
import com.jetbrains.codeWithMe.w.wJ
import com.jetbrains.codeWithMe.w.ws
import com.jetbrains.codeWithMe.w.wx
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.platform.codeWithMe.network.CwmStunUtil
import com.jetbrains.rd.platform.codeWithMe.network.DatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicConnectionInfo
import com.jetbrains.rd.platform.codeWithMe.network.quic.Quiche
import com.jetbrains.rd.platform.codeWithMe.network.quic.StunConnector
import com.jetbrains.rd.platform.codeWithMe.network.quic.StunTurnUrl
import com.jetbrains.rd.platform.codeWithMe.w.N
import com.jetbrains.rd.platform.codeWithMe.w.w.j.w
import com.jetbrains.rd.platform.codeWithMe.x.C
import com.jetbrains.rd.platform.codeWithMe.x.O
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.connection.errors.SessionException
import com.jetbrains.thinclient.connection.transport.ConnectionAttempts
import com.jetbrains.thinclient.connection.tunnel.TunnelHandler

import java.net.URI

class ThinClientJoinConnector(val uri: URI) : C {
    /**
     * Property initializers and init blocks run in declaration order, so this factory exists
     * before init uses it to request the client session.
     */
    private val sessionFactory: p = com.intellij.codeWithMe.w.b.x.w(uri)
    /**
     * Assigned exactly once in init; every later call reads the session data from here.
     */
    private val clientSession: wx

    init {
        val key = 61796944312397L
        // Fails when the connector is built on the event dispatch thread, so the session request
        // below always happens off the UI thread.
        application.assertIsNonDispatchThread()
        val clientBuildInfo = com.jetbrains.codeWithMe.w.V(ApplicationInfo.getInstance().build.toString(), K.w.w())
        clientSession = sessionFactory.w(clientBuildInfo)
        // Logs a decoded prefix followed by the session's string form; key.toInt() keeps only the
        // low 32 bits of the Long key.
        ConnectorLog.getLogger().info(decryptString(954844950 - 12932, -954844950 - -6894, key.toInt()) + clientSession)
    }

    override fun w(): JetbrainsClientDownloadInfo {
        // Copies four values from the session into the download info on each call; nothing is
        // cached here.
        return JetbrainsClientDownloadInfo(clientSession.S(), clientSession.z(), clientSession.w(), clientSession.K())
    }

    override suspend fun w(
        clientConnectionUri: URI,
        parentLifetime: Lifetime,
        joinResponseConsumer: (g) -> Unit,
        sessionTokenConsumer: (m) -> Unit
    ): com.jetbrains.rd.platform.codeWithMe.x.V {
        // Each method carries its own key, and decryptString mixes it with the id and seed of
        // every lookup below.
        val key = 28946900745802L

        // A null server list becomes empty, so an absent list behaves exactly like a list with no
        // servers.
        val stunServers = clientSession.x() ?: emptyList()
        val stunTurnServers = prepareStunServers(stunServers)

        // Only DirectTcp, Peer2PeerQuic, WsRelay and TurnRelayQuic can survive filterFeatures, and
        // the four flags below are read from its result.
        val enableFeatures = filterFeatures(filterFeatures(clientSession.x(), stunTurnServers), stunTurnServers)
        val allowDirectTcp = enableFeatures.contains(wF.DirectTcp)
        val allowFrp = enableFeatures.contains(wF.Peer2PeerQuic)
        val allowPhp = enableFeatures.contains(wF.WsRelay)
        val allowTurnRelayQuic = enableFeatures.contains(wF.TurnRelayQuic)

        ConnectorLog.getLogger().info(buildString {
            appendLine(decryptString(-1178843580 - 13232, -1178843580 - 13035, key.toInt()))
            appendLine(decryptString(-1178843580 - 13235, 1178843580 + 6933, key.toInt()) + allowDirectTcp)
            appendLine(decryptString(-1178843580 - 13236, -1178843580 - 5963, key.toInt()) + allowFrp)
            appendLine(decryptString(-1178843580 - 13221, -1178843580 - 9700, key.toInt()) + allowPhp)
            append(decryptString(-1178843580 - 13222, 1178843580 - 11629, key.toInt()) + allowTurnRelayQuic)
        })

        // The nested lifetime ends when parentLifetime ends, which also tears down the UDP socket
        // that resolvePeerAddress binds to it.
        val p2pLifetimeCut =
            if (stunTurnServers.isNotEmpty()) {
                val p2pLifetime = parentLifetime.createNested()
                resolvePeerAddress(p2pLifetime, stunTurnServers)
            } else {
                null
            }

        // Null either when no STUN servers remain or when resolvePeerAddress failed; the join
        // request then carries no endpoint.
        val clientQuicEndpoint = p2pLifetimeCut?.quicEndpoint
        ConnectorLog.getLogger().debug(decryptString(-1178843580 - 13223, 1178843580 - 11901, key.toInt()) + clientQuicEndpoint.printToString())

        // The local user name is sent only when the UserNames feature appears in
        // clientSession.x(); otherwise the moniker stays null.
        val clientUserMoniker = if (clientSession.x().contains(wF.UserNames)) {
            LocalUserSettings.userName
        } else null

        val joinResponse = buildJoinResponse(clientQuicEndpoint, clientUserMoniker, joinResponseConsumer)

        // The tunnel opens before any transport attempt starts, because every attempt below needs
        // sessionToken; a SessionException here aborts the whole join.
        val sessionToken = openSession(clientConnectionUri, joinResponse.Z())

        // one attempt per enabled transport, all collected by the same instance
        val connectionAttempts = ConnectionAttempts()
        if (allowFrp) {
            connectionAttempts.connectPeer2PeerQuic(parentLifetime, p2pLifetimeCut, joinResponse.F(), sessionToken)
        }
        if (allowTurnRelayQuic) {
            connectionAttempts.connectTurnRelayQuic(parentLifetime, joinResponse.x()?.x(), clientQuicEndpoint, sessionToken)
        }
        if (allowPhp) {
            connectionAttempts.connectWsRelay(parentLifetime, joinResponse.w(), sessionToken)
        }
        if (allowDirectTcp) {
            // Each endpoint string goes through URI.create, which throws IllegalArgumentException
            // for a malformed value.
            connectionAttempts.connectDirectTcp(parentLifetime, joinResponse.x().map { URI.create(it.j()) }, sessionToken)
        }

        // sessionTokenConsumer is not called here; it runs only when the lambda wrapped in N is
        // invoked.
        val sessionTokenProvider = N { sessionTokenConsumer(m.of(joinResponse)) }

        val peerConnectionContinuation = com.jetbrains.rd.platform.codeWithMe.x.p(joinResponse.Z(), clientConnectionUri, joinResponse.F(), clientSession.S(), joinResponse.j(), joinResponse.x()?.x(), joinResponse, sessionTokenProvider)

        // Returns without waiting: the attempts started above are still represented by
        // connectionAttempts.getResult().
        return com.jetbrains.rd.platform.codeWithMe.x.V(peerConnectionContinuation, connectionAttempts.getResult())
    }


    /**
     * Logs the raw list, rebuilds each entry, and keeps whatever
     * CwmStunUtil.filterSimpleStunServers returns; an empty result later disables peer-to-peer and
     * skips STUN resolution.
     */
    private fun prepareStunServers(servers: List<ws>): List<StunTurnUrl> {
        val key = 98901644156146L

        ConnectorLog.getLogger().info(decryptString(1432201890 + 50560, -1432201890 - 23133, key.toInt()) + servers.joinToString(decryptString(1432201890 + 50561, 1432201890 + 31222, key.toInt())))

        val stunServers = servers.map { serverInfo -> ws(serverInfo.x(), serverInfo.x(), serverInfo.w()) }
        val filteredStunServers = CwmStunUtil.filterSimpleStunServers(stunServers)

        // Logs the kept servers joined by single spaces.
        ConnectorLog.getLogger().info(decryptString(1432201890 + 50559, 1432201890 + 43012, key.toInt()) + filteredStunServers.joinToString(" "))

        return filteredStunServers
    }

    /**
     * Because the loop walks enabledFeatures, each contains test holds for the current entry. What
     * decides the outcome is Quiche availability for both QUIC features and, for peer-to-peer, a
     * non-empty STUN list. Any other feature falls to the empty else branch and is dropped. For
     * example, {Peer2PeerQuic, DirectTcp} with Quiche unavailable yields {DirectTcp}.
     */
    private fun filterFeatures(enabledFeatures: Set<wF>, stunServers: List<StunTurnUrl>): Set<wF> {
        return buildSet {
            for (connectionFeature in enabledFeatures) {
                when (connectionFeature) {

                    wF.Peer2PeerQuic -> {
                        if (enabledFeatures.contains(wF.Peer2PeerQuic) && Quiche.isAvailable() && stunServers.isNotEmpty()) add(connectionFeature)
                    }

                    wF.TurnRelayQuic -> {
                        if (enabledFeatures.contains(wF.TurnRelayQuic) && Quiche.isAvailable()) add(connectionFeature)
                    }

                    wF.WsRelay -> {
                        if (enabledFeatures.contains(wF.WsRelay)) add(connectionFeature)
                    }

                    wF.DirectTcp -> {
                        if (enabledFeatures.contains(wF.DirectTcp)) add(connectionFeature)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Binds a UDP socket to p2pLifetime and asks the STUN servers for this socket's public
     * address. It returns null when no address comes back and when anything is thrown, so a STUN
     * failure never aborts the join; the caller simply continues without an endpoint.
     */
    private suspend fun resolvePeerAddress(
        p2pLifetime: LifetimeDefinition,
        stunTurnServers: List<StunTurnUrl>
    ): QuicConnectionInfo? {
        val key = 15303941428653L
        try {
            val socketWrapper = DatagramSocketWrapper(p2pLifetime)

            p2pLifetime.onTermination { }

            // The same socketWrapper is stored in the returned info, so later QUIC traffic uses
            // the port that STUN observed.
            val stunnedAddress = StunConnector.getStunnedAddress(p2pLifetime, stunTurnServers, socketWrapper)
                ?: return null

            // The endpoint string is a decoded prefix, then the host string, then the port.
            val endPoint =
                decryptString(972932610 + 45949, 972932610 + 42837, key.toInt()) + stunnedAddress.hostString + "" + stunnedAddress.port
            return QuicConnectionInfo(p2pLifetime, stunnedAddress, endPoint, socketWrapper)
        } catch (e: Throwable) {
            // Only a fixed message is logged; the caught throwable itself is not recorded.
            ConnectorLog.getLogger().info(decryptString(972932610 + 45918, -972932610 - 23755, key.toInt()))
            return null
        }
    }

    /**
     * Sends the join request, removes disallowed characters from both returned moniker names,
     * hands the cleaned response to joinResponseConsumer, and returns the same cleaned response.
     */
    private fun buildJoinResponse(clientQuicEndpoint: String?, clientUserMoniker: String?, joinResponseConsumer: (g) -> Unit): g {
        val key = 101371103283110L
        ConnectorLog.getLogger().info(decryptString(1285141350 + 47107, -1285141350 - 28670, key.toInt()) + sessionFactory.w().printToString()
                + decryptString(1285141350 + 47106, -1285141350 - 21270, key.toInt()) + clientQuicEndpoint)

        // The endpoint and the user moniker are wrapped in wJ only when non-null; the list
        // argument is always empty.
        val joinContinuation = U(ApplicationInfo.getInstance().build.toString(), K.w.w(), clientQuicEndpoint?.let {
            wJ(it)
        }, emptyList(), clientUserMoniker?.let { wJ(it) })

        var joinResponse = sessionFactory.w(joinContinuation)

        // Every match of RdConstants.notAllowedNameCharactersRegex is removed. A name made only of
        // such characters becomes an empty string that is still wrapped, while a null name stays
        // null.
        val clientMonikerName = joinResponse.O()?.j()?.let { wJ(RdConstants.notAllowedNameCharactersRegex.replace(it, "")) }
        val hostMonikerName = joinResponse.j()?.j()?.let { wJ(RdConstants.notAllowedNameCharactersRegex.replace(it, "")) }

        joinResponse = joinResponse.w(
            hostMonikerName = hostMonikerName,
            clientMonikerName = clientMonikerName,
        )

        // The consumer always sees the sanitized response and never the raw one.
        joinResponseConsumer(joinResponse)

        return joinResponse
    }

    /**
     * Wraps TunnelHandler.connect; a SessionException is rethrown as O carrying a localized
     * message from CodeWithMeGuestBundle, and any other exception passes through unchanged.
     */
    private fun openSession(uri: URI, sessionId: String): w {
        val key = 117075843527833L
        return try {
            TunnelHandler.connect(uri, sessionId)
        } catch (e: SessionException) {
            throw O(CodeWithMeGuestBundle.message(decryptString(-670029840 + 45152, 670029840 - 50786, key.toInt())))
        }
    }

    companion object {
        /**
         * Filled once by the init block below with 21 slots, one per table entry.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Same size as encryptedStrings; an entry stays null until decryptString first decodes
         * that slot.
         */
        private val decryptedStrings: Array<String?>

        // builds the encoded string table from two length-prefixed blocks
        init {
            // The table has exactly 21 slots; together, both blocks must not produce more entries
            // than that.
            val strings = arrayOfNulls<String>(21)
            var count = 0
            var data = ""
            var length = data.length
            // The first chunk of each block has a fixed length; every later length is read from
            // the character right after the previous chunk.
            var chunkLength = 3
            var index = -1
            var seed = 70
            var lastBlock = false
            while (true) {
                // index starts at -1, so the first chunk begins at 0; after that, this increment
                // steps over the length character.
                index++
                val chars = data.substring(index, index + chunkLength).toCharArray()
                var pos = 0
                do {
                    // The mask repeats every seven characters and is combined with the block seed.
                    // For example, at pos 8 the mask is 69, and 70 xor 69 = 3, so that character
                    // is xored with 3.
                    val mask = when (pos % 7) {
                        0 -> 29
                        1 -> 69
                        2 -> 19
                        3 -> 3
                        4 -> 18
                        5 -> 11
                        else -> 33
                    }
                    chars[pos] = (chars[pos].code xor (seed xor mask)).toChar()
                    pos++
                } while (chars.size > pos)
                strings[count++] = String(chars).intern()
                index += chunkLength
                // More data means the character at index gives the next chunk length.
                if (index < length) {
                    chunkLength = data[index].code
                    continue
                }
                // Stops after the second block; the first block falls through to the reset below.
                if (lastBlock) {
                    break
                }
                // Switches to the second block, which has its own seed and a first chunk length of
                // 27.
                data = ""
                length = data.length
                chunkLength = 0x1b
                index = -1
                seed = 107
                lastBlock = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(21)
        }

        // decodes one entry of the string table on first use and caches it
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // key is the truncated Long from the caller, and the low 16 bits pick the slot. The
            // slot must lie within 0..20, and the !! below requires the init loop to have filled
            // it.
            val slot = (id xor key xor 0x6cdd) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded character selects a shift from this 256-entry
                // lookup; values above 254 fall to else.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 96; 1 -> 65; 2 -> 121; 3 -> 33; 4 -> 26; 5 -> 139; 6 -> 253; 7 -> 37
                    8 -> 62; 9 -> 2; 10 -> 155; 11 -> 234; 12 -> 10; 13 -> 89; 14 -> 63; 15 -> 41
                    16 -> 191; 17 -> 103; 18 -> 213; 19 -> 61; 20 -> 125; 21 -> 112; 22 -> 50; 23 -> 172
                    24 -> 190; 25 -> 30; 26 -> 86; 27 -> 130; 28 -> 141; 29 -> 4; 30 -> 128; 31 -> 84
                    32 -> 252; 33 -> 48; 34 -> 193; 35 -> 168; 36 -> 195; 37 -> 87; 38 -> 1; 39 -> 157
                    40 -> 204; 41 -> 245; 42 -> 88; 43 -> 239; 44 -> 167; 45 -> 76; 46 -> 135; 47 -> 122
                    48 -> 68; 49 -> 244; 50 -> 206; 51 -> 212; 52 -> 119; 53 -> 197; 54 -> 152; 55 -> 214
                    56 -> 124; 57 -> 143; 58 -> 156; 59 -> 53; 60 -> 23; 61 -> 232; 62 -> 221; 63 -> 242
                    64 -> 158; 65 -> 11; 66 -> 154; 67 -> 74; 68 -> 75; 69 -> 80; 70 -> 186; 71 -> 211
                    72 -> 149; 73 -> 226; 74 -> 145; 75 -> 90; 76 -> 164; 77 -> 95; 78 -> 153; 79 -> 148
                    80 -> 73; 81 -> 28; 82 -> 69; 83 -> 144; 84 -> 241; 85 -> 199; 86 -> 3; 87 -> 140
                    88 -> 59; 89 -> 138; 90 -> 166; 91 -> 228; 92 -> 110; 93 -> 109; 94 -> 107; 95 -> 254
                    96 -> 182; 97 -> 189; 98 -> 123; 99 -> 174; 100 -> 71; 101 -> 20; 102 -> 161; 103 -> 251
                    104 -> 77; 105 -> 91; 106 -> 52; 107 -> 85; 108 -> 132; 109 -> 94; 110 -> 38; 111 -> 184
                    112 -> 243; 113 -> 169; 114 -> 47; 115 -> 24; 116 -> 250; 117 -> 246; 118 -> 200; 119 -> 233
                    120 -> 187; 121 -> 15; 122 -> 192; 123 -> 120; 124 -> 117; 125 -> 39; 126 -> 116; 127 -> 32
                    128 -> 136; 129 -> 40; 130 -> 22; 131 -> 230; 132 -> 99; 133 -> 44; 134 -> 151; 135 -> 240
                    136 -> 134; 137 -> 127; 138 -> 194; 139 -> 21; 140 -> 170; 141 -> 222; 142 -> 31; 143 -> 64
                    144 -> 114; 145 -> 36; 146 -> 229; 147 -> 108; 148 -> 175; 149 -> 220; 150 -> 49; 151 -> 5
                    152 -> 60; 153 -> 78; 154 -> 181; 155 -> 227; 156 -> 129; 157 -> 185; 158 -> 111; 159 -> 57
                    160 -> 66; 161 -> 126; 162 -> 19; 163 -> 209; 164 -> 115; 165 -> 203; 166 -> 215; 167 -> 101
                    168 -> 179; 169 -> 56; 170 -> 131; 171 -> 238; 172 -> 150; 173 -> 202; 174 -> 29; 175 -> 0
                    176 -> 235; 177 -> 42; 178 -> 13; 179 -> 176; 180 -> 188; 181 -> 198; 182 -> 237; 183 -> 55
                    184 -> 224; 185 -> 137; 186 -> 219; 187 -> 17; 188 -> 217; 189 -> 51; 190 -> 81; 191 -> 247
                    192 -> 8; 193 -> 178; 194 -> 146; 195 -> 102; 196 -> 118; 197 -> 34; 198 -> 196; 199 -> 183
                    200 -> 248; 201 -> 113; 202 -> 147; 203 -> 106; 204 -> 173; 205 -> 93; 206 -> 82; 207 -> 207
                    208 -> 201; 209 -> 165; 210 -> 249; 211 -> 6; 212 -> 54; 213 -> 180; 214 -> 25; 215 -> 43
                    216 -> 231; 217 -> 205; 218 -> 216; 219 -> 18; 220 -> 133; 221 -> 79; 222 -> 72; 223 -> 83
                    224 -> 100; 225 -> 105; 226 -> 92; 227 -> 97; 228 -> 159; 229 -> 35; 230 -> 160; 231 -> 9
                    232 -> 67; 233 -> 58; 234 -> 218; 235 -> 225; 236 -> 210; 237 -> 98; 238 -> 16; 239 -> 27
                    240 -> 171; 241 -> 236; 242 -> 208; 243 -> 255; 244 -> 162; 245 -> 177; 246 -> 14; 247 -> 223
                    248 -> 12; 249 -> 142; 250 -> 46; 251 -> 104; 252 -> 163; 253 -> 7; 254 -> 70
                    else -> 45
                }
                val mixed = seed xor key
                // Even positions start from the low byte of seed xor key and odd positions from
                // the next byte, each reduced by the shift. For example, 10 - 30 = -20 wraps to
                // 236.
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
                        // Rotates the 8-bit key right by 3 and xors it with the character just
                        // decoded, so 0x01 becomes 0x20 before the xor. The chain requires
                        // decoding in index order.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached and interned, so later lookups of the same slot skip decoding.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
