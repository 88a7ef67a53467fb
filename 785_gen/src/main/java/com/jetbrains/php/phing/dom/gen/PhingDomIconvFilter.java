package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;

import org.jetbrains.annotations.NotNull;

/**
 * The PhingDomIconvFilter class.
 */
public abstract class PhingDomIconvFilter extends PhingDomElement {
    /**
     * Returns the inputEncoding child.
     *
     * @return the inputEncoding.
     */


    @Attribute("inputencoding")
    @Required
    @NotNull
    public abstract GenericAttributeValue<String> getInputEncoding();


    /**
     * Returns the outputEncoding child.
     *
     * @return the outputEncoding.
     */


    @Attribute("outputencoding")
    @Required
    @NotNull
    public abstract GenericAttributeValue<String> getOutputEncoding();


}
