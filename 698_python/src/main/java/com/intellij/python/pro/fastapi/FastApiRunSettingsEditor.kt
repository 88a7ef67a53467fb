/*
 * Edits a FastAPI run configuration: a shared Python options form handles interpreter settings,
 * while a FieldBinder links FastApiRunOptions fields to the Swing components built in
 * createEditor. resetEditorFrom copies saved values into both, and applyEditorTo writes them back,
 * so only fields bound in createEditor take part in that round trip.
 */
package com.intellij.python.pro.fastapi

import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.python.pro.fieldBinding.FieldBinder
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.python.PythonProBundle
import com.jetbrains.python.run.AbstractPyCommonOptionsForm
import com.jetbrains.python.run.AbstractPythonRunConfiguration
import com.jetbrains.python.run.PyBrowseActionListener
import com.jetbrains.python.run.PyCommonOptionsFormFactory
import javax.swing.JComponent

internal class FastApiRunSettingsEditor(private val configuration: FastApiRunConfiguration) : SettingsEditor<FastApiRunConfiguration>() {
  /**
   * This is the form for the common Python settings, copied to and from the configuration through
   * AbstractPythonRunConfiguration.copyParams.
   */
  private val common: AbstractPyCommonOptionsForm = PyCommonOptionsFormFactory.getInstance().createForm(configuration.getCommonOptionsFormData())
  private val binder = FieldBinder<FastApiRunOptions>()

  override fun resetEditorFrom(settings: FastApiRunConfiguration) {
    AbstractPythonRunConfiguration.copyParams(settings, common)
    binder.copyFrom(settings.fastApiOptions)
  }

  override fun applyEditorTo(settings: FastApiRunConfiguration) {
    AbstractPythonRunConfiguration.copyParams(common, settings)
    binder.copyTo(settings.fastApiOptions)
  }

  override fun createEditor(): JComponent = panel {
    val filePathField = TextFieldWithBrowseButton()
    val browseButtonActionListener = PyBrowseActionListener(configuration)
    filePathField.addBrowseFolderListener(browseButtonActionListener)
    // The browse listener fills this field, and the binding ties it to FastApiRunOptions.file,
    // which the fastapi dev server uses as its argument.
    binder.bindText(FastApiRunOptions::file, filePathField)

    row(PythonProBundle.message("fastapi.run.options.file.path")) {
      cell(filePathField).align(AlignX.FILL)
    }
    row(PythonProBundle.message("fastapi.run.options.app.name")) {
      textField().align(AlignX.FILL).applyToComponent {
        // An empty app name shows the autodetect text instead of a value.
        getEmptyText().setText(PythonProBundle.message("fastapi.run.options.autodetect"))
        binder.bindText(FastApiRunOptions::appName, this)
      }
    }
    row(PythonProBundle.message("fastapi.run.options.asgi")) {
      panel {
        buttonsGroup() {
          row {
            // Each Asgi entry is mapped to its radio button so the binder can select and read the
            // enum, with the configuration's current server passed as the initial choice.
            Asgi.entries.associateWith {
              radioButton(it.uiName).component
            }.let {
              binder.bindEnum(FastApiRunOptions::asgi, it, configuration.fastApiOptions.asgi)
            }
          }
        }
      }
    }
    row(PythonProBundle.message("fastapi.run.options.additional.options")) {
      textField().align(AlignX.FILL).applyToComponent {
        // The field starts out with --reload as its text; the hint below it describes uvicorn
        // options.
        text = "--reload"
        binder.bindText( FastApiRunOptions::additionalOptions, this)
      }.comment(PythonProBundle.message("fastapi.run.options.uvicorn.hint"))
    }
    row {
      cell(common.mainPanel).align(AlignX.FILL)
    }

  }
}
