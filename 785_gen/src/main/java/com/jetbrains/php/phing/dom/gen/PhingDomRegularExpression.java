/*
 * Maps a regular-expression element of a Phing build file onto typed attribute getters that the
 * IntelliJ DOM framework implements; pattern and replace carry @Required, so validation reports an
 * element that omits either.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingDomRefIdConverter;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomRegularExpression extends PhingDomElement {

  @Required
  @Attribute("pattern")
  @NotNull
  public abstract GenericAttributeValue<String> getPattern();

  @Required
  @Attribute("replace")
  @NotNull
  public abstract GenericAttributeValue<String> getReplace();

  @Attribute("modifiers")
  @NotNull
  public abstract GenericAttributeValue<String> getModifiers();

  /**
   * ignoreCase and multiline are booleans converted from the attribute text; any other text gives
   * a null value.
   */
  @Attribute("ignoreCase")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getIgnoreCase();

  @Attribute("multiline")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getMultiline();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  /**
   * refid is resolved by PhingDomRefIdConverter to another PhingDomElement, so this element can
   * point at one defined elsewhere instead of repeating it.
   */
  @Attribute("refid")
  @Convert(PhingDomRefIdConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PhingDomElement> getRefid();

}
