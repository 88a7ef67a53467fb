/*
 * Holds three plain-text attributes, crypt, comp and mac, used for both the client and server
 * children of PhingDomSshConfig; none is required and no converter checks their values.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.jetbrains.php.phing.dom.PhingDomElement;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomSshSettings extends PhingDomElement {

  @Attribute("crypt")
  @NotNull
  public abstract GenericAttributeValue<String> getCrypt();

  @Attribute("comp")
  @NotNull
  public abstract GenericAttributeValue<String> getComp();

  @Attribute("mac")
  @NotNull
  public abstract GenericAttributeValue<String> getMac();

}
