/*
 * Models a logger child element with two required attributes: type, which picks one of five report
 * kinds from the nested Type enum, and outfile, resolved as a path through PhingPathConverter.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NamedEnum;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class PhingDomPhpDependLoggerElement extends PhingDomElement {
  @Attribute("type")
  @Required
  @NotNull
  public abstract GenericAttributeValue<Type> getType();

  /**
   * The XML must hold the hyphenated strings returned by getValue(), such as "jdepend-xml", not
   * the constant names. Any other text gives a null getType().getValue().
   */
  public enum Type implements NamedEnum {
    JDEPEND_CHART("jdepend-chart"),
    JDEPEND_XML("jdepend-xml"),
    OVERVIEW_PYRAMID("overview-pyramid"),
    PHPUNIT_XML("phpunit-xml"),
    SUMMARY_XML("summary-xml");

    private final String myValue;

    Type(@NonNls String value) {
      myValue = value;
    }

    @Override
    public String getValue() {
      return myValue;
    }
  }


  @Attribute("outfile")
  @Required
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getOutfile();
}
