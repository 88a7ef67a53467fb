/*
 * Mirrors a shared reactive UserModel into the UserManager base state on the client side, and
 * turns local follow actions into writes or signals on that model. bindWithModel must run before
 * any override that reads model, because model is lateinit. It subscribes, for serviceLifetime, to
 * users, followers, the follow target, follow and stop-follow requests, and retarget events.
 * Requests fired locally are wrapped in UserRequestFollowingCookie so the matching handlers skip
 * them. Log and error texts are rebuilt at run time by decodeString from a packed table in the
 * companion object and cached per slot.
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

@Suppress("UnstableApiUsage")
class ThinClientUserManager(project: Project) : UserManager(project) {
  companion object {
    // Per-position mask used when unpacking the stored string table
    private val STRING_MASK = intArrayOf(92, 108, 2, 75, 88, 34, 77)

    // Key offsets selected by the first character of a stored string
    private val STRING_KEYS = intArrayOf(
      84, 135, 24, 130, 195, 148, 164, 141, 172, 231,
      6, 114, 112, 166, 155, 212, 245, 117, 36, 17,
      113, 227, 33, 242, 38, 118, 200, 41, 115, 229,
      4, 58, 13, 54, 221, 48, 211, 255, 147, 196,
      252, 235, 10, 220, 71, 232, 78, 19, 81, 238,
      124, 176, 30, 226, 209, 174, 62, 182, 177, 100,
      253, 201, 66, 16, 105, 179, 20, 91, 35, 116,
      207, 230, 79, 83, 215, 248, 92, 134, 199, 181,
      25, 72, 31, 237, 23, 97, 51, 228, 85, 1,
      34, 29, 87, 187, 180, 70, 28, 14, 120, 90,
      198, 60, 133, 32, 68, 243, 171, 2, 184, 206,
      190, 193, 145, 8, 103, 241, 46, 107, 218, 93,
      108, 208, 52, 154, 194, 246, 80, 89, 178, 186,
      77, 142, 168, 111, 63, 216, 88, 125, 43, 61,
      57, 251, 161, 104, 76, 162, 247, 15, 204, 136,
      244, 69, 185, 94, 213, 127, 27, 138, 167, 146,
      67, 101, 239, 7, 233, 39, 59, 249, 163, 173,
      65, 74, 53, 219, 183, 40, 144, 5, 55, 86,
      137, 121, 109, 143, 175, 170, 44, 156, 123, 240,
      21, 102, 18, 234, 37, 159, 160, 223, 224, 95,
      250, 64, 205, 73, 98, 0, 26, 106, 50, 189,
      122, 42, 126, 82, 47, 151, 149, 56, 165, 11,
      192, 75, 197, 210, 150, 236, 110, 225, 157, 214,
      217, 22, 140, 99, 202, 153, 188, 9, 152, 254,
      45, 96, 191, 158, 139, 132, 129, 49, 3, 169,
      12, 131, 222, 128, 203, 119,
    )

    // Two packed blobs of length-prefixed chunks, each chunk masked with its blob's key
    private val encodedStrings: Array<String?> = run {
      // Holds 31 slots that count fills in order; decodeString later reads them by slot index.
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 7
      var key = 78
      var secondPart = false
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with the blob key combined with the mask entry for its
          // position modulo 7, so the mask repeats every seven characters.
          chars[index] = (chars[index].code xor (key xor STRING_MASK[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          // While data remains, the character at position gives the next chunk's length, and the
          // next iteration's increment steps past it.
          chunkLength = data[position].code
          continue
        }
        // The end of the second blob stops unpacking, while the end of the first switches to the
        // second blob with key 15 and a first chunk of 8 characters.
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 8
        position = -1
        key = 15
        secondPart = true
      }
      strings
    }

    private val decodedStrings = arrayOfNulls<String>(31)

    private val logger = Logger.getInstance(ThinClientUserManager::class.java)

    // Decodes a stored string on first use and caches the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index XOR key XOR 0x3f5f, and a slot outside 0..30 throws
      // on the array access.
      val slot = (index xor key xor 0x3f5f) and 0xffff
      // A slot that was already decoded returns its cached string without repeating the work.
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first stored character selects an offset from STRING_KEYS, which is
      // subtracted from both starting keys.
      val offset = STRING_KEYS[chars[0].code and 0xff]
      val mixed = seed xor key
      // The low byte of seed XOR key starts the even-position key, and the next byte starts the
      // odd-position key; both wrap into 0..255. For example, mixed 0x1234 with offset 0x40 gives
      // 0x34-0x40 = -12, so 244, and 0x12-0x40 = -46, so 210.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        val c = chars[i].code
        if (i % 2 == 0) {
          chars[i] = (c xor evenKey).toChar()
          // After each character, its parity's key is rotated right by 3 within a byte and XORed
          // with the decoded character, so each output depends on every earlier character of the
          // same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (c xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }

  /**
   * Assigned only in bindWithModel; any override that reads it before binding throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var model: UserModel

  internal fun bindWithModel(userModel: UserModel) {
    model = userModel
    // For each connectable user that already has model properties when it appears, its connected
    // flag flows into the local entry for that entry's lifetime; users without properties are
    // skipped.
    connectableUsers.view(serviceLifetime) { connectableUserLt, _, connectableUser ->
      val properties = model.userProperties[connectableUser.user.userId] ?: return@view
      properties.connected.flowInto(connectableUserLt, connectableUser.connected)
    }
    // Each model user is registered as a copy with disallowed name characters stripped, so the
    // registered object is not the model's instance.
    model.users.view(serviceLifetime) { lt, userId, user ->
      registerUser(lt, sanitizeUser(user))
    }
    // Followers are resolved through model.users, and an unknown id throws; addUnique ties the
    // list entry to the follower's lifetime, so it leaves followersList when the follower is
    // removed.
    model.followers.view(serviceLifetime) { lt, _, userId ->
      val follower = model.users[userId] ?: throw IllegalStateException(
        decodeString(2083144713, -2083147561, 2083158873) + userId + decodeString(2083144726, -2083135149, 2083158873))
      logger.debug {
        decodeString(2083144727, 2083150180, 2083158873) + follower.userId.clientIdValue +
        decodeString(2083144724, 2083131228, 2083158873) + follower.name
      }
      followersList.addUnique(lt, follower)
    }
    model.follow.advise(serviceLifetime) { userId ->
      if (userId == null) {
        logger.debug { decodeString(-772638151, 772660383, -772651659) }
      }
      else {
        logger.debug { decodeString(-772638146, 772652182, -772651659) + userId }
      }
      // A null id clears the lead, and an id missing from users also yields a null lead.
      leadProperty.value = userId?.let { model.users[it] }
    }
    model.followingRequest.advise(serviceLifetime) { request ->
      if (UserRequestFollowingCookie.isLocalChange()) return@advise
      val user = model.users[request.userId] ?: throw IllegalStateException(
        decodeString(-1990631783, -1990648848, -1990630960) + request.userId + decodeString(-1990631784, -1990642285, -1990630960))
      logger.debug {
        decodeString(-1990631785, 1990652176, -1990630960) + user.userId.clientIdValue +
        decodeString(-1990631786, -1990642807, -1990630960) + user.name
      }
      UserNotifications.askForFollowOtherUser(project, user, request.force) {
        startFollowing(user)
      }
    }
    model.stopFollowingRequest.advise(serviceLifetime) { userId ->
      if (UserRequestFollowingCookie.isLocalChange()) return@advise
      // A stop request addressed to another user throws instead of being ignored.
      if (me.value?.userId != userId) {
        throw IllegalStateException(decodeString(956380408, 956366916, 956369852))
      }
      // This acts only while a lead is set, so a stop request when not following shows no
      // notification.
      lead.value?.let {
        logger.debug { decodeString(956380415, -956367740, 956369852) }
        stopFollowing()
        GuestNotifications.showFollowingStoppedNotification(project)
      }
    }
    model.followingRetarget.advise(serviceLifetime) { event ->
      UserNotifications.showFollowingRetargetNotification(project, event.fromUser, event.toUser)
    }
    // The session is marked enabled on a later event-dispatch turn, after all the subscriptions
    // above exist.
    application.invokeLater {
      sessionEnabledProperty.set(true)
    }
  }

  // Removes characters that are not allowed in user names
  private fun sanitizeUser(user: RdUserModel): RdUserModel =
    RdUserModel(
      user.userId,
      RdConstants.notAllowedNameCharactersRegex.replace(user.name, ""),
      user.colorBucket,
    )


  /**
   * Cwm actions are allowed unless this frontend process is the controller.
   */
  override val cwmActionsAllowed: Boolean get() = !FrontendProcessInfo.isController()

  override fun jumpTo(user: RdUserModel) {
    logger.debug { decodeString(2017719186, 2017720724, 2017709256) + user.userId }
    model.jumpTo.fire(user.userId)
  }

  override fun startFollowing(user: RdUserModel) {
    // Finds the model key whose user equals the given one; zero or several matches give null,
    // which clears the follow target.
    val owner = model.users.entries.singleOrNull { it.value == user }?.key
    model.follow.value = owner
    // Records the lead value as read after the write to follow.
    setRecentLead(Property(lead.value))
  }

  override fun stopFollowing() {
    // The current lead is captured before follow is cleared, so the recent lead is the one being
    // left.
    val recentLead = Property(lead.value)
    model.follow.value = null
    setRecentLead(recentLead)
  }

  override fun requestFollowing(user: RdUserModel, force: Boolean) {
    // The cookie marks this request as local, so this client's own followingRequest handler
    // ignores it.
    UserRequestFollowingCookie.using {
      model.followingRequest.fire(RdUserFollowingRequest(user.userId, force))
    }
  }

  override fun requestStopFollowing(user: RdUserModel) {
    UserRequestFollowingCookie.using {
      model.stopFollowingRequest.fire(user.userId)
    }
  }

  override fun getUserById(id: RdUserId): RdUserModel? = model.users[id]

  override fun getUserProperties(user: RdUserModel): RdUserProperties? = model.userProperties[user.userId]

  override fun createUserActions(user: RdUserModel): List<AnAction> {
    // Without an unattended-host session model, without an active session in it, or for the host
    // user, only the base actions are returned; otherwise a separator and a kick action are
    // appended.
    val unattendedModel = ThinClientUnattendedHostControlHost.getInstance().session.value?.model ?: return super.createUserActions(user)
    val session = unattendedModel.session?.value
    return if (session == null || isHost(user)) {
      super.createUserActions(user)
    }
    else {
      super.createUserActions(user) + listOf(Separator(), createKickAction(session, user))
    }
  }
}
