/*
 * Models a Phing contains selector for the IntelliJ XML DOM. Its attributes match the
 * containsregexp selector, except that the required search attribute is text instead of
 * expression. casesensitive stays an unconverted string, and refid resolves through
 * PhingDomRefIdConverter to a PhingDomElement.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingDomRefIdConverter;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnusedDeclaration")
public abstract class PhingDomContainsSelector extends PhingDomElement {

  
  @Required
  @Attribute ("text")
  @NotNull
  public abstract GenericAttributeValue<String> getText();

  
  @Attribute ("casesensitive")
  @NotNull
  public abstract GenericAttributeValue<String> getCasesensitive();

  
  @Attribute ("parameters")
  @NotNull
  public abstract GenericAttributeValue<String> getParameters();

  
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

}
