/*
 * Models a Phing available element as a property-defining task for the IntelliJ XML DOM, which
 * implements each getter by reading the named attribute. The file and filepath attributes resolve
 * through PhingPathConverter, followSymlinks converts to Boolean, and type is parsed into the
 * AvailableType enum.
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

@SuppressWarnings("UnusedDeclaration")
public abstract class PhingDomAvailableTask extends PhingDomPropertyDefiningTask {

  
  @Required
  @Override  @Attribute("property")
  @NotNull
  public abstract GenericAttributeValue<String> getPropertyName();

  
  @Attribute ("value")
  @NotNull
  public abstract GenericAttributeValue<String> getValue();

  
  @Attribute("file")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getFile();

  
  @Attribute ("resource")
  @NotNull
  public abstract GenericAttributeValue<String> getResource();

  
  @Attribute ("extension")
  @NotNull
  public abstract GenericAttributeValue<String> getExtension();

  
  @Attribute ("type")
  @NotNull
  public abstract GenericAttributeValue<AvailableType> getType();

  
  @Attribute ("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  
  @Attribute("filepath")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getFilePath();

  
  @Attribute ("followSymlinks")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getFollowSymlinks();

  /**
   * Constants for the type attribute. As a NamedEnum, each constant is matched against the XML by
   * its getValue string, so type="dir" converts to DIR, and text matching no constant leaves the
   * attribute's converted value null.
   */
  public enum AvailableType  implements NamedEnum {
    DIR ("dir"),
    FILE ("file"),
    ;
      private final String value;

      AvailableType(@NonNls final String value) {
        this.value = value;
      }

      public String getValue() {
        return value;
      }
    }
  

}
