/*
 * Models the attributes of a filename selector element in a Phing build file for the IntelliJ DOM
 * framework. The framework implements each abstract getter, binds it to the XML attribute named in
 * its annotation, and returns a value wrapper even when that attribute is absent.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingDomRefIdConverter;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomFilenameSelector extends PhingDomElement {
  /**
   * Marked required, so the DOM framework can flag a selector that leaves out name.
   */
  @Required
  @Attribute("name")
  @NotNull
  public abstract GenericAttributeValue<String> getName();

  @Attribute("casesensitive")
  @NotNull
  public abstract GenericAttributeValue<String> getCasesensitive();

  @Attribute("negate")
  @NotNull
  public abstract GenericAttributeValue<String> getNegate();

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
   * The converter turns the refid text into the PhingDomElement it points to. getValue returns
   * null when the text cannot be converted.
   */
  @Attribute("refid")
  @Convert(PhingDomRefIdConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PhingDomElement> getRefid();

}
