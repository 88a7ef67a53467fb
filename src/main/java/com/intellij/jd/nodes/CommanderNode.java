package com.intellij.jd.nodes;

/**
 * A node that a commander list shows and that can be marked there.
 */
public interface CommanderNode {
}
