package com.jetbrains.codeWithMe.lobby

import java.net.URI
import kotlinx.serialization.Serializable

@Serializable
data class CreateSessionResponse(
    val sessionId: String,
    val sessionUpdateToken: String? = null,
    /**
     * An URL that can be used by a guest to join a newly created Code With Me session
     */
    @Serializable(UriAsStringSerializer::class)
    val joinUrl: URI,
    /**
     * A URL to listen for the connection from the Code With Me guest.
     */
    @Serializable(UriAsStringSerializer::class)
    val listenForClientConnectionEndpoint: URI,

    // Connection data for the WS relay, if one is used
    val wsRelay: WsRelayHostConnectionData? = null,

    val hostFeaturesToEnable: Set<CodeWithMeFeature>,

    val jitsiRoomUrl: String? = null,

    val stunTurnServers: List<StunTurnServer>,

    val nextHeartbeatIntervalMs: Int? = null,

    val sessionOwnerToken: HideableString? = null
)
