/*
 * Registers, unregisters, queries and updates string names.
 */
package com.intellij.editor;

public interface NameRegistry {
  void registerName(String name);

  void unregisterName(String name);

  void isRegistered(String name);
  void updateName(String name);
}
