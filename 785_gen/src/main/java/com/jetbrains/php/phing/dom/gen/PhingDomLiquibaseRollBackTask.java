package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;

import org.jetbrains.annotations.NotNull;

/**
 * The PhingDomLiquibaseRollBack class.
 */
public abstract class PhingDomLiquibaseRollBackTask extends PhingDomLiquibaseBaseTask {
    /**
     * Returns the RollbackTag child.
     *
     * @return the RollbackTag.
     */


    @Attribute("rollbackTag")
    @Required
    @NotNull
    public abstract GenericAttributeValue<String> getRollbackTag();


}
