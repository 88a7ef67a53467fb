package com.intellij.application;

/**
 * A ComponentSetup instance is responsible for actual component instantiation
 */
public interface ComponentSetup {
  /**
   * The key under which the registry stores this setup and the single instance it creates.
   */
  Class getComponentClass();
  /**
   * Returning null makes the registry log the failure and return null. Nothing is cached, so a
   * later request calls this again.
   */
  Object createComponent();
}
