/*
 * Keeps the users of a shared session, and who follows whom, in reactive maps. Each method that
 * changes them first calls the subclass's dispatch-thread assertion. Registering a user takes a
 * color bucket, publishes its model and creates properties whose connected flag mirrors the
 * matching connectable user. Ending the registration lifetime undoes all of this and drops follow
 * links to or from that user. A follow request is resolved one hop: if the target already follows
 * a third user, the follower is pointed there instead and the subclass is notified.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rdserver.BackendUserSettings

abstract class FollowMeManager(private val lifetime: Lifetime) {

  protected abstract fun assertIsDispatchThread()

  private var nextId = 0
  private val myUsers = ViewableMap<ClientId, RdUserModel>()

  private val myUserProperties = ViewableMap<RdUserId, RdUserProperties>()
  /**
   * Maps each follower to the single user it follows, so setting a new target replaces the old
   * one.
   */
  private val myFollowers = ViewableMap<ClientId, ClientId>()

  private val myConnectableUsers = ViewableMap<ClientId, ConnectableUser>().also {
    // Lives for the manager's lifetime and wraps every added user with a connected flag that
    // starts as true.
    flowInto(myUsers, lifetime, it) { user -> ConnectableUser(user, Property(true)) }
  }

  val telephonyUsersCounter: OptProperty<Int> = OptProperty(0)
  /**
   * Passed to the color calculation as the occupied set; one entry is removed when its user's
   * lifetime ends.
   */
  private val occupiedColorBuckets = mutableListOf<Int>()

  protected abstract fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel)

  protected fun initializeHostUser(lifetime: Lifetime) {
    registerUser(lifetime, ClientId.localId, BackendUserSettings.getHostUserName())
  }

  fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    assertIsDispatchThread()
    assert(!myUsers.containsKey(clientId)) { "User already registered: $clientId" }

    val newBucket = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets)
    occupiedColorBuckets.add(newBucket)

    val rdUserId = RdUserId(clientId.value)
    myUserProperties[rdUserId] = RdUserProperties().also {
      // Matches on the raw client id value because the two maps use different key types, and the
      // binding ends with the registration lifetime.
      connectableUsers.view(lifetime) { connectableUserLifetime, event ->
        if (event.key.value == rdUserId.clientIdValue) {
          event.value.connected.flowInto(connectableUserLifetime, it.connected)
        }
      }
    }
    // Runs after the view above is bound, so adding the user here puts its connectable entry in
    // place and the view picks up that add event.
    myUsers[clientId] = RdUserModel(rdUserId, userName, newBucket)
    LOG.debug { "User registered: $userName from client ${clientId.value}" }
    lifetime.onTermination {
      assertIsDispatchThread()
      assert(myUsers.containsKey(clientId)) { "User not registered: ${clientId.value}" }
      LOG.debug { "Unregistering user: $userName from client ${clientId.value}" }
      occupiedColorBuckets.remove(newBucket)
      myUsers.remove(clientId)
      myUserProperties.remove(rdUserId)
      myFollowers.remove(clientId)
      // Iterates a snapshot because entries are removed during the loop; this also removes users
      // who followed the departing client.
      for (entry in myFollowers.toList()) {
        val (destination, source) = entry
        if (source == clientId) {
          myFollowers.remove(destination)
        }
      }
    }
  }

  fun getUser(clientId: ClientId): RdUserModel {
    assertIsDispatchThread()
    return checkNotNull(myUsers[clientId]) { "Can't find user $clientId" }
  }

  fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()
    return userProperties[rdUserId]
  }

  /**
   * @see getUserProperties(RdUserId)
   */
  @Deprecated("Do not use. To be removed after ClientId -> RdUserId")
  fun getUserProperties(clientId: ClientId): RdUserProperties {
    assertIsDispatchThread()
    return checkNotNull(userProperties[RdUserId(clientId.value)]) { "Can't find user properties for $clientId" }
  }

  fun registerFollower(who: ClientId, whom: ClientId) {
    assertIsDispatchThread()
    assert(who != whom) { "who should not be equal to whom: $who" }
    val user = getUser(who)
    val whomUser = getUser(whom)
    LOG.info("Follower ${user.name}($who) of ${whomUser.name} $whom")

    // If C is stored as the target of whom, a request from A to follow whom ends with A following
    // C. If whom already follows A, A follows whom directly and the two are in full sync.
    val transitiveFollowId = followers[whom]
    // `whom` wants to follow `transitiveFollowId` or is there already
    myFollowers[who] = whom
    if (transitiveFollowId == null || transitiveFollowId == who) return
    // `who` wants to-follow `whom` while `whom` already follows `transitiveFollowId`
    // so, `who` should jump to follow `transitiveFollowId` instead of `whom`
    myFollowers[who] = transitiveFollowId
    onFollowingRetargeted(transitiveFollowId, who, whomUser)
  }

  fun unregisterFollower(who: ClientId) {
    assertIsDispatchThread()
    val user = getUser(who)
    LOG.info("Follower ${user.name}($who) unregistered")
    myFollowers.remove(who)
  }

  fun isHostFollowingClient(whom: ClientId): Boolean {
    return isFollowing(who = ClientId.localId, whom = whom)
  }

  fun isClientFollowingHost(who: ClientId): Boolean {
    return isFollowing(who, ClientId.localId)
  }

  fun isFollowing(who: ClientId, whom: ClientId): Boolean {
    return followers[who] == whom
  }

  fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean {
    return isFollowing(user1, user2) && isFollowing(user2, user1)
  }

  fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean {
    return isFollowing(ClientId.localId, client)
           && isFollowing(client, ClientId.localId)
  }

  /**
   * Scans every follower entry and returns an empty list when nobody follows whom.
   */
  fun getFollowers(whom: ClientId): List<ClientId> {
    return followers.entries
      .filter { it.value == whom }
      .map { it.key }
      .toList()
  }

  fun getFollowersWithoutHost(whom: ClientId): List<ClientId> {
    return getFollowers(whom)
      .filterNot { it == ClientId.localId }
      .toList()
  }

  val users: IViewableMap<ClientId, RdUserModel>
    get() = myUsers

  val connectableUsers: IViewableMap<ClientId, ConnectableUser>
    get() = myConnectableUsers

  /**
   * Returns a filtered copy taken at call time, so later connection changes do not update it.
   */
  val connectedUsers: Map<ClientId, ConnectableUser>
    get() = myConnectableUsers.toMap().filter { it.value.connected.value }

  val userProperties: IViewableMap<RdUserId, RdUserProperties>
    get() = myUserProperties

  val followers: IViewableMap<ClientId, ClientId>
    get() = myFollowers

  companion object {
    private val LOG = Logger.getInstance(FollowMeManager::class.java)

    fun getInstance(project: Project): FollowMeManager {
      return project.service()
    }
  }
}
