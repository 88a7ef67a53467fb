/*
 * Supplies completion variants and go-to-declaration targets for attribute values inside Blade
 * component tags. Both entry points find the enclosing XmlAttribute, read the project settings and
 * branch on the attribute name. Attributes starting with "wire:" are passed to the Livewire
 * extension, and "name" on a slot tag is resolved against the parameters of the enclosing
 * component tag. Completion also offers route names for href and for a form's action, plus quoted
 * literal types from the doc comment of a matching component parameter. Navigation returns the
 * first target it finds, while completion adds results from every branch that applies.
 */
package com.selvotec.plugin.blade.bladeX

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.xml.XmlAttribute
import com.intellij.psi.xml.XmlAttributeValue
import com.intellij.psi.xml.XmlTag
import com.intellij.psi.xml.XmlToken
import com.intellij.psi.xml.XmlTokenType
import com.intellij.util.ProcessingContext
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocType
import com.jetbrains.php.lang.psi.elements.PhpNamedElement
import com.jetbrains.php.lang.psi.elements.PhpPsiElement
import com.selvotec.plugin.blade.bladeX.lookups.BladeRouteNameLookup
import com.selvotec.plugin.blade.livewire.LivewireSettings
import com.selvotec.plugin.blade.livewire.LivewireXmlExtension
import com.selvotec.plugin.common.GotoHandler
import com.selvotec.plugin.common.lookups.SimpleLookup
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import icons.LaravelIcons

class BladeXAttributesValueCompletionProvider : CompletionProvider<CompletionParameters>(), GotoHandler {

    override fun getGotoDeclarationTargets(sourceElement: PsiElement, offset: Int): Array<PsiElement>? {
        // The caret element may be the value itself or a token inside it, so both are accepted.
        val value = sourceElement as? XmlAttributeValue
            ?: sourceElement.parent as? XmlAttributeValue ?: return null
        val attr = value.parent as? XmlAttribute ?: return null
        val settings = LaravelIdeaSettings.getInstance(value.project)
        val attrName = attr.name

        // Livewire targets come first, and if that lookup yields nothing the slot check below
        // still runs.
        if (attrName.startsWith("wire:")) {
            LivewireSettings.getInstance(value.project)?.let {
                LivewireXmlExtension.getAttributeValueGoToTargets(attrName, settings, it, value)?.let {
                    return it
                }
            }
        }
        if (attrName == "name") {
            // The value's parent is the attribute and its parent is the tag. For a slot tag with
            // value "footer" nested in a component tag "card", the element named "footer" among
            // card's raw parameters is returned.
            val tag = value.parent.parent as? XmlTag ?: return null
            if (tag.name == settings.bladeComponentSlotTag) {
                val componentTag = tag.parent as? XmlTag ?: return null
                settings.laravel7BladeComponents.getRawComponentParameters(componentTag.name)?.getElementByName(value.value)?.let { return arrayOf(it) }
            }
        }
        return null
    }

    override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
        // Only a caret inside an attribute value token is handled; that token's parent is the
        // XmlAttributeValue and its grandparent is the attribute.
        val token = parameters.position as? XmlToken ?: return
        if (token.tokenType != XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN) {
            return
        }
        val attr = token.parent?.parent as? XmlAttribute ?: return
        val attrName = attr.name

        val settings = LaravelIdeaSettings.getInstance(token.project)

        if (attrName.startsWith("wire:")) {
            // Livewire completion needs the service to be present and enabled, and nothing returns
            // here, so the later branches can still add results.
            attr.project.getService(LivewireSettings::class.java)?.takeIf { it.enabled() }?.let {
                LivewireXmlExtension.addAttributeValueCompletions(attrName, attr, settings, it, result)
            }
        }

        if (attrName == "name") {
            val tag = attr.parent ?: return
            if (tag.name == settings.bladeComponentSlotTag) {
                (tag.parent as? XmlTag)?.let { componentTag ->
                    settings.laravel7BladeComponents.getRawComponentParameters(componentTag.name)?.all()?.forEach { result.addElement(SimpleLookup(it, LaravelIcons.blade)) }
                }
            }
        }

        // href gets every route name on any tag, whereas action gets them only when the tag is
        // named form.
        if (attrName == "href") {
            settings.routes.getAllNames().forEach {
                result.addElement(BladeRouteNameLookup(it.name, settings))
            }
        }

        if (attrName == "action" && attr.parent?.name == "form") {
            settings.routes.getAllNames().forEach {
                result.addElement(BladeRouteNameLookup(it.name, settings))
            }
        }

        // This runs for every attribute, including those handled above, and uses the tag name as
        // the component name and the attribute name as the parameter name.
        settings.bladeComponentManager?.let { componentManager ->
            val componentName = attr.parent.name
            componentManager.getBladeComponentParameters(componentName)?.getElementByName(attrName)?.let { element ->
                // php doc check
                val phpDoc = (element as? PhpNamedElement)?.docComment ?: (element as? PhpPsiElement)?.prevPsiSibling as? PhpDocComment ?: return@let
                phpDoc.varTag?.let { phpDocParamTag ->
                    PsiTreeUtil.getChildrenOfTypeAsList(phpDocParamTag, PhpDocType::class.java)?.forEach { phpDocType ->
                        val clearedType = phpDocType.text.trim()
                        // Only types written as quoted literals become lookups, with quotes and
                        // spaces stripped from both ends, so a type "primary" is offered as
                        // primary.
                        if (clearedType.startsWith('\"') && clearedType.endsWith('\"')) {
                            result.addElement(SimpleLookup(phpDocType.text.trim('\"', '\'', ' '), LaravelIcons.blade))
                        }
                        else if (clearedType.startsWith("\'") && clearedType.endsWith("\'")) {
                            result.addElement(SimpleLookup(phpDocType.text.trim('\"', '\'', ' '), LaravelIcons.blade))
                        }
                    }
                }
            }
        }
    }
}
