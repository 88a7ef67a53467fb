package com.intellij.j2ee;

/**
 * Interface for the container of j2ee elements.
 */
public interface J2eeContainer {
/**
 * Returns the name of container.
 */
  String getName();

  /**
   * The container's own description; children from getChildren need only a name.
   */
  String getDescription();
/**
 * returns element of j2ee container
 */
  J2eeNamed[] getChildren();
}
