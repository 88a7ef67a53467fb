/*
 * Contract for sending, receiving and flushing peers by kind byte and id, awaiting an id, and
 * resolving endpoints.
 */
package com.intellij.protocol;

public interface Connector {
    void send(Peer peer, long id);

    Peer receive(byte kind, long id) throws AuthException, ConnectionException;

    void flush(byte kind, long id);

    void await(long id) throws InterruptedException;

    Endpoint resolve(byte kind, long id);
}
