/*
 * Maps a role child element whose "extension" and "role" attributes are both required raw strings,
 * so validation flags the element if either is missing.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomPearPkgRole extends PhingDomElement {
    @Required
    @Attribute("extension")
    @NotNull
    public abstract GenericAttributeValue<String> getExtension();

    @Required
    @Attribute("role")
    @NotNull
    public abstract GenericAttributeValue<String> getRole();
}
