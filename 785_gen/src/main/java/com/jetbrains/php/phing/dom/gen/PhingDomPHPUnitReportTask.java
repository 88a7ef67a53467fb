/*
 * Maps a report task element that takes a plain-string "infile", an enum "format", and two
 * directories, "styledir" and the required "todir", which the path converter resolves to file
 * system items. A Boolean attribute toggles the sorttable option.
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

public abstract class PhingDomPHPUnitReportTask extends PhingDomElement {
    /**
     * Kept as raw text with no path conversion, unlike the two directory attributes.
     */
    @Attribute("infile")
    @NotNull
    public abstract GenericAttributeValue<String> getInFile();

    @Attribute("format")
    @NotNull
    public abstract GenericAttributeValue<Format> getFormat();

    @Attribute("styledir")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getStyleDir();

    @Required
    @Attribute("todir")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getToDir();

    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();

    /**
     * Binding follows the annotation string "usesorttable", not the getter name, so renaming the
     * method leaves the XML name unchanged.
     */
    @Attribute("usesorttable")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getUseSortable();

    /**
     * Only "noframes" and "frames" convert to a Format; for example, format="frames" resolves to
     * FRAMES.
     */
    public enum Format implements NamedEnum {
        NOFRAMES("noframes"),
        FRAMES("frames");

        private final String value;

        Format(@NonNls String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
}
