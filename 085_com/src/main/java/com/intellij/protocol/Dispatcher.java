/*
 * Contract keyed by request id: submits tasks, handles messages by method byte, delivers peers,
 * reports whether a method and id are accepted, and cancels requests.
 */
package com.intellij.protocol;

public interface Dispatcher {
    void submit(Task action, long requestId) throws ConfigException, ClosedException;

    void handle(byte method, long requestId, com.intellij.remoting.message.Message payload) throws SessionException;

    void deliver(Peer peer, long requestId) throws Exception;

    boolean accepts(byte method, long requestId);

    void cancel(long requestId);
}
