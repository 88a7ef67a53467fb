/*
 * Models a task element that defines a property. It extends PhingDomPropertyDefiningTask and binds
 * the inherited getPropertyName() to the returnProperty attribute. The other attributes, the param
 * children and level are read as typed values.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NamedEnum;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class PhingDomPhpEvalTask extends PhingDomPropertyDefiningTask {
  @Attribute("function")
  @NotNull
  public abstract GenericAttributeValue<String> getFunction();

  /**
   * Named getClassElement because Object.getClass() is final and cannot be redeclared as an
   * abstract getter.
   */
  @Attribute("class")
  @NotNull
  public abstract GenericAttributeValue<String> getClassElement();

  @Override
  @Attribute("returnProperty")
  @NotNull
  public abstract GenericAttributeValue<String> getPropertyName();

  @Attribute("expression")
  @NotNull
  public abstract GenericAttributeValue<String> getExpression();

  @SubTagList("param")
  @NotNull
  public abstract List<PhingDomParameter> getParams();

  /**
   * Creates a new param child, a PhingDomParameter, and returns it.
   */
  public abstract PhingDomParameter addParam();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  @Attribute("level")
  @NotNull
  public abstract GenericAttributeValue<Level> getLevel();

  /**
   * Accepted level texts are the lowercase strings given to each constant, such as "warning"; any
   * other text leaves getLevel().getValue() null.
   */
  public enum Level implements NamedEnum {
    ERROR("error"), WARNING("warning"), INFO("info"), VERBOSE("verbose"), DEBUG("debug");

    private final String myValue;

    Level(@NonNls String s) {
      this.myValue = s;
    }

    @Override
    public String getValue() {
      return myValue;
    }
  }
}
