/*
 * Connects the frontend's user manager to a shared UserModel. Once bindWithModel receives the
 * model, reactive views and advises copy its users, followers, lead and connection flags into the
 * base class's collections and properties. They also answer follow, stop-follow and retarget
 * events with notifications. Outgoing calls such as startFollowing, jumpTo and the request methods
 * write to, or fire signals on, that same model. bindWithModel has to run before any other member
 * reads model, and message text comes from a companion table that is filled at class
 * initialisation and decoded per entry on first use.
 */
package com.intellij.cwm.frontend.users

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.cwm.plugin.common.users.UserRequestFollowingCookie
import com.intellij.cwm.plugin.common.users.isHost
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.RdUserFollowingRequest
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost

/**
 * A UserManager whose user state comes from the model handed to bindWithModel rather than from
 * fields of its own.
 */
internal class ThinClientUserManager(project: Project) : UserManager(project) {
    /**
     * Set only in bindWithModel; any member that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: UserModel

    /**
     * CWM actions are offered only when this frontend process is not the controller.
     */
    override val cwmActionsAllowed: Boolean
        get() = !FrontendProcessInfo.isController

    /**
     * Every subscription below lives for serviceLifetime, while work for each entry uses the
     * lifetime the view passes in, so that work ends when the entry leaves its collection.
     */
    internal fun bindWithModel(userModel: UserModel) {
        model = userModel
        // For each connectable user, the model's connected flag flows into the user's own
        // connected property while the entry lives; a user with no properties in the model when
        // the entry appears is skipped, and this callback does not revisit it.
        connectableUsers.view(serviceLifetime) { connectableUserLt, _, connectableUser ->
            val properties = model.userProperties[connectableUser.user.userId] ?: return@view
            properties.connected.flowInto(connectableUserLt, connectableUser.connected)
        }
        // Each model user is registered under its entry's lifetime in sanitized form, so names
        // with disallowed characters never reach the base class.
        model.users.view(serviceLifetime) { lt, _, rdUserModel ->
            registerUser(lt, sanitizeUser(rdUserModel))
        }
        // A follower id that has no user in model.users is treated as broken state and throws;
        // otherwise the user is added to followersList under the follower entry's lifetime.
        model.followers.view(serviceLifetime) { lt, _, userId ->
            val user = model.users[userId]
                ?: error(decrypt(-1297199790 - 31832, 1297199790 + (-31641).toChar().code, 36113382270640L.toInt()) + userId +
                    decrypt(-1297199790 - 31853, -1297199790 - 32572, 36113382270640L.toInt()))
            // The lambda form builds the message only when debug logging is enabled.
            logger.debug {
                decrypt(-1297199790 - 31854, -1297199790 - 24112, 36113382270640L.toInt()) + user.userId.clientIdValue +
                    decrypt(-1297199790 - 31851, 1297199790 + 31616, 36113382270640L.toInt()) + user.name
            }
            followersList.addUnique(lt, user)
        }
        // Copies the follow target into leadProperty; a null id clears the lead, and so does an id
        // that model.users does not hold.
        model.follow.advise(serviceLifetime) { userId ->
            if (userId == null) {
                logger.debug { decrypt(-1817678760 - -24704, -1817678760 - -6984, 82856031779470L.toInt()) }
            }
            else {
                logger.debug { decrypt(-1817678760 - -24711, -1817678760 - -5074, 82856031779470L.toInt()) + userId }
            }
            leadProperty.value = userId?.let { model.users[it] }
        }
        // Skips requests while UserRequestFollowingCookie reports a local change, the scope that
        // requestFollowing fires in. An unknown user id throws; otherwise the user is asked, and
        // the callback given to askForFollowOtherUser starts following the requester.
        model.followingRequest.advise(serviceLifetime) { request ->
            if (UserRequestFollowingCookie.isLocalChange) return@advise
            val user = model.users[request.userId]
                ?: error(decrypt(313388370 - 30304, -313388370 - -(-19373).toChar().code, 28243391594657L.toInt()) + request.userId +
                    decrypt(313388370 - 30303, 313388370 - 29205, 28243391594657L.toInt()))
            logger.debug {
                decrypt(313388370 - 30294, 313388370 - (-4784).toChar().code, 28243391594657L.toInt()) + user.userId.clientIdValue +
                    decrypt(313388370 - 30293, -313388370 - -(-20156).toChar().code, 28243391594657L.toInt()) + user.name
            }
            // request.force is passed through unchanged, and startFollowing runs only from inside
            // the callback, not right after the call.
            UserNotifications.askForFollowOtherUser(project, user, request.force) {
                startFollowing(user)
            }
        }
        // A remote stop request must name this client's own user, checked against me, or check
        // throws. Following stops and the notification shows only when there is a lead, so a
        // request while not following does nothing.
        model.stopFollowingRequest.advise(serviceLifetime) { userId ->
            if (UserRequestFollowingCookie.isLocalChange) return@advise
            check(me.value?.userId == userId) {
                decrypt(1296806580 + (-20139).toChar().code, -1296806580 + -(-32605).toChar().code, 130965140918871L.toInt())
            }
            if (lead.value != null) {
                logger.debug { decrypt(1296806580 + (-20134).toChar().code, -1296806580 - 27651, 130965140918871L.toInt()) }
                stopFollowing()
                GuestNotifications.showFollowingStoppedNotification(project)
            }
        }
        // Only shows a notification; the follow target itself is left to the follow advise above.
        model.followingRetarget.advise(serviceLifetime) { retarget ->
            UserNotifications.showFollowingRetargetNotification(project, retarget.fromUser, retarget.toUser)
        }
        // Deferred with invokeLater, so the session is enabled on a later turn of the event loop,
        // after all of the subscriptions above exist.
        application.invokeLater {
            sessionEnabledProperty.set(true)
        }
    }

    /**
     * Returns a new RdUserModel with the same id and color bucket and a name with every match of
     * notAllowedNameCharactersRegex removed; a name made only of such characters becomes empty.
     */
    private fun sanitizeUser(rdUserModel: RdUserModel): RdUserModel {
        return RdUserModel(rdUserModel.userId, RdConstants.notAllowedNameCharactersRegex.replace(rdUserModel.name, ""), rdUserModel.colorBucket)
    }

    /**
     * Fires only the user id; the model's consumers of jumpTo do the navigation.
     */
    override fun jumpTo(rdUserModel: RdUserModel) {
        logger.debug {
            decrypt(1588961610 + (-4825).toChar().code, -1589092680 - -(-19740).toChar().code, 4916148516913L.toInt()) + rdUserModel.userId
        }
        model.jumpTo.fire(rdUserModel.userId)
    }

    /**
     * Looks the user up by equality of the whole model value, not by id, then writes the matching
     * key, or null, into follow.
     */
    override fun startFollowing(rdUserModel: RdUserModel) {
        // Only an unambiguous match is followed; no match or several matches clear the follow target
        val userId = model.users.entries.singleOrNull { it.value == rdUserModel }?.key
        model.follow.value = userId
        // recentLead is replaced with a new Property holding the lead value read at this point; it
        // is not bound to later changes of lead.
        recentLead = Property(lead.value)
    }

    /**
     * The lead is captured before follow is cleared, because clearing it can reset the lead
     * through the follow advise; recentLead then keeps the user who was being followed.
     */
    override fun stopFollowing() {
        val previousLead = Property(lead.value)
        model.follow.value = null
        recentLead = previousLead
    }

    /**
     * Fired inside UserRequestFollowingCookie.using, the scope whose isLocalChange the
     * followingRequest handler checks, so this client's own handler returns early on it.
     */
    override fun requestFollowing(rdUserModel: RdUserModel, force: Boolean) {
        UserRequestFollowingCookie.using {
            model.followingRequest.fire(RdUserFollowingRequest(rdUserModel.userId, force))
        }
    }

    /**
     * Wrapped the same way so the stopFollowingRequest handler in this class skips the echo of its
     * own request.
     */
    override fun requestStopFollowing(rdUserModel: RdUserModel) {
        UserRequestFollowingCookie.using {
            model.stopFollowingRequest.fire(rdUserModel.userId)
        }
    }

    /**
     * Returns null when the id is not in model.users.
     */
    override fun getUserById(rdUserId: RdUserId): RdUserModel? {
        return model.users[rdUserId]
    }

    /**
     * Properties are keyed by user id, and an absent id gives null.
     */
    override fun getUserProperties(rdUserModel: RdUserModel): RdUserProperties? {
        return model.userProperties[rdUserModel.userId]
    }

    /**
     * Adds a separator and a kick action only when a remote control session exists and the user is
     * not the host; in every other case the base actions are returned unchanged.
     */
    override fun createUserActions(rdUserModel: RdUserModel): List<AnAction> {
        // A null at any step of this chain counts as no session.
        val remoteControlSession = ThinClientUnattendedHostControlHost.getInstance().session.value?.model?.session?.value
        if (remoteControlSession == null || rdUserModel.isHost) {
            return super.createUserActions(rdUserModel)
        }
        return super.createUserActions(rdUserModel) + listOf(Separator(), createKickAction(remoteControlSession, rdUserModel))
    }

    companion object {
        /**
         * 31 slots each; init fills encodedStrings in chunk order, and decodedStrings caches
         * decrypt results at the same index.
         */
        private val encodedStrings = arrayOfNulls<String>(31)
        private val decodedStrings = arrayOfNulls<String>(31)

        /**
         * Each chunk is XORed character by character with seed xor a mask that cycles through
         * seven values, then stored at the next index. The character right after a chunk gives the
         * next chunk's length. When the first blob runs out, the loop switches once to the second
         * blob with its own seed and first length, and stops when that blob ends.
         */
        init {
            // The table is kept as two blobs of length-prefixed chunks, each blob masked with its own seed
            var index = 0
            var data = ""
            var length = data.length
            var chunkLength = 7
            var seed = 70
            var inSecondBlob = false
            // Starts at -1 so the increment at the top of the loop lands on 0; on later passes
            // that increment steps over the length character read at the bottom.
            var position = -1
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var j = 0
                do {
                    // j % 7 picks the mask, so the same seven values repeat every seven characters
                    // of a chunk.
                    val mask = when (j % 7) {
                        0 -> 61
                        1 -> 13
                        2 -> 94
                        3 -> 125
                        4 -> 101
                        5 -> 84
                        else -> 1
                    }
                    chars[j] = (chars[j].code xor (seed xor mask)).toChar()
                    j++
                } while (j < chars.size)
                // Interned, so equal entries share one String instance.
                encodedStrings[index++] = String(chars).intern()
                position += chunkLength
                // Having more data means the character at position is a length, and the loop
                // continues with that length.
                if (position < length) {
                    chunkLength = data[position].code
                    continue
                }
                // Reached only at the end of a blob; a second end stops the loop.
                if (inSecondBlob) break
                inSecondBlob = true
                data = ""
                length = data.length
                chunkLength = 8
                seed = 60
                position = -1
            }
        }

        /**
         * Shared by every instance, since it lives in the companion.
         */
        private val logger: Logger = Logger.getInstance(ThinClientUserManager::class.java)

        // Decodes a table entry on first use and caches the result
        private fun decrypt(selector: Int, mask: Int, salt: Int): String {
            // The selector is XORed with salt and a fixed constant and masked to 16 bits; the
            // result must fall within the 31 table slots, or the array access throws.
            val index = (selector xor salt xor 0xffffb645L.toInt()) and 0xffff
            // A null slot means not yet decoded; after the first call the same interned string is
            // returned without decoding again.
            if (decodedStrings[index] == null) {
                // The !! throws if init left this slot empty.
                val chars = encodedStrings[index]!!.toCharArray()
                // The low byte of the first encoded character selects an offset from a fixed
                // table; values 0 to 254 are listed, and else covers 255.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 107
                    1 -> 63
                    2 -> 204
                    3 -> 206
                    4 -> 104
                    5 -> 96
                    6 -> 111
                    7 -> 106
                    8 -> 198
                    9 -> 29
                    10 -> 167
                    11 -> 133
                    12 -> 234
                    13 -> 84
                    14 -> 131
                    15 -> 161
                    16 -> 170
                    17 -> 2
                    18 -> 73
                    19 -> 64
                    20 -> 143
                    21 -> 233
                    22 -> 57
                    23 -> 82
                    24 -> 248
                    25 -> 179
                    26 -> 36
                    27 -> 60
                    28 -> 91
                    29 -> 114
                    30 -> 244
                    31 -> 225
                    32 -> 124
                    33 -> 62
                    34 -> 116
                    35 -> 1
                    36 -> 231
                    37 -> 184
                    38 -> 241
                    39 -> 165
                    40 -> 85
                    41 -> 157
                    42 -> 164
                    43 -> 146
                    44 -> 71
                    45 -> 222
                    46 -> 210
                    47 -> 4
                    48 -> 193
                    49 -> 147
                    50 -> 69
                    51 -> 45
                    52 -> 240
                    53 -> 37
                    54 -> 154
                    55 -> 55
                    56 -> 172
                    57 -> 166
                    58 -> 68
                    59 -> 135
                    60 -> 207
                    61 -> 47
                    62 -> 113
                    63 -> 24
                    64 -> 77
                    65 -> 200
                    66 -> 134
                    67 -> 220
                    68 -> 74
                    69 -> 110
                    70 -> 108
                    71 -> 27
                    72 -> 215
                    73 -> 35
                    74 -> 188
                    75 -> 59
                    76 -> 90
                    77 -> 155
                    78 -> 115
                    79 -> 20
                    80 -> 185
                    81 -> 141
                    82 -> 76
                    83 -> 151
                    84 -> 75
                    85 -> 78
                    86 -> 6
                    87 -> 224
                    88 -> 95
                    89 -> 173
                    90 -> 38
                    91 -> 22
                    92 -> 136
                    93 -> 144
                    94 -> 56
                    95 -> 227
                    96 -> 153
                    97 -> 128
                    98 -> 229
                    99 -> 232
                    100 -> 189
                    101 -> 199
                    102 -> 216
                    103 -> 130
                    104 -> 49
                    105 -> 44
                    106 -> 98
                    107 -> 236
                    108 -> 53
                    109 -> 186
                    110 -> 5
                    111 -> 247
                    112 -> 140
                    113 -> 123
                    114 -> 8
                    115 -> 191
                    116 -> 245
                    117 -> 99
                    118 -> 156
                    119 -> 190
                    120 -> 249
                    121 -> 168
                    122 -> 94
                    123 -> 148
                    124 -> 126
                    125 -> 120
                    126 -> 14
                    127 -> 102
                    128 -> 149
                    129 -> 81
                    130 -> 195
                    131 -> 242
                    132 -> 122
                    133 -> 187
                    134 -> 169
                    135 -> 212
                    136 -> 218
                    137 -> 32
                    138 -> 150
                    139 -> 33
                    140 -> 117
                    141 -> 121
                    142 -> 72
                    143 -> 58
                    144 -> 89
                    145 -> 208
                    146 -> 221
                    147 -> 253
                    148 -> 103
                    149 -> 80
                    150 -> 171
                    151 -> 109
                    152 -> 34
                    153 -> 43
                    154 -> 105
                    155 -> 26
                    156 -> 205
                    157 -> 246
                    158 -> 87
                    159 -> 254
                    160 -> 17
                    161 -> 194
                    162 -> 152
                    163 -> 175
                    164 -> 92
                    165 -> 51
                    166 -> 226
                    167 -> 159
                    168 -> 19
                    169 -> 255
                    170 -> 18
                    171 -> 23
                    172 -> 238
                    173 -> 230
                    174 -> 178
                    175 -> 201
                    176 -> 3
                    177 -> 61
                    178 -> 67
                    179 -> 93
                    180 -> 217
                    181 -> 15
                    182 -> 235
                    183 -> 176
                    184 -> 139
                    185 -> 30
                    186 -> 211
                    187 -> 119
                    188 -> 177
                    189 -> 145
                    190 -> 12
                    191 -> 100
                    192 -> 183
                    193 -> 83
                    194 -> 228
                    195 -> 127
                    196 -> 86
                    197 -> 181
                    198 -> 42
                    199 -> 251
                    200 -> 132
                    201 -> 196
                    202 -> 28
                    203 -> 197
                    204 -> 237
                    205 -> 125
                    206 -> 223
                    207 -> 202
                    208 -> 252
                    209 -> 66
                    210 -> 180
                    211 -> 10
                    212 -> 160
                    213 -> 40
                    214 -> 39
                    215 -> 219
                    216 -> 118
                    217 -> 162
                    218 -> 54
                    219 -> 88
                    220 -> 239
                    221 -> 48
                    222 -> 79
                    223 -> 41
                    224 -> 97
                    225 -> 112
                    226 -> 163
                    227 -> 0
                    228 -> 31
                    229 -> 21
                    230 -> 101
                    231 -> 7
                    232 -> 13
                    233 -> 174
                    234 -> 9
                    235 -> 213
                    236 -> 70
                    237 -> 65
                    238 -> 138
                    239 -> 250
                    240 -> 11
                    241 -> 209
                    242 -> 25
                    243 -> 182
                    244 -> 129
                    245 -> 137
                    246 -> 142
                    247 -> 243
                    248 -> 52
                    249 -> 50
                    250 -> 16
                    251 -> 203
                    252 -> 214
                    253 -> 46
                    254 -> 192
                    else -> 158
                }
                // low and high start as the low and high bytes of the 16-bit mask xor salt, each
                // minus offset and wrapped into 0..255; for example, a byte of 10 with an offset
                // of 30 gives 10 - 30 + 256 = 236.
                val combined = mask xor salt
                var low = (combined and 0xff) - offset
                if (low < 0) {
                    low += 256
                }
                var high = ((combined and 0xffff) ushr 8) - offset
                if (high < 0) {
                    high += 256
                }
                // Even positions use the low key and odd positions the high key. After each
                // character its key is rotated right by three within a byte and XORed with the
                // decoded character, so every key depends on all earlier characters of the same
                // parity.
                for (k in chars.indices) {
                    if (k % 2 == 0) {
                        chars[k] = (chars[k].code xor low).toChar()
                        low = (((low ushr 3) or (low shl 5)) xor chars[k].code) and 0xff
                    }
                    else {
                        chars[k] = (chars[k].code xor high).toChar()
                        high = (((high ushr 3) or (high shl 5)) xor chars[k].code) and 0xff
                    }
                }
                // Written once; later calls with the same index return this cached value.
                decodedStrings[index] = String(chars).intern()
            }
            // Never null here, because the branch above fills the slot whenever it was empty.
            return decodedStrings[index]!!
        }
    }
}
