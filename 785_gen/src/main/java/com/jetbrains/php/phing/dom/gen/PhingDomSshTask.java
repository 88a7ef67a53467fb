/*
 * Describes a task element with required host, username and command attributes that also defines a
 * property, extending PhingDomPropertyDefiningTask. The inherited getPropertyName() is rebound to
 * the property attribute, and the two key file attributes resolve through PhingPathConverter.
 * Nested sshconfig children are listed and created through the paired get and add methods.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomSshTask extends PhingDomPropertyDefiningTask {

  @Required
  @Attribute("host")
  @NotNull
  public abstract GenericAttributeValue<String> getHost();

  @Attribute("port")
  @NotNull
  public abstract GenericAttributeValue<Integer> getPort();

  @Required
  @Attribute("username")
  @NotNull
  public abstract GenericAttributeValue<String> getUsername();

  @Attribute("password")
  @NotNull
  public abstract GenericAttributeValue<String> getPassword();

  @Attribute("pubkeyfile")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getPubkeyfile();

  @Attribute("privkeyfile")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getPrivkeyfile();

  @Attribute("privkeyfilepassphrase")
  @NotNull
  public abstract GenericAttributeValue<String> getPrivkeyfilepassphrase();

  @Required
  @Attribute("command")
  @NotNull
  public abstract GenericAttributeValue<String> getCommand();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  /**
   * Overrides the inherited getter to read the attribute named property; unlike in
   * PhingDomResolvePathTask it is not required, so the attribute may be absent and getValue() then
   * returns null.
   */
  @Override
  @Attribute("property")
  @NotNull
  public abstract GenericAttributeValue<String> getPropertyName();

  @Attribute("display")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getDisplay();

  /**
   * pty is kept as a string rather than a Boolean, so any text is accepted without conversion.
   */
  @Attribute("pty")
  @NotNull
  public abstract GenericAttributeValue<String> getPty();

  /**
   * failonerror converts to Boolean; text that is not a boolean word leaves the value null.
   */
  @Attribute("failonerror")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getFailOnError();

  @SubTagList("sshconfig")
  @NotNull
  public abstract List<PhingDomSshConfig> getSshConfigs();
  public abstract PhingDomSshConfig addSshConfig();

}
