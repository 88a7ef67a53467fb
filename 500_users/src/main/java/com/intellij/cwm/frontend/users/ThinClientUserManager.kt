/*
 * Mirrors a shared reactive user model into the base user manager and sends this client's user
 * actions back through the same model. Once bindWithModel runs, the model's users, followers,
 * follow target and following requests feed the manager's lists and properties for the service
 * lifetime. Outgoing follow and stop requests are fired inside UserRequestFollowingCookie, so the
 * matching handlers here return early while the cookie reports a local change. Every method that
 * reads model needs bindWithModel to have run first.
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

class ThinClientUserManager(project: Project) : UserManager(project) {
  /**
   * Set only by bindWithModel; reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var model: UserModel
  /**
   * Actions are allowed only when this frontend process is not the controller.
   */
  override val cwmActionsAllowed: Boolean
    get() = !FrontendProcessInfo.isController

  internal fun bindWithModel(userModel: UserModel) {
    this.model = userModel

    // Each connectable user's connected flag follows the model's per-user connected property while
    // that entry lives; a user with no properties entry is skipped and keeps its current flag.
    connectableUsers.view(serviceLifetime) { connectableUserLt, _, connectableUser ->
      val properties = model.userProperties[connectableUser.user.userId] ?: return@view
      properties.connected.flowInto(connectableUserLt, connectableUser.connected)
    }

    // Users are registered as sanitized copies, not as the model's own objects.
    model.users.view(serviceLifetime) { lifetime, _, user ->
      registerUser(lifetime, sanitizeUser(user))
    }

    model.followers.view(serviceLifetime) { lifetime, _, userId ->
      val follower = model.users[userId] ?: error("$userId")
      logger.debug { "${follower.userId.clientIdValue} ${follower.name}" }
      followersList.addUnique(lifetime, follower)
    }

    model.follow.advise(serviceLifetime) { id ->
      logger.debug { "$id" }
      // A null id clears the lead, and so does an id missing from users.
      leadProperty.value = id?.let { model.users[it] }
    }

    model.followingRequest.advise(serviceLifetime) { forceFollowRequest ->
      if (UserRequestFollowingCookie.isLocalChange) return@advise
      val user = model.users[forceFollowRequest.userId] ?: error("${forceFollowRequest.userId}")
      logger.debug { "${user.userId.clientIdValue} ${user.name}" }
      UserNotifications.askForFollowOtherUser(project, user, forceFollowRequest.force) {
        startFollowing(user)
      }
    }

    model.stopFollowingRequest.advise(serviceLifetime) { userId ->
      if (UserRequestFollowingCookie.isLocalChange) return@advise
      // A stop request aimed at anyone but the local user fails this check.
      check(me.value?.userId == userId) { "$userId" }
      // Stops and notifies only when a lead is currently set.
      if (lead.value != null) {
        logger.debug { "$userId" }
        stopFollowing()
        GuestNotifications.showFollowingStoppedNotification(project)
      }
    }

    model.followingRetarget.advise(serviceLifetime) { request ->
      UserNotifications.showFollowingRetargetNotification(project, request.fromUser, request.toUser)
    }

    // Enabling the session is deferred with invokeLater, so it happens after all subscriptions
    // above are registered.
    application.invokeLater {
      sessionEnabledProperty.set(true)
    }
  }

  private fun sanitizeUser(user: RdUserModel) = user.let {
    val name = it.name.replace(RdConstants.notAllowedNameCharactersRegex, "")
    // Keeps the id and color bucket and drops every character matching the not-allowed pattern
    // from the name.
    RdUserModel(it.userId, name, it.colorBucket)
  }

  override fun jumpTo(user: RdUserModel) {
    logger.debug { "${user.userId}" }
    model.jumpTo.fire(user.userId)
  }

  override fun startFollowing(user: RdUserModel) {
    // If no entry or more than one entry equals user, userId is null, and the write clears
    // following just as stopFollowing does.
    val userId = model.users.entries.singleOrNull { it.value == user }?.key
    model.follow.value = userId
    // recentLead gets a fresh Property holding lead's value read after the follow write.
    recentLead = Property(lead.value)
  }

  override fun stopFollowing() {
    // The lead is captured before the write, so recentLead keeps the user who was being followed.
    val previousLead = Property(lead.value)
    model.follow.value = null
    recentLead = previousLead
  }

  override fun requestFollowing(user: RdUserModel, force: Boolean) {
    // The cookie marks the fired request as local, so this client's followingRequest handler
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

  override fun getUserById(id: RdUserId): RdUserModel? {
    return model.users[id]
  }

  override fun getUserProperties(user: RdUserModel): RdUserProperties? {
    return model.userProperties[user.userId]
  }

  override fun createUserActions(user: RdUserModel): List<AnAction> {
    // The kick action is added only when an unattended-host session exists and the target is not
    // the host.
    val session = ThinClientUnattendedHostControlHost.getInstance().session.value?.model?.session?.value

    return if (session != null && !user.isHost())
      super.createUserActions(user) + listOf(
        Separator(),
        createKickAction(session, user)
      )
    else
      super.createUserActions(user)
  }

  companion object {
    private val logger = Logger.getInstance(ThinClientUserManager::class.java)
  }
}
