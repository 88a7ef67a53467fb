/*
 * Holds one shared Dispatcher, created when the class initializes.
 */
package com.intellij.ide.reflect;

final class Defaults {
  static final Dispatcher DISPATCHER = new Dispatcher();
}
