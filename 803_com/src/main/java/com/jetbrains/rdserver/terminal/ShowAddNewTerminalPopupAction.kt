/*
 * Creates a terminal tab from a supplier, clears its titles only when a lazily linked host lookup
 * returns null, and then shares the tab in the current project's terminal tool window. The lookup
 * runs through a call site built by a bootstrap method handle found on first use. Both the handle
 * and the call site are cached in a two-cell atomic array, and any linkage failure is cached too.
 * The call order is siteHosts, then handle, then site, and each result is stored through keep.
 */
package com.jetbrains.rdserver.terminal

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.content.Content
import com.jetbrains.rd.ide.model.c
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.function.Supplier
import javax.swing.Icon
import org.jetbrains.plugins.terminal.TerminalView

/**
 * Opens a new terminal tab through [newTabRunnable] and shares it
 * in the terminal tool window of the current project.
 */
class ShowAddNewTerminalPopupAction(
  private val newTabRunnable: Supplier<Content>,
  superText: Supplier<String>,
  icon: Icon,
) : DumbAwareAction(superText, icon)
{
  /**
   * The hosts lookup runs before the tab exists, and its result alone decides whether the new
   * tab's titles are reset.
   */
  override fun actionPerformed(e: AnActionEvent) {
    val hosts = siteHosts(-4531698650951774568L, 133611975263272L)
    val newContent: Content = newTabRunnable.get()

    val view = TerminalView.getWidgetByContent(newContent)
    // The title is null when hosts is non-null or the content has no widget, so the reset block
    // below is skipped.
    val title = if (hosts == null) view?.terminalTitle else null
    // Reset the title of the new tab
    if (hosts == null) title?.change {
      userDefinedTitle = null
      applicationTitle = null
    }

    // Sharing happens only when the event carries a project.
    e.project?.let {
      BackendShareTerminalAction().actionPerformedInTerminalToolWindow(
        e, it, newContent
      )
    }
  }
}

// Lazily linked call sites, cached per cell together with a linkage failure if any
private class Linkage(val value: Any?, val error: LinkageError?) {
  /**
   * A cached failure is rethrown on every call, so a failed link fails the same way each time.
   */
  fun get(): Any? { error?.let { throw it }; return value }
}

/**
 * Only the first Linkage stored in a cell survives, and reading the cell back hands racing threads
 * the same winner.
 */
private fun keep(cell: Int, value: Any?, error: LinkageError?) =
Linkage(value, error).also { linkage -> cells.compareAndSet(cell, null, linkage) }.let { cells.get(cell) }
/**
 * The result must be a CallSite whose target type equals the requested type in arguments[2].
 * Errors pass through unchanged, and other throwables are wrapped in BootstrapMethodError.
 */
private fun site(bootstrap: MethodHandle, vararg arguments: Any?): Any = try {
  val made = bootstrap.invokeWithArguments(*arguments)
  if (made !is CallSite) throw ClassCastException()
  if (made.target.type() != arguments[2]) throw WrongMethodTypeException()
  made
} catch (error: Error) { throw error }
  catch (thrown: Throwable) { throw BootstrapMethodError(thrown) }
private fun constant(bootstrap: MethodHandle, vararg arguments: Any?): Any? = try {
  when (bootstrap.type().run { parameterCount() >= 2 && parameterType(0) == MethodHandles.Lookup::class.java }) {
    true -> MethodHandles.identity(arguments[2] as Class<*>).invoke(bootstrap.invokeWithArguments(*arguments))
    else -> throw BootstrapMethodError()
  }
} catch (error: Error) { throw error }
  catch (thrown: Throwable) { throw BootstrapMethodError(thrown) }
/**
 * A cause that is already a LinkageError is returned as is. Otherwise, for example,
 * NoSuchMethodException becomes NoSuchMethodError.
 */
private fun failure(thrown: ReflectiveOperationException): LinkageError {
  (thrown.cause as? LinkageError)?.let { return it }
  val error: LinkageError = when (thrown) {
    is IllegalAccessException -> IllegalAccessError(thrown.message)
    is NoSuchMethodException -> NoSuchMethodError(thrown.message)
    is NoSuchFieldException -> NoSuchFieldError(thrown.message)
    else -> IncompatibleClassChangeError(thrown.message)
  }
  error.initCause(thrown.cause ?: thrown)
  return error
}
/**
 * The target's exceptions propagate unwrapped.
 */
private fun pass(thrown: Throwable): Nothing {
  throw thrown
}
/**
 * Cell 0 holds the call site and cell 1 holds the bootstrap handle.
 */
private val cells = AtomicReferenceArray<Linkage?>(2)

@Suppress("UNCHECKED_CAST")
private fun siteHosts(p0: Long, p1: Long): Array<BackendTerminalHost>? {
  var linked = cells.get(0)
  if (linked == null) {
    linked = try {
      keep(0, site(handle(), MethodHandles.lookup(), "", type1()), null)
    } catch (error: LinkageError) {
      keep(0, null, error)
    }
  }
  try {
    // invokeExact requires exactly the (long, long) to array signature of type1.
    return (linked!!.get() as CallSite).target.invokeExact(p0, p1) as Array<BackendTerminalHost>?
  } catch (thrown: Throwable) {
    pass(thrown)
  }
}

private fun handle(): MethodHandle {
  var linked = cells.get(1)
  if (linked == null) {
    linked = try {
      // The static method must match the bootstrap signature given by type0.
      keep(1, MethodHandles.lookup().findStatic(c::class.java, "", type0()), null)
    } catch (error: ReflectiveOperationException) {
      keep(1, null, failure(error))
    } catch (error: LinkageError) {
      keep(1, null, error)
    }
  }
  return linked!!.get() as MethodHandle
}

private fun type0(): MethodType = MethodType.methodType(CallSite::class.java, *arrayOf(MethodHandles.Lookup::class.java, String::class.java, MethodType::class.java))

private fun type1(): MethodType = MethodType.methodType(Array<BackendTerminalHost>::class.java, *arrayOf(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType))
