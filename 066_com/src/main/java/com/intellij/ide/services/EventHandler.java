/*
 * Callback that receives a long flag with a SessionInfo and may fail with HandlerException.
 */
package com.intellij.ide.services;

import com.intellij.ide.session2.HandlerException;
import com.intellij.remote.model.SessionInfo;

public interface EventHandler {

    void handleEvent(long flag, SessionInfo limit) throws HandlerException;
}
