/*
 * Builds the suppression settings form. The form holds an intro label, a small gap, and then one
 * checkbox editor for each suppression flag. Each editor reads and writes one property of the
 * LaravelSuppression instance through a getter lambda and a setter lambda, so the form keeps no
 * state of its own.
 */
package com.selvotec.plugin.extension.suppression

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.ContainerGap
import com.lorlalin.plugin_pack.container.editors.OnlyLabelEditor

/**
 * The container is returned in every case. When LaravelSuppression.getInstance() returns null, the
 * ?.also block is skipped and the form is empty, with no intro and no checkboxes.
 */
internal fun createContainer() = createFormContainer().also { container ->
    LaravelSuppression.getInstance()?.also { suppression ->
        container.add(
            OnlyLabelEditor(LaravelBundle.get("ui.laravelIdeaSuppressionSettingsForm.intro")),
        )

        // Puts a gap of 5, in ContainerGap's units, between the intro text and the checkbox list.
        container.add(ContainerGap(5))

        // All seven editors go in one add call, so they appear in this order. Each getter reads
        // its flag live from the captured suppression object, and each setter assigns the edited
        // value straight back to that object.
        container.add(
            BooleanContainerEditor(
                LaravelBundle.get("ui.laravelIdeaSuppressionSettingsForm.dynamicMethodAsStatic"),
                { suppression.dynamicMethodAsStatic },
                { suppression.dynamicMethodAsStatic = it },
            ),
            BooleanContainerEditor(
                LaravelBundle.get("ui.laravelIdeaSuppressionSettingsForm.eloquentUndefinedMethodAndField"),
                { suppression.eloquentUndefinedMethodAndField },
                { suppression.eloquentUndefinedMethodAndField = it },
            ),
            BooleanContainerEditor(
                LaravelBundle.get("ui.laravelIdeaSuppressionSettingsForm.eloquentNewScopes"),
                { suppression.eloquentNewScopes },
                { suppression.eloquentNewScopes = it },
            ),
            BooleanContainerEditor(
                LaravelBundle.get("ui.laravelIdeaSuppressionSettingsForm.fullQualifiedNameInConfig"),
                { suppression.fullQualifiedNameInConfig },
                { suppression.fullQualifiedNameInConfig = it },
            ),
            BooleanContainerEditor(
                LaravelBundle.get("ui.laravelIdeaSuppressionSettingsForm.missingReturnTypeForControllers"),
                { suppression.missingReturnTypeForControllers },
                { suppression.missingReturnTypeForControllers = it },
            ),
            BooleanContainerEditor(
                LaravelBundle.get("ui.laravelIdeaSuppressionSettingsForm.formRequestMagicFields"),
                { suppression.formRequestMagicFields },
                { suppression.formRequestMagicFields = it },
            ),
            BooleanContainerEditor(
                LaravelBundle.get("ui.laravelIdeaSuppressionSettingsForm.realtimeFacades"),
                { suppression.realtimeFacades },
                { suppression.realtimeFacades = it },
            ),
        )
    }
}
