package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;

import org.jetbrains.annotations.NotNull;

/**
 * The PhingDomLiquibaseTag class.
 */
public abstract class PhingDomLiquibaseTagTask extends PhingDomLiquibaseBaseTask {
    /**
     * Returns the Tag child.
     *
     * @return the Tag.
     */


    @Attribute("tag")
    @Required
    @NotNull
    public abstract GenericAttributeValue<String> getTag();


}
