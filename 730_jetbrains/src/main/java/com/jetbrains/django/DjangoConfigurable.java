/*
 * Edits a module's Django support from a settings page. A check box switches a Django facet on or
 * off, and a DjangoSettingsPanel edits that facet's configuration. The constructor builds the
 * form, and reset copies the module's current facet state into it. isModified compares the form
 * with the module, and apply writes it back by creating, updating or removing the facet. The check
 * box sets the enabled state of the whole settings panel through updateSettingsEnabled, both on
 * clicks and after each reset.
 */
package com.jetbrains.django;

import com.intellij.facet.FacetManager;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.django.facet.DjangoFacet;
import com.jetbrains.django.facet.DjangoFacetConfiguration;
import com.jetbrains.django.facet.DjangoFacetType;
import com.jetbrains.django.facet.DjangoSettingsPanel;
import com.jetbrains.python.templateLanguages.TemplateLanguageConfigurable;
import com.jetbrains.python.templateLanguages.TemplatesService;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class DjangoConfigurable implements Configurable {
  private final Module module;
  private JPanel rootPanel;
  private JCheckBox enableCheckBox;
  private JPanel djangoPanel;
  private DjangoSettingsPanel settingsPanel;

  /**
   * setupUi must run first, because it creates djangoPanel and enableCheckBox, which the following
   * lines use. The final updateSettingsEnabled call makes the panel match the check box's initial,
   * unselected state.
   */
  public DjangoConfigurable(@NotNull final Module module) {
    this.module = module;
    setupUi();
    settingsPanel = new DjangoSettingsPanel(module.getProject());
    djangoPanel.add(settingsPanel, BorderLayout.CENTER);
    enableCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateSettingsEnabled();
      }
    });
    updateSettingsEnabled();
  }

  /**
   * Enables or disables the settings panel together with its child components, following the check
   * box. When Django is off, the panel is greyed out rather than hidden.
   */
  private void updateSettingsEnabled() {
    if (enableCheckBox.isSelected()) {
      UIUtil.setEnabled(settingsPanel, true, true);
    } else {
      UIUtil.setEnabled(settingsPanel, false, true);
    }
  }

  @Nls
  public String getDisplayName() {
    return "Django";
  }

  public String getHelpTopic() {
    return "django_support";
  }

  public JComponent createComponent() {
    return rootPanel;
  }

  public boolean isModified() {
    // A mismatch between the check box and the presence of a facet counts as a change on its own.
    // So when the box is selected past this point, the facet is present, and the panel is compared
    // with that facet's configuration.
    if (enableCheckBox.isSelected() != DjangoFacet.isPresent(module)) return true;

    if (enableCheckBox.isSelected()) {
      return settingsPanel.isModified(DjangoFacet.getInstance(module).getConfiguration());
    }
    return false;
  }

  public void apply() throws ConfigurationException {
    // There are three outcomes. With the box on and no facet, a facet is created from a default
    // configuration that the panel has filled in. With the box on and a facet, the panel is
    // written into that facet's configuration. With the box off and a facet, the facet is removed.
    // With the box off and no facet, nothing happens.
    if (enableCheckBox.isSelected()) {
      DjangoFacet facet = DjangoFacet.getInstance(module);
      if (facet == null) {
        final DjangoFacetConfiguration configuration = DjangoFacetType.createDefaultConfiguration(module.getProject());
        settingsPanel.apply(configuration);
        DjangoFacetType.createDjangoFacet(module, configuration);
        TemplatesService service = TemplatesService.getInstance(module);
        // The template language changes from "None" to "Django" only when the facet is first
        // created, and any other language already chosen is kept. Template files are then reparsed
        // so that they are read under the current language.
        if (service.getTemplateLanguage().equals("None")) {
          service.setTemplateLanguage("Django");
        }
        TemplateLanguageConfigurable.reparseTemplateFiles(module.getProject());
      }
      else {
        settingsPanel.apply(facet.getConfiguration());
      }
    }
    else {
      if (DjangoFacet.isPresent(module)) {
        final ModifiableFacetModel model = FacetManager.getInstance(module).createModifiableModel();
        model.removeFacet(DjangoFacet.getInstance(module));
        // The removal is staged in the modifiable facet model and takes effect only on commit. The
        // platform requires that commit to run inside a write action.
        ApplicationManager.getApplication().runWriteAction(new Runnable() {
          public void run() {
            model.commit();
          }
        });
      }
    }
  }

  public void reset() {
    // The check box is re-enabled and then set from whether the module has a facet. When there is
    // no facet, the panel keeps its last values and is only disabled.
    enableCheckBox.setEnabled(true);
    final DjangoFacet facet = DjangoFacet.getInstance(module);
    if (facet != null) {
      enableCheckBox.setSelected(true);
      settingsPanel.setEnabled(true);
      settingsPanel.reset(facet.getConfiguration());
    }
    else {
      enableCheckBox.setSelected(false);
      settingsPanel.setEnabled(false);
    }
    // This applies the enabled state recursively to the panel's children, which the plain
    // settingsPanel.setEnabled calls above do not reach.
    updateSettingsEnabled();
  }

  public void disposeUIResources() {
  }

  // Builds the form: the enable check box on top, the settings container below it
  private void setupUi() {
    final JPanel root = new JPanel();
    rootPanel = root;
    root.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JPanel container = new JPanel();
    djangoPanel = container;
    container.setLayout(new BorderLayout(0, 0));
    root.add(container, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null, 2));
    final JCheckBox checkBox = new JCheckBox();
    enableCheckBox = checkBox;
    checkBox.setText("Enable Django Support");
    root.add(checkBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return rootPanel;
  }
}
