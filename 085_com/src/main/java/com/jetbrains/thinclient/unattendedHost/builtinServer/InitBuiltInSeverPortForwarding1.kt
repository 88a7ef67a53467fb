/*
 * Connects the built-in server port synchronizer to the unattended host session: it suspends until
 * a session exists, then passes each non-null model session value to the synchronizer's viewer.
 */
package com.jetbrains.thinclient.unattendedHost.builtinServer

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

// Waits for the first unattended host session, then follows its model session for the given lifetime.
internal suspend fun CoroutineScope.initBuiltInSeverPortForwarding1(lifetime: Lifetime, synchronizer: ThinClientBuiltInServerPortSynchronizer) {
    val thinClientUnattendedHostControlHost = ThinClientUnattendedHostControlHost.instance
    // first() suspends the caller until a non-null session is emitted; sessions emitted later by
    // the flow are ignored.
    val session = thinClientUnattendedHostControlHost.sessionFlow
        .filterNotNull()
        .first()
    session.model.session.viewNotNull(lifetime) { lt, value ->
        synchronizer.sessionViewer(lt, value)
    }
}
