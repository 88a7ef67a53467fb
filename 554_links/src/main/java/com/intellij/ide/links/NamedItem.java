/*
 * Closed supertype giving each permitted item kind a display name.
 */
package com.intellij.ide.links;

public sealed interface NamedItem permits ResourceItem, ActionItem, RunnableItem {

    String getName();
}
