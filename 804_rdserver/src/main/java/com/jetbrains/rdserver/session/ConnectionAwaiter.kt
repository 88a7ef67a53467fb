/*
 * Suspending callable over a session object; invoking it chains two calls on that session and
 * returns their result.
 */
package com.jetbrains.rdserver.session

import com.intellij.platform.split.connection.s.C.C.S
import com.intellij.platform.split.connection.s.Y.s.T

class ConnectionAwaiter(
    private val session: S
) {
    suspend operator fun invoke(): T {
        return session.s().C()
    }
}
