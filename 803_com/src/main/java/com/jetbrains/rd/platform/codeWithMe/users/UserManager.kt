/*
 * Keeps the users of a shared session as reactive state for one project. The local user goes into
 * its own property and every other user into a viewable list, each entry bound to the lifetime
 * passed at registration. A listener on that list works out whether any guest is present.
 * Following state is a lead property and a followers list, which subclasses fill through the
 * abstract jump and follow methods. Per-user toolbar actions are built from this manager.
 */
package com.jetbrains.rd.platform.codeWithMe.users

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.control.following.CodeWithMeEditorMarkService
import com.jetbrains.rd.platform.codeWithMe.toolbar.createFollowAction
import com.jetbrains.rd.platform.codeWithMe.toolbar.createFullSyncAction
import com.jetbrains.rd.platform.codeWithMe.toolbar.createJumpToAction
import com.jetbrains.rd.platform.codeWithMe.toolbar.createStopFollowingAction
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.setValue

abstract class UserManager(val project: Project) : LifetimedService() {

  private val usersList = ViewableList<RdUserModel>()
  val users: IViewableList<RdUserModel> = usersList

  protected val followersList = ViewableList<RdUserModel>()
  protected val leadProperty = Property<RdUserModel?>(null)

  val followers: IViewableList<RdUserModel> = followersList
  val lead: IPropertyView<RdUserModel?> = leadProperty

  var recentLead: IPropertyView<RdUserModel?> = Property(null)

  protected val sessionEnabledProperty = Property(false)
  val sessionEnabled: IPropertyView<Boolean> = sessionEnabledProperty

  private val meProperty = Property<RdUserModel?>(null)
  val me: IPropertyView<RdUserModel?> = meProperty

  private val hasGuestsProperty = Property(false)
  val hasGuests: IPropertyView<Boolean> = hasGuestsProperty

  init {
    usersList.advise(serviceLifetime) {
      // Recomputed over the whole list on every change; a guest is anyone neither host nor local,
      // so a list holding only the host leaves this false.
      hasGuestsProperty.value = usersList.any { !it.isHost && !it.isMe }
    }
    // Skipped when headless; otherwise the editor mark service is fetched once, on the first
    // change to the user list, not at construction.
    if (!ApplicationManager.getApplication().isHeadlessEnvironment) {
      usersList.adviseOnce(serviceLifetime) {
        CodeWithMeEditorMarkService.getInstance(project)
      }
    }
  }

  /**
   * The local user is routed to me rather than users, so users only receives users other than the
   * local one.
   */
  protected fun registerUser(lifetime: Lifetime, user: RdUserModel) {
    if (user.isMe) {
      logger.debug("" + user.id + "" + user.name)
      meProperty.setValue(lifetime, user)
    }
    else {
      logger.debug("" + user.id + "" + user.name)
      usersList.addUnique(lifetime, user)
    }
  }

  abstract fun jumpTo(user: RdUserModel)

  abstract fun startFollowing(user: RdUserModel)

  /**
   * When the lead is also a follower, the reverse following is asked to stop before local
   * following stops; otherwise only stopFollowing runs.
   */
  fun stopFollowingOrSync() {
    val lead = lead.value
    if (lead != null && isFullSyncWith(lead)) {
      requestStopFollowing(lead)
    }
    stopFollowing()
  }

  abstract fun stopFollowing()

  abstract fun requestFollowing(user: RdUserModel, force: Boolean)

  abstract fun requestStopFollowing(user: RdUserModel)

  /**
   * Full sync is mutual following: if A is the lead and A is also in followers, this returns true.
   */
  fun isFullSyncWith(user: RdUserModel): Boolean {
    return lead.value == user && followers.contains(user)
  }

  open fun createUserActions(user: RdUserModel): List<AnAction> {
    return listOf(
      createJumpToAction(this, user),
      createFollowAction(this, user),
      createStopFollowingAction(this, user),
      createFullSyncAction(this, user))
  }

  /**
   * Matches by clientIdValue rather than object identity, so a different model object with the
   * same client id still counts; returns false when there is no recent lead.
   */
  fun hasRecentLead(users: IViewableList<RdUserModel>): Boolean {
    val recent = recentLead.value ?: return false
    val guid = recent.clientIdValue
    return users.any { it.clientIdValue == guid }
  }

  fun getCWMActionName(): String {
    val myUser = me.value
    return if (myUser != null && myUser.isHost) {
      ""
    } else {
      ""
    }
  }

  open fun getCwmActionsAllowed(): Boolean {
    return true
  }

  companion object {
    private val logger = Logger.getInstance(UserManager::class.java)

    /**
     * Resolves the project-level service registered under UserManager.
     */
    fun getInstance(project: Project): UserManager = project.service<UserManager>()
  }
}
