package com.intellij.j2ee;

/**
 * Things with name and description
 */
public
interface J2eeDescribedNamed extends J2eeNamed{
  /**
   * Free-form text returned alongside the name inherited from J2eeNamed.
   */
  String getDescription();
}
