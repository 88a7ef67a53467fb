/*
 * Models a filter element with one required prefix attribute, kept as plain text; DOM highlighting
 * reports the element when the attribute is left out.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomPrefixLines extends PhingDomElement {
  @Required
  @Attribute("prefix")
  @NotNull
  public abstract GenericAttributeValue<String> getPrefix();
}
