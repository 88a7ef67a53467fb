/*
 * Reports a session's state through queries keyed by a long action, with status and details text
 * keyed by an int/short/int triple. The expiry date and the label may be null when absent.
 */
package com.intellij.remote.model;

import com.intellij.openapi.util.NlsContexts;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public interface SessionInfo {

    String getStatusText(int index, short id, int hash);

    boolean isExpired(long action);

    @Nullable
    Date getExpiry(long action);

    String getDetailsText(int index, short id, int hash);

    boolean isLocked(long action);

    boolean isPaused(long action);

    boolean isStale(long action);

    boolean isHidden(long action);

    boolean isDetached(long action);

    boolean isRetained(long action);

    @Nullable
    @NlsContexts.Label
    String getLabel(long action);

    int getCount(long action);

    Date getCreated(long action);
}
