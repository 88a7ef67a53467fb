/*
 * Supplies primary and backup Connectors, either of which may fail with ConfigException, and lists
 * peers for a mode.
 */
package com.intellij.protocol;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface Registry2 {
    Connector getPrimary(long timeout) throws ConfigException;

    Connector getBackup(long timeout) throws ConfigException;

    @NotNull
    List listPeers(long mode);
}
