package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;

import org.jetbrains.annotations.NotNull;

/**
 * The PhingDomLiquibaseDiff class.
 */
public abstract class PhingDomLiquibaseDiffTask extends PhingDomLiquibaseBaseTask {
    /**
     * Returns the referenceUserName child.
     *
     * @return the referenceUserName.
     */


    @Attribute("referenceUsername")
    @Required
    @NotNull
    public abstract GenericAttributeValue<String> getReferenceUsername();


    /**
     * Returns the referencePassword child.
     *
     * @return the referencePassword.
     */


    @Attribute("referencePassword")
    @Required
    @NotNull
    public abstract GenericAttributeValue<String> getReferencePassword();


    /**
     * Returns the referenceUrl child.
     *
     * @return the referenceUrl.
     */


    @Attribute("referenceUrl")
    @Required
    @NotNull
    public abstract GenericAttributeValue<String> getReferenceUrl();


}
