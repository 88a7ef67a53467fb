/*
 * Endpoint contract: an InetSocketAddress, a description and a reachability check, with equals and
 * hashCode redeclared.
 */
package com.intellij.protocol;

import java.net.InetSocketAddress;

public interface Endpoint {
    InetSocketAddress getAddress(long flags);

    String describe(byte flags, long timeout);

    boolean isReachable(long timeout);

    @Override
    boolean equals(Object other);

    @Override
    int hashCode();
}
