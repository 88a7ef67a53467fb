/*
 * Maps a formatter child element with a required enum "type", an optional Boolean "useFile", and a
 * required "outfile" that the path converter resolves to a file system item.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NamedEnum;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class PhingDomPHPCPDTFormatter extends PhingDomElement {
    @Required
    @Attribute("type")
    @NotNull
    public abstract GenericAttributeValue<Type> getType();

    @Attribute("useFile")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getUseFile();

    @Required
    @Attribute("outfile")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getOutFile();

    /**
     * The accepted "type" strings are exactly "default" and "pmd". getValue supplies the string
     * the framework matches against the attribute text, so type="pmd" resolves to PMD, and any
     * other text gives no value while the required check still sees the attribute.
     */
    public enum Type implements NamedEnum {
        DEFAULT("default"),
        PMD("pmd");

        private final String value;

        Type(@NonNls String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
}
