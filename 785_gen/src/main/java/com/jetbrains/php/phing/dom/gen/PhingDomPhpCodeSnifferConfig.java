/*
 * Narrows the inherited parameter element for config child tags by redeclaring name and value with
 * @Required, so leaving out either one is reported.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomPhpCodeSnifferConfig extends PhingDomParameter {
  @Override
  @Required
  @Attribute("name")
  @NotNull
  public abstract GenericAttributeValue<String> getName();

  @Override
  @Required
  @Attribute("value")
  @NotNull
  public abstract GenericAttributeValue<String> getValue();
}
