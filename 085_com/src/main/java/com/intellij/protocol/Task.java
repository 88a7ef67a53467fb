/*
 * Callback given a message, request id and endpoint; it may throw any exception.
 */
package com.intellij.protocol;

public interface Task {
    void run(com.intellij.remoting.message.Message payload, long requestId, Endpoint peer) throws Exception;
}
