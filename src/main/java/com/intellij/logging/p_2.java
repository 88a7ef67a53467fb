/*
 * Empty interface with no members; Log types its factory field with it.
 */
package com.intellij.logging;

public interface p_2 {
}
