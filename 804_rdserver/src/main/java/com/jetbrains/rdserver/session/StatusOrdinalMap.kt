/*
 * Lookup table from each T enum ordinal to a fixed code from 1 to 13, built once when the object
 * is first accessed.
 */
package com.jetbrains.rdserver.session

import com.intellij.platform.split.connection.s.T

object StatusOrdinalMap {
    // Maps each status ordinal to its branch index, starting at 1
    val statusCodes = IntArray(T.values().size)
        .also {
            it[T.ACCEPTED.ordinal] = 1
            it[T.USER_DECLINED.ordinal] = 2
            it[T.DECLINED.ordinal] = 3
            it[T.GUEST_LIMIT_REACHED.ordinal] = 4
            it[T.JOIN_PIN.ordinal] = 5
            it[T.SESSION_TOKEN.ordinal] = 6
            it[T.PASSWORD_REQUIRED.ordinal] = 7
            it[T.INTERNAL_ERROR.ordinal] = 8
            it[T.WIRE_EXIST.ordinal] = 9
            it[T.CURRENT_CONFIRMED_FRAME_ACK.ordinal] = 10
            it[T.TRANSPORT_ACCEPTANCE.ordinal] = 11
            it[T.TRANSPORT_INDEX.ordinal] = 12
            it[T.FORCE_TERMINATE_WIRE.ordinal] = 13
        }
}
