/*
 * Models an analyzer child element whose two attributes are both required: type, limited to the
 * nested Type enum, and value, kept as free text.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NamedEnum;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class PhingDomPhpDependAnalyzerElement extends PhingDomElement {
  @Attribute("type")
  @Required
  @NotNull
  public abstract GenericAttributeValue<Type> getType();

  /**
   * Through NamedEnum the DOM matches attribute text against getValue(), so only "coderank-mode"
   * converts; any other text leaves getType().getValue() null.
   */
  public enum Type implements NamedEnum {
    CODERANK_MODE("coderank-mode");

    private final String myValue;

    Type(@NonNls String value) {
      myValue = value;
    }

    @Override
    public String getValue() {
      return myValue;
    }
  }


  @Attribute("value")
  @Required
  @NotNull
  public abstract GenericAttributeValue<String> getValue();
}
