package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NotNull;

/**
 * The PhingDomLiquibaseDbDoc class.
 */
public abstract class PhingDomLiquibaseDbDocTask extends PhingDomLiquibaseBaseTask {
    /**
     * Returns the outputDir child.
     *
     * @return the outputDir.
     */


    @Attribute("outputDir")
    @Required
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getOutputDir();


}
