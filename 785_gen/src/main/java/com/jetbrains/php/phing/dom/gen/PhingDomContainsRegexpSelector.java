/*
 * Models a Phing containsregexp selector for the IntelliJ XML DOM. The expression attribute is
 * required and every other attribute is optional. casesensitive is kept as a raw string rather
 * than a Boolean, and refid is resolved by PhingDomRefIdConverter to another element of the build
 * file.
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
public abstract class PhingDomContainsRegexpSelector extends PhingDomElement {

  
  @Required
  @Attribute ("expression")
  @NotNull
  public abstract GenericAttributeValue<String> getExpression();

  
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

  
  /**
   * Through the converter, refid yields a PhingDomElement rather than text, so code reading it
   * gets the referenced element directly.
   */
  @Attribute ("refid")
  @Convert(value = PhingDomRefIdConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PhingDomElement> getRefid();

}
