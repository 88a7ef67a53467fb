/*
 * Binds the client's user list and following state to a shared UserModel and keeps the two in
 * step. bindWithModel stores the model and subscribes to its user, follower, follow and request
 * signals for the service lifetime, copying them into the inherited UserManager state and showing
 * notifications. Local follow actions write back into the same model; requests fired inside
 * UserRequestFollowingCookie are skipped by this client's own handlers. Every method that reads
 * model needs bindWithModel to have run first.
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
import com.intellij.openapi.project.Project
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.RdUserFollowingRequest
import com.jetbrains.codeWithMe.model.RdUserFollowingRetarget
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost

class ThinClientUserManager(project: Project) : UserManager(project) {
  /**
   * Set only by bindWithModel; reading it before that throws UninitializedPropertyAccessException.
   */
  private lateinit var model: UserModel

  /**
   * False when this frontend process is the controller.
   */
  val cwmActionsAllowed: Boolean
    get() = !FrontendProcessInfo.isController()

  internal fun bindWithModel(userModel: UserModel) {
    model = userModel

    // For each connectable user, for that entry's lifetime, its connected flag is fed from the
    // model's per-user properties; if no properties exist for the id when the entry appears, the
    // entry is skipped and not bound later.
    connectableUsers.view(serviceLifetime) { connectableUserLt, _, connectableUser ->
      val properties = model.userProperties[connectableUser.user.userId] ?: return@view
      properties.connected.flowInto(connectableUserLt, connectableUser.connected)
    }

    // Each model user is registered as a sanitized copy, under the lifetime of its map entry.
    model.users.view(serviceLifetime) { lt, _, rdUserModel ->
      registerUser(lt, rdUserModel.sanitizeUser())
    }

    // A follower id missing from model.users makes error throw IllegalStateException, so that
    // follower is not added.
    model.followers.view(serviceLifetime) { lt, _, userId ->
      val user = model.users[userId]
                 ?: error(decodeString(-762303120 - -(-22789).toChar().code, -762303120 - -24675, 131126113812465L.toInt()) + userId +
                          decodeString(-762303120 - -(-22780).toChar().code, 762303120 - (-14628).toChar().code, 131126113812465L.toInt()))
      if (logger.isDebugEnabled) {
        logger.debug(decodeString(-762303120 - -(-22779).toChar().code, -762303120 - -(-13947).toChar().code, 131126113812465L.toInt()) +
                     user.userId.clientIdValue +
                     decodeString(-762303120 - -(-22778).toChar().code, 762303120 - (-30940).toChar().code, 131126113812465L.toInt()) +
                     user.name)
      }
      // The follower is added under the entry's lifetime lt.
      followersList.addUnique(lt, user)
    }

    // A null follow id means no one is being followed.
    model.follow.advise(serviceLifetime) { userId ->
      if (userId == null) {
        if (logger.isDebugEnabled) {
          logger.debug(decodeString(275902350 + (-28871).toChar().code, 275902350 + 9657, 7782204806465L.toInt()))
        }
      }
      else if (logger.isDebugEnabled) {
        logger.debug(decodeString(275902350 + (-28878).toChar().code, 275902350 + 5683, 7782204806465L.toInt()) + userId)
      }
      // An id that is not in model.users also leaves leadProperty null.
      leadProperty.value = userId?.let { model.users[it] }
    }

    model.followingRequest.advise(serviceLifetime) { request ->
      if (UserRequestFollowingCookie.isLocalChange) return@advise
      val user = model.users[request.userId]
                 ?: error(decodeString(-986039610 + -(-18496).toChar().code, -986039610 - 15155, 73578070829189L.toInt()) + request.userId +
                          decodeString(-986039610 + -(-18497).toChar().code, 986039610 + (-21267).toChar().code, 73578070829189L.toInt()))
      if (logger.isDebugEnabled) {
        logger.debug(decodeString(-986039610 + -(-18498).toChar().code, -986039610 - 31736, 73578070829189L.toInt()) +
                     user.userId.clientIdValue +
                     decodeString(-986039610 + -(-18499).toChar().code, -986039610 + -(-21545).toChar().code, 73578070829189L.toInt()) +
                     user.name)
      }
      // The prompt gets startFollowing(user) as its callback, so the follow target changes only
      // through that callback.
      UserNotifications.askForFollowOtherUser(project, user, request.force) { startFollowing(user) }
    }

    model.stopFollowingRequest.advise(serviceLifetime) { userId ->
      if (UserRequestFollowingCookie.isLocalChange) return@advise
      val me = this.me.value?.userId
      // A stop request is only valid for this client's own user; any other id, or a null me,
      // throws.
      if (me != userId) {
        error(decodeString(1852412310 + (-22843).toChar().code, -1852412310 + -(-32586).toChar().code, 111078886724565L.toInt()))
      }
      // With no current lead there is nothing to stop, so no notification is shown.
      if (lead.value != null) {
        if (logger.isDebugEnabled) {
          logger.debug(decodeString(1852412310 + (-22842).toChar().code, 1852412310 + (-29498).toChar().code, 111078886724565L.toInt()))
        }
        stopFollowing()
        GuestNotifications.showFollowingStoppedNotification(project)
      }
    }

    model.followingRetarget.advise(serviceLifetime) { retarget: RdUserFollowingRetarget ->
      UserNotifications.showFollowingRetargetNotification(project, retarget.fromUser, retarget.toUser)
    }

    // Runs on a later UI pass, after every subscription above is in place.
    application.invokeLater { sessionEnabledProperty.set(true) }
  }

  /**
   * Builds a new model with the same id and colorBucket, deleting every name character matched by
   * the not-allowed regex.
   */
  private fun RdUserModel.sanitizeUser(): RdUserModel {
    return RdUserModel(
      userId,
      RdConstants.notAllowedNameCharactersRegex.replace(name, ""),
      colorBucket,
    )
  }

  override fun jumpTo(user: RdUserModel) {
    if (logger.isDebugEnabled) {
      logger.debug(decodeString(-185464050 - 15861, 185464050 + 25086, 130429752321673L.toInt()) + user.userId)
    }
    // The jump itself happens on the receiving side of jumpTo; this only fires the id.
    model.jumpTo.fire(user.userId)
  }

  fun startFollowing(user: RdUserModel) {
    // singleOrNull returns null when no entry, or more than one entry, equals user, and that
    // clears the follow target. recentLead captures lead.value as read after the write.
    model.follow.value = model.users.entries.singleOrNull { it.value == user }?.key
    recentLead = Property(lead.value)
  }

  fun stopFollowing() {
    // The current lead is captured before follow is cleared, so recentLead keeps the user who was
    // being followed.
    val lead = Property(lead.value)
    model.follow.value = null
    recentLead = lead
  }

  fun requestFollowing(user: RdUserModel, force: Boolean) {
    // The cookie marks the fire as local, so the followingRequest handler above ignores it.
    UserRequestFollowingCookie.using { model.followingRequest.fire(RdUserFollowingRequest(user.userId, force)) }
  }

  fun requestStopFollowing(user: RdUserModel) {
    UserRequestFollowingCookie.using { model.stopFollowingRequest.fire(user.userId) }
  }

  fun getUserById(id: RdUserId): RdUserModel? {
    return model.users[id]
  }

  override fun getUserProperties(user: RdUserModel): RdUserProperties? {
    return model.userProperties[user.userId]
  }

  /**
   * A separator and a kick action are appended only during an unattended session, and only for
   * users that are not the host.
   */
  override fun createUserActions(user: RdUserModel): List<AnAction> {
    val unattendedSession =
      ThinClientUnattendedHostControlHost.getInstance().session.value?.model?.session?.value
    if (unattendedSession != null && !isHost(user)) {
      return super.createUserActions(user) + listOf(Separator(), createKickAction(unattendedSession, user))
    }
    return super.createUserActions(user)
  }

  companion object {
    private val logger = Logger.getInstance(ThinClientUserManager::class.java)

    // Strings are kept encoded and decoded on first use.
    private val segmentKey = intArrayOf(121, 111, 23, 92, 38, 70, 14)

    /**
     * Fills the slots in order. The first segment of each packed string has the given length, and
     * every later segment is preceded by one char whose code is its length. Each char is XORed
     * with the tuple's key XOR segmentKey[j % 7], and the result is interned.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(31).also { strings ->
      var count = 0
      for ((packed, firstLength, key) in listOf(Triple("", 7, 58), Triple("", 8, 16))) {
        var length = firstLength
        var start = 0
        while (true) {
          val chars = packed.substring(start, start + length).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (key xor segmentKey[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          start += length
          if (start >= packed.length) break
          length = packed[start].code
          start++
        }
      }
    }

    /**
     * Cache of decoded results, one slot per encoded slot; null until first decoded.
     */
    private val decodedStrings = arrayOfNulls<String>(encodedStrings.size)

    private fun decodeString(indexPart: Int, keyPart: Int, mask: Int): String {
      // The slot index comes from XORing the three arguments with a constant and keeping the low
      // 16 bits; a cached result is returned at once.
      val index = (indexPart xor mask xor 0xffffeb95.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val letters = encodedStrings[index]!!.toCharArray()
      val keyTable = intArrayOf(
        63, 155, 128, 245, 124, 7, 5, 45, 131, 21, 11, 231, 80, 14, 180, 152,
        161, 248, 105, 3, 171, 10, 173, 89, 239, 242, 50, 36, 253, 228, 142, 74,
        120, 68, 52, 212, 214, 81, 186, 190, 54, 39, 149, 166, 158, 12, 130, 160,
        172, 121, 88, 150, 236, 103, 6, 181, 156, 101, 72, 230, 85, 185, 115, 18,
        13, 135, 178, 140, 165, 184, 197, 29, 201, 154, 174, 234, 2, 240, 205, 195,
        8, 148, 15, 145, 255, 60, 191, 176, 77, 211, 177, 43, 70, 49, 249, 200,
        237, 225, 64, 106, 53, 31, 179, 146, 75, 163, 226, 40, 24, 87, 32, 59,
        218, 141, 48, 188, 252, 47, 144, 34, 206, 118, 221, 25, 90, 56, 82, 95,
        232, 138, 92, 94, 143, 110, 168, 9, 194, 132, 79, 224, 202, 162, 241, 187,
        129, 139, 235, 183, 209, 111, 116, 66, 26, 137, 125, 16, 164, 96, 17, 167,
        247, 99, 193, 233, 44, 107, 35, 108, 216, 244, 254, 134, 159, 203, 104, 109,
        19, 76, 73, 100, 204, 250, 117, 71, 61, 28, 27, 192, 65, 227, 37, 213,
        1, 182, 153, 83, 220, 136, 113, 51, 151, 46, 55, 169, 147, 22, 112, 246,
        102, 33, 198, 219, 20, 67, 215, 119, 23, 78, 217, 123, 69, 4, 57, 251,
        97, 0, 62, 199, 157, 38, 42, 114, 30, 98, 223, 93, 41, 208, 122, 91,
        126, 229, 238, 196, 243, 58, 189, 84, 222, 133, 175, 170, 210, 207, 127, 86
      )
      // Two starting keys come from the low and high bytes of keyPart XOR mask. Each byte is
      // reduced by the table entry for the first char's low byte and wrapped into 0..255, so -3
      // becomes 253.
      val initialKey = ((keyPart xor mask) and 65535)
      val initialByte = (initialKey and 255) - keyTable[0x000000FF and (letters[0].code and 0xFFFFFFFF.toInt())]
      val finalByte = (initialKey ushr 8) - keyTable[0x000000FF and (letters[0].code and 0xFFFFFFFF.toInt())]
      val positive0 = if (initialByte >= 0) initialByte else initialByte + 256
      val positive1 = if (finalByte >= 0) finalByte else finalByte + 256
      var currentKey = positive0
      var otherKey = positive1
      // Even positions use currentKey and odd positions use otherKey. After each char, its key is
      // rotated left by 5 within 8 bits and XORed with the decoded char, so each output depends on
      // every earlier char of the same parity.
      for (pos in letters.indices) {
        if (pos % 2 == 0) {
          letters[pos] = (letters[pos].code xor currentKey).toChar()
          currentKey = ((currentKey shl 5 or (currentKey ushr 3)) xor letters[pos].code) and 255
        }
        else {
          letters[pos] = (letters[pos].code xor otherKey).toChar()
          otherKey = ((otherKey shl 5 or (otherKey ushr 3)) xor letters[pos].code) and 255
        }
      }
      // Interned and cached, so later calls with the same index return the same instance.
      decodedStrings[index] = String(letters).intern()
      return decodedStrings[index]!!
    }
  }
}
