/*
 * Describes a size selector element as typed attributes; only value is required, and every
 * attribute apart from refid, including value and units, is kept as a raw string, so no numeric or
 * unit check is applied by conversion here.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingDomRefIdConverter;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomSizeSelector extends PhingDomElement {

  @Required
  @Attribute("value")
  @NotNull
  public abstract GenericAttributeValue<String> getValue();

  @Attribute("units")
  @NotNull
  public abstract GenericAttributeValue<String> getUnits();

  @Attribute("when")
  @NotNull
  public abstract GenericAttributeValue<String> getWhen();

  @Attribute("parameters")
  @NotNull
  public abstract GenericAttributeValue<String> getParameters();

  @Attribute("error")
  @NotNull
  public abstract GenericAttributeValue<String> getError();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  /**
   * Resolves refid through PhingDomRefIdConverter to another PhingDomElement; an unresolved id
   * leaves getValue() null while getStringValue() still returns the text.
   */
  @Attribute("refid")
  @Convert(PhingDomRefIdConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PhingDomElement> getRefid();

}
