/*
 * Holds a user id and a login and exposes them through CredentialSource. getUserId and readField
 * read a field of this object reflectively through ReflectionBridge, selected by numeric keys.
 * Both lookup methods always return null. Any throwable from the reflective read is rethrown
 * unchanged.
 */
package com.intellij.ide.feedback;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.Nullable;

class LoginCredentials implements CredentialSource {
	final String userId;
	final String login;

	LoginCredentials(String userId, String login) {
		this.userId = userId;
		this.login = login;
	}

	@Override
	@Nullable
	public String getUserId() {
		try {
			return (String)ReflectionBridge.field(1297994856696182912L, 115936204363444L).get(this);
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	@Override
	@Nullable
	public String lookupLogin(long key) {
		return null;
	}

	@Override
	@Nullable
	public String lookupUserId(long key) {
		return null;
	}

	@Override
	@Nullable
	public String readField(int keyHigh, short keyMiddle, int keyLow) {
		try {
			// The key packs the three parts into one long. keyHigh takes the top 32 bits, the low
			// 16 bits of keyMiddle take bits 16–31 and the low 16 bits of keyLow take bits 0–15.
			// For example, 1, 2, 3 gives 0x0000000100020003.
			return (String)ReflectionBridge.field(1034803552379703700L, (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48).get(this);
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets checked exceptions pass untouched, and the unused
		// RuntimeException return type lets callers write throw rethrow(...).
		throw (T)thrown;
	}
}
