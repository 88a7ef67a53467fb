package com.intellij.ide.commander;

/**
 * An item that a UsageTreeHolder reports to its CommanderListener when it is added or removed.
 */
public interface CommanderItem {
}
