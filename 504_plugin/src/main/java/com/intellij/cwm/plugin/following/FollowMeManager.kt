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
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rdserver.BackendUserSettings

/**
 * A service for managing Code With Me [users]
 *
 * To get current [users] use [users]
 * To get followers graph [followers]
 *
 * Availability: Project
 */
abstract class FollowMeManager(private val lifetime: Lifetime) {
  companion object {
    private val LOG = Logger.getInstance(FollowMeManager::class.java)

    fun getInstance(project: Project): FollowMeManager = project.service()
  }

  private var nextId: Int = 0
  val users: IViewableMap<ClientId, RdUserModel>
    get() = myUsers
  private val myUsers = ViewableMap<ClientId, RdUserModel>()

  val connectableUsers: IViewableMap<ClientId, ConnectableUser>
    get() = myConnectableUsers
  private val myConnectableUsers = ViewableMap<ClientId, ConnectableUser>()

  init {
    val myConnectableUsers = myConnectableUsers

    myUsers.flowInto(lifetime, myConnectableUsers) { userModel ->
      return@flowInto ConnectableUser(userModel, Property(true))
    }
  }

  val connectedUsers: Map<ClientId, ConnectableUser>
    get() = myConnectableUsers.toMap().filter { (_, user) -> user.connected.value }

  val userProperties: IViewableMap<RdUserId, RdUserProperties>
    get() = myUserProperties
  private val myUserProperties = ViewableMap<RdUserId, RdUserProperties>()

  val telephonyUsersCounter: OptProperty<Int> = OptProperty(0)

  private val occupiedColorBuckets: MutableList<Int> = ArrayList()

  val followers: IViewableMap<ClientId, ClientId>
    get() = myFollowers
  private val myFollowers = ViewableMap<ClientId, ClientId>()

  protected abstract fun onFollowingRetargeted(
    transitiveFollowId: ClientId,
    who: ClientId,
    whomUser: RdUserModel
  )

  protected abstract fun assertIsDispatchThread()

  protected fun initializeHostUser(lifetime: Lifetime) {
    registerUser(lifetime, ClientId.localId, BackendUserSettings.hostUserName)
  }

  fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    assertIsDispatchThread()

    val userAlreadyRegistered = clientId in users
    assert(!userAlreadyRegistered) { "$clientId" }

    val colorBucket = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets).also { newBucket ->
      occupiedColorBuckets.add(newBucket)
    }

    val userId = RdUserId(clientId.value)
    val userProperties = RdUserProperties()

    connectableUsers.view(lifetime) { connectableUserLifetime: Lifetime, event: Map.Entry<ClientId, ConnectableUser> ->
      if (event.key.value == userId.clientIdValue) {
        event.value.connected.flowInto(connectableUserLifetime, userProperties.connected)
      }
    }

    myUserProperties[userId] = userProperties

    myUsers[clientId] = RdUserModel(userId, userName, colorBucket)

    LOG.debug { "$userName${clientId.value}" }

    lifetime.onTermination { unregisterUserOnTermination(clientId, colorBucket, userId, userName) }
  }

  private fun unregisterUserOnTermination(clientId: ClientId, newBucket: Int, rdUserId: RdUserId, userName: String) {
    assertIsDispatchThread()

    assert(clientId in users) { "${clientId.value}" }
    LOG.debug { "$userName${clientId.value}" }

    occupiedColorBuckets.remove(newBucket)
    myUsers.remove(clientId)
    myUserProperties.remove(rdUserId)

    myFollowers.remove(clientId)
    followers.toList().forEach { (user1, user2) ->
      if (user2 == clientId) {
        myFollowers.remove(user1)
      }
    }
  }

  /**
   * Returns the user by id
   * @throws IllegalStateException if user is not registered
   */
  fun getUser(clientId: ClientId): RdUserModel {
    assertIsDispatchThread()

    return users[clientId] ?: error("$clientId")
  }

  fun getUserProperties(userId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()

    return userProperties[userId]
  }

  /**
   * To be removed after moving from ClientId to [RdUserId].
   *
   * @throws IllegalStateException if [RdUserProperties] is not registered
   */
  @Deprecated("Do not use. To be removed after ClientId -> RdUserId")
  fun getUserProperties(clientId: ClientId): RdUserProperties {
    assertIsDispatchThread()

    return userProperties[RdUserId(clientId.value)]
           ?: error("$clientId")
  }

  fun registerFollower(who: ClientId, whom: ClientId) {
    assertIsDispatchThread()

    assert(who != whom) { "$who" }
    val whoUser = getUser(who)
    val whomUser = getUser(whom)
    LOG.info(whoUser.name + who + whomUser.name + whom)

    val transitiveFollowId = followers[whom]
    myFollowers[who] = whom

    if (transitiveFollowId == null) return  // whom follows nobody

    if (transitiveFollowId == who) return // whom already follows who, so the following is mutual

    // Transitive following who -> whom -> transitiveFollowId: who is retargeted to transitiveFollowId
    myFollowers[who] = transitiveFollowId
    onFollowingRetargeted(transitiveFollowId, who, whomUser)
  }

  fun unregisterFollower(who: ClientId) {
    assertIsDispatchThread()

    val whoUser = getUser(who)
    LOG.info(whoUser.name + who)

    myFollowers.remove(who)
  }

  /**
   * Check if host is following a specific client
   * @return true if and only if host is following a specific client
   */
  fun isHostFollowingClient(whom: ClientId): Boolean {
    return isFollowing(ClientId.localId, whom)
  }

  /**
   * Check if a client is following host
   * @return true if and only if a client is following host
   */
  fun isClientFollowingHost(who: ClientId): Boolean {
    return isFollowing(who, ClientId.localId)
  }

  /**
   * Check if a client is following a different client
   * @return true if and only if a client is following a different client
   */
  fun isFollowing(who: ClientId, whom: ClientId): Boolean {
    return followers[who] == whom
  }

  /**
   * @return true if and only if user1 follows user2 and user2 follows user1
   */
  fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean {
    return isFollowing(user1, user2) && isFollowing(user2, user1)
  }

  /**
   * Check if a host and a specific client are fully synced, ie perform full two way screen sharing.
   * This means that both: client follows host and host follows client
   * @return true in the above conditions
   */
  fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean {
    return isFollowing(ClientId.localId, client) && isFollowing(client, ClientId.localId)
  }

  /**
   * Returns list of following clients
   * @param whom a user to be followed
   */
  fun getFollowers(whom: ClientId): List<ClientId> {
    return followers.entries.filter { it.value == whom }.map { it.key }.toList()
  }

  /**
   * The same as getFollowers(), but excluding Host
   * @param whom a user to be followed
   */
  fun getFollowersWithoutHost(whom: ClientId): List<ClientId> {
    return getFollowers(whom).filter { user: ClientId -> user != ClientId.localId }.toList()
  }
}
