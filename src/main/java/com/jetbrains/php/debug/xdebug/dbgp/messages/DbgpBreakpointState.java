/*
 * Maps the two breakpoint state strings to enum constants. deserialize matches the text exactly
 * and case-sensitively, so a value such as "Enabled" fails with an IOException that names the
 * unknown state.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import java.io.IOException;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * For internal usage only.
 */
@ApiStatus.Internal
public enum DbgpBreakpointState {
	ENABLED("enabled"),
	DISABLED("disabled");

	private final String mySerialized;

	DbgpBreakpointState(String serialized) {
		mySerialized = serialized;
	}

	public static DbgpBreakpointState deserialize(@NotNull String serializedBreakpointState) throws IOException {
		for (DbgpBreakpointState reason : values()) {
			if (reason.mySerialized.equals(serializedBreakpointState)) {
				return reason;
			}
		}

		throw new IOException("Unknown breakpoint state: " + serializedBreakpointState);
	}
}
