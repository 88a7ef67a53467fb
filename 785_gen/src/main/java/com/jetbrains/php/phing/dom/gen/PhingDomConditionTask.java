/*
 * Binds a Phing condition element as a property-defining task that also implements
 * PhingDomConditionBase. It re-declares the inherited property-name getter on the property
 * attribute with @Required and adds an optional value attribute.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnusedDeclaration")
public abstract class PhingDomConditionTask extends PhingDomPropertyDefiningTask  implements  PhingDomConditionBase  {

  
  @Required
  @Override  @Attribute("property")
  @NotNull
  public abstract GenericAttributeValue<String> getPropertyName();

  
  @Attribute ("value")
  @NotNull
  public abstract GenericAttributeValue<String> getValue();

}
