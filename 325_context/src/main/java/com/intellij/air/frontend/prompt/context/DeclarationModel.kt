/*
 * Pairs the class and symbol choose-by-name kinds each with a factory for its goto model and with
 * that kind's contributor list from ChooseByNameRegistry. create registers the new model under the
 * given parent disposable, so disposing the parent disposes the model.
 */
package com.intellij.air.frontend.prompt.context

import com.intellij.ide.util.gotoByName.ContributorsBasedGotoByModel
import com.intellij.ide.util.gotoByName.GotoClassModel2
import com.intellij.ide.util.gotoByName.GotoSymbolModel2
import com.intellij.navigation.ChooseByNameContributor
import com.intellij.navigation.ChooseByNameRegistry
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer

/**
 * Choose-by-name declaration kind.
 */
internal enum class DeclarationModel {
  CLASS {
    override fun create(project: Project, parentDisposable: Disposable): ContributorsBasedGotoByModel {
      // The class model takes only the project; its lifetime comes from the registration below.
      val model = GotoClassModel2(project)
      Disposer.register(parentDisposable, model)
      return model
    }

    override fun contributors(): List<ChooseByNameContributor> {
      return ChooseByNameRegistry.getInstance().classModelContributorList
    }
  },
  SYMBOL {
    override fun create(project: Project, parentDisposable: Disposable): ContributorsBasedGotoByModel {
      // The symbol model also gets the parent disposable in its constructor.
      val model = GotoSymbolModel2(project, parentDisposable)
      Disposer.register(parentDisposable, model)
      return model
    }

    override fun contributors(): List<ChooseByNameContributor> {
      return ChooseByNameRegistry.getInstance().symbolModelContributors
    }
  },
  ;

  abstract fun create(project: Project, parentDisposable: Disposable): ContributorsBasedGotoByModel
  abstract fun contributors(): List<ChooseByNameContributor>
}
