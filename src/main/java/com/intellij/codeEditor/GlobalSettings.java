/*
 * Read-only access to two editor-wide flags: writeability and line markers.
 */
package com.intellij.codeEditor;

public interface GlobalSettings
{
  boolean isWriteable();
  boolean isLineMarkersEnabled();
}
