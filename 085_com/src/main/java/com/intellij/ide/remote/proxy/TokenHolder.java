/*
 * Keeps one string from the constructor and returns it only via getToken, which resolves a member
 * through MemberLookup.findField from a constant key and the caller's hash, rethrowing any failure
 * unchanged.
 */
package com.intellij.ide.remote.proxy;

import com.jetbrains.codeWithMe.model.MemberLookup;

public class TokenHolder {
    private final String token;

    public TokenHolder(String token) {
        this.token = token;
    }

    public String getToken(long codeHash) {
        try {
            return (String) MemberLookup.findField(2287805955108631232L, codeHash).get(this);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
