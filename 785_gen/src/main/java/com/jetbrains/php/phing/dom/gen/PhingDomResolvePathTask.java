/*
 * Models a task element that defines a property, extending PhingDomPropertyDefiningTask so its
 * property name is exposed through the inherited getPropertyName() getter. The name is read from
 * the propertyName attribute, and only dir is resolved as a path. path and file stay plain
 * strings, so no converter resolves them to file system items.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NamedEnum;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class PhingDomResolvePathTask extends PhingDomPropertyDefiningTask {

  /**
   * Overrides the inherited getter to bind it to the propertyName attribute and to make that
   * attribute required for this task.
   */
  @Override
  @Required
  @Attribute("propertyName")
  @NotNull
  public abstract GenericAttributeValue<String> getPropertyName();

  @Attribute("dir")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getDir();

  @Attribute("path")
  @NotNull
  public abstract GenericAttributeValue<String> getPath();

  /**
   * Required, yet kept as raw text rather than converted through PhingPathConverter, so only its
   * presence is checked here.
   */
  @Required
  @Attribute("file")
  @NotNull
  public abstract GenericAttributeValue<String> getFile();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  @Attribute("level")
  @NotNull
  public abstract GenericAttributeValue<Level> getLevel();

  /**
   * Matching uses each constant's getValue() text, so level="warning" becomes WARNING and an
   * unlisted word gives a null value from getLevel().
   */
  private enum Level implements NamedEnum {
    ERROR                                 ("error"),
    WARNING                               ("warning"),
    INFO                                  ("info"),
    VERBOSE                               ("verbose"),
    DEBUG                                 ("debug");
    private final String value;
    Level(@NonNls String value){
      this.value = value;
    }
    public String getValue() {
      return this.value;
    }
  }

}
