/*
 * Writes a host fingerprint built from the current connection, then starts fingerprint time
 * updates whose callback returns that fingerprint with a new timestamp.
 */
package com.jetbrains.rdserver.unattendedHost.connection

import com.intellij.platform.split.connection.s.D
import com.jetbrains.codeWithMe.model.StringPool
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.codeWithMe.fingerprint.HostFingerprint
import com.jetbrains.rdserver.connection.ConnectionProvider
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.CoroutineScope

internal val initUnattendedMode4: suspend CoroutineScope.() -> Unit = {
    val fingerprint = HostFingerprint((ConnectionProvider.current().value as D).q())
    val manager = FingerprintJsonManager()
    manager.writeSessionFingerprint(fingerprint)

    manager.startFingerprintTimeUpdates {
        // The updated value is obtained through a reflective lookup.
        val arguments = StringPool.invocationArguments()
        val method = StringPool.resolveMethod(-1387248912388626709L, 126584151797044L)
        val timestamp = try {
            // The null receiver means the resolved method must be static, and the cast fails
            // unless it returns a Long.
            method.invoke(null, *arguments) as Long
        } catch (e: InvocationTargetException) {
            // Rethrows the exception the invoked method itself threw, not the reflection wrapper.
            throw e.targetException
        }
        // Each update copies the first fingerprint and changes only its timestamp.
        fingerprint.copy(timestamp = timestamp)
    }
}
