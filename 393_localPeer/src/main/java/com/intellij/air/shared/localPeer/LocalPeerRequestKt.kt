/*
 * Shares the request logger and builds the fallback identity that a failed peer-identity read
 * yields.
 */
@file:JvmName("LocalPeerRequestKt")

package com.intellij.air.shared.localPeer

import com.intellij.openapi.diagnostic.logger

internal val requestLog = logger<LocalPeerRequest>()

fun untrustedPeer(): PeerIdentity = PeerIdentity(pid = -1, canOpenPath = false, considered = false)
