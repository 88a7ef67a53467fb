/*
 * Models a Phing selector element in the IntelliJ XML DOM that also acts as a
 * PhingDomSelectorContainer. It adds only optional attributes: error and description, a refid
 * resolved by PhingDomRefIdConverter to another PhingDomElement, and an allowtie flag.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingDomRefIdConverter;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnusedDeclaration")
public abstract class PhingDomDefaultSelector extends PhingDomElement  implements  PhingDomSelectorContainer {

  
  @Attribute ("error")
  @NotNull
  public abstract GenericAttributeValue<String> getError();

  
  @Attribute ("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  
  @Attribute ("refid")
  @Convert(value = PhingDomRefIdConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PhingDomElement> getRefid();

  
  /**
   * Converts to Boolean, so text that is not a Boolean value leaves getValue null.
   */
  @Attribute ("allowtie")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getAllowTie();

}
