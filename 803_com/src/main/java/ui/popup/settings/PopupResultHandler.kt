/*
 * Reacts to a change in a popup's dialog result by scheduling the matching callback from its
 * settings on the application's event queue, using the default modality state. CANCEL asks the
 * cancel callback whether to close, OK runs the OK handler, CLOSE runs the final runnable, and any
 * other result is ignored.
 */
package ui.popup.settings

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.jetbrains.ide.model.uiautomation.BeAbstractPopup
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.Maybe

internal class PopupResultHandler(
    private val popup: BeAbstractPopup,
    private val settings: BePopupSettings
) : (Maybe<DialogResult>, DialogResult) -> Unit {
    override fun invoke(prev: Maybe<DialogResult>, cur: DialogResult) {

        // Nothing to do once the popup has already been closed
        if (prev.asNullable == DialogResult.CLOSE)
            return


        when (cur) {
            DialogResult.CANCEL -> {
                ApplicationManager.getApplication().invokeLater(
                    {
                        val result = popup.result
                        // A cancel callback answering false keeps the popup open
                        val keepOpen = settings.cancelCallback?.compute() == false
                        // The result becomes CLOSE when there is no cancel callback or it answers
                        // true; NONE clears the cancel so the popup stays open.
                        result.set(if (!keepOpen) DialogResult.CLOSE else DialogResult.NONE)
                    },
                    ModalityState.defaultModalityState()
                )
                return
            }
            DialogResult.OK -> {
                ApplicationManager.getApplication().invokeLater(
                    {
                        settings.okHandler?.run()
                    },
                    ModalityState.defaultModalityState()
                )
                return
            }
            // Only CLOSE reaches the final runnable below, because CANCEL and OK return early.
            DialogResult.CLOSE -> Unit
            else -> return
        }

        ApplicationManager.getApplication().invokeLater(
            {
                settings.finalRunnable?.run()
            },
            ModalityState.defaultModalityState()
        )
    }
}
