package com.intellij.util.properties;

/**
 * Write side of ReadableProperties. Changes are observed through its listeners.
 */
public interface WritableProperties extends ReadableProperties {

  /**
     * Sets a property
   * @param value if is null removes the property
   */
  void setProperty(String name, String value);
}
