/*
 * Builds a qp entry from a looked-up Runnable, registers that entry and the client on the new
 * instance, and offers static helpers around the focused dialog, action lookup and a project data
 * context. Nearly every call goes through invokeReflectively, using a Method returned by m.d and
 * an argument array built by m.a, with long keys obtained by XOR-ing a session or caller key with
 * a constant. Text comes from decodeString, which decodes entries of the strings table once and
 * caches them in strings2. Each method wraps its body in a catch that hands any Throwable to
 * sneakyThrow, so checked exceptions leave unchanged and unwrapped.
 */
package com.intellij.ide.q.q.q;

import com.intellij.ide.DataManager;
import com.intellij.ide.codewithme.qw;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.PlatformUtils;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import com.jetbrains.codeWithMe.model.m;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends R and implements ql; apart from the constructor, all of its own members are static
 * helpers that share only the string tables and the logger.
 */
class qh extends R implements ql {
   /**
    * Assigned at the very end of the static initializer, after both string arrays exist.
    */
   private static final Logger LOG;
   /**
    * Entries are decoded by the static initializer from its packed text and indexed by
    * decodeString; these entries are still in encoded form.
    */
   private static final String[] strings;
   /**
    * Has the same length as strings and holds each entry's decoded, interned text, or null until
    * decodeString first asks for that index.
    */
   private static final String[] strings2;

   /**
    * Both references are required; a null client or service stops construction through
    * throwFormattedError, which always throws and so never returns normally.
    */
   qh(@NotNull com.intellij.ide.q.Y client, @NotNull qw service, long sessionId) {
      // The superclass receives a static value read through readStaticField and cast to E, plus
      // its own key derived from sessionId.
      super((com.intellij.ide.codewithme.E) readStaticField(1878671733501695257L, sessionId), sessionId ^ 0x76319ed9afe8L);
      // Each step below uses its own key, made by XOR-ing sessionId with a distinct constant, so a
      // change to sessionId changes all four keys together.
      long actionLookupKey = sessionId ^ 0x573bd7fdfc5fL;
      long messageKey = sessionId ^ 0x5a4ac2410c89L;
      long registerKey = sessionId ^ 0x3c5912c0532aL;
      long painterKey = sessionId ^ 0x516616700646L;
      // Code 0 takes the default branches in throwFormattedError for both variable parts of the
      // message.
      if (client == null) {
         throwFormattedError(0);
      }

      if (service == null) {
         throwFormattedError(1);
      }

      try {
         // The lookup argument array pairs a decoded string with actionLookupKey; the call result
         // is cast to Runnable and may be null, in which case no child entry is created.
         Object[] openArgs = m.a(decodeString(1322627370 + 14395, -1322627370 - 6065, (int)sessionId), actionLookupKey);
         Runnable open = (Runnable)invokeReflectively(m.d(1980332844167228835L, sessionId), null, openArgs);
         t openEntry = null;
         if (open != null) {
            // The title is fetched only when a Runnable exists, through the same Method that later
            // supplies the name but with a different decoded string and an empty extra-argument
            // array.
            Object[] titleArgs = m.a(messageKey, decodeString(1322627370 + 14394, -1322627370 - -5811, (int)sessionId), new Object[0]);
            String title = (String)invokeReflectively(m.d(1869340489908175660L, sessionId), null, titleArgs);
            // The callback ignores its argument; it first makes one static reflective call and
            // only then runs the looked-up Runnable, so that call always takes place before
            // open.run().
            openEntry = new t(title, c -> {
               try {
                  // This key is a fixed constant, not derived from sessionId, so the preceding
                  // call gets the same argument in every session.
                  long closeKey = 83820556334436L;
                  Object[] closeArgs = m.a(closeKey ^ 0x1566a4456ba6L);
                  invokeReflectively(m.d(3932774956306108151L, closeKey), null, closeArgs);
                  open.run();
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            });
         }

         // The list holds exactly one element when the lookup produced a Runnable and is empty
         // otherwise, so qp never sees a null slot.
         t[] entries = openEntry != null ? new t[]{openEntry} : new t[0];
         Object[] nameArgs = m.a(messageKey, decodeString(1322627370 + 14397, 1322627370 + 3522, (int)sessionId), new Object[0]);
         String name = (String)invokeReflectively(m.d(1869340489908175660L, sessionId), null, nameArgs);
         // The second argument is always false here; the entries list is the zero- or one-element
         // array built above.
         qp actionEntry = new qp(name, false, entries);
         // The same instance method is called twice with the same registerKey: first with a static
         // value and the qp entry, then with another static value and the client; the order of
         // these two calls is kept as written.
         Object[] entryArgs = m.a(readStaticField(1944086574874520480L, sessionId), actionEntry, registerKey);
         invokeReflectively(m.d(1920000388396357345L, sessionId), this, entryArgs);
         Object[] clientArgs = m.a(readStaticField(1940015489616765857L, sessionId), client, registerKey);
         invokeReflectively(m.d(1920000388396357345L, sessionId), this, clientArgs);
         // clientSlot is read from the same static value used for the client registration just
         // above, so the final call sees that identical value.
         Object titleSlot = readStaticField(1876883665337471847L, sessionId);
         Object clientSlot = readStaticField(1940015489616765857L, sessionId);
         // Only the service is passed to this static call, and it runs before the final call that
         // receives a function built on that service.
         Object[] serviceArgs = m.a(service);
         invokeReflectively(m.d(1879465608123940467L, sessionId), null, serviceArgs);
         // The function hands each Y it receives to service.q and returns the resulting String; it
         // captures the constructor argument, not a copy.
         Object[] painterArgs = m.a(titleSlot, painterKey, clientSlot, (Function<com.intellij.ide.q.Y, String>)c -> service.q(c));
         invokeReflectively(m.d(1875208564036719689L, sessionId), this, painterArgs);
      } catch (Throwable thrown) {
         // Exceptions from any step, including the Runnable lookup, reach the caller as the
         // original Throwable and are not wrapped.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returns null when no flags are present and the dialog found from focus is not a b; otherwise
    * the result comes from a reflective call on that dialog. The key is XOR-ed with a constant and
    * then split into three numbers, which become the call's arguments.
    */
   @Nullable
   private static Boolean checkFocusedDialogInstance(long key) {
      try {
         long dialogKey = key ^ 0x7ea44bfc97ddL;
         // For dialogKey 0x00000001ABCDEF01 the split gives high 0x1 from bits 32 to 63, middle
         // 0xAB from bits 24 to 31, and low 0xCDEF01 from bits 0 to 23; middle is later cast to
         // byte, so 0xAB is passed as -85.
         int high = (int)(dialogKey >>> 32);
         int middle = (int)(dialogKey << 32 >>> 56);
         int low = (int)(dialogKey << 40 >>> 40);
         // The array from V.q() acts only as a gate: the helpers test it against null and never
         // read its elements.
         com.intellij.ide.q.A[] flags = V.q();
         DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
         if (flags == null && !(wrapper instanceof com.intellij.ide.q.q.b)) {
            return null;
         }

         com.intellij.ide.q.q.b dialog = (com.intellij.ide.q.q.b)wrapper;
         Object[] args = m.a(high, (byte)middle, low);
         // The reflective result is unboxed to boolean and then boxed again on return, so this
         // path always yields TRUE or FALSE, never null.
         boolean result = (Boolean)invokeReflectively(m.d(-6792323075067057691L, key), dialog, args);
         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Asks a reflective check first and closes the dialog found from focus with exit code 0, which
    * DialogWrapper treats as OK; nothing happens when the check answers FALSE.
    */
   private static void closeFocusedDialog(long key) {
      try {
         long checkKey = key ^ 0x6730d24efc90L;
         com.intellij.ide.q.A[] flags = V.q();
         Object[] args = m.a(checkKey);
         // Only an explicit FALSE stops the method; a null or TRUE answer falls through to the
         // close step.
         Boolean dialogState = (Boolean)invokeReflectively(m.d(6714125087452003288L, key), null, args);
         if (Boolean.FALSE.equals(dialogState)) {
            return;
         }

         DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
         // The early return needs both no flags and no focused dialog; with flags present the
         // close is attempted whatever the lookup returned.
         if (flags == null && wrapper == null) {
            return;
         }

         // Passing true as the second argument closes the dialog as an OK close, not a cancel.
         wrapper.close(0, true);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Looks up a Runnable for the given id with a reflective static call. An Exception from that
    * call is logged and turns into a null result, while other Throwables such as Errors still
    * propagate.
    */
   @Nullable
   private static Runnable resolveRunnable(@NotNull String id, long key) {
      try {
         long lookupKey = key ^ 0x116ec64456f9L;
         com.intellij.ide.q.A[] flags = V.q();
         // A null id is reported with code 2 only when no flags are present; the lookup below
         // still runs afterwards.
         if (flags == null && id == null) {
            Object[] reportArgs = m.a(2);
            invokeReflectively(m.d(-1790956492009537844L, key), null, reportArgs);
         }

         try {
            // The id is passed together with a key derived from the caller's key, not the caller's
            // key itself.
            Object[] args = m.a(id, lookupKey);
            return (Runnable)invokeReflectively(m.d(-1790861846143162716L, key), null, args);
         } catch (Exception e) {
            ((Logger)readStaticField(-1785043346662799372L, key)).error(e);
            // The logger is read through readStaticField, not from the LOG field, and null means
            // no Runnable could be produced.
            return null;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Wraps the action registered under actionId into a Runnable that performs it later. Null means
    * any of several gates failed: no application, a client-side platform, a FALSE reflective
    * check, no action, no data context, or a disabled or hidden presentation. Most gates apply
    * only when the key is positive.
    */
   @Nullable
   private static Runnable createActionRunnable(@NotNull String actionId, long key) {
      try {
         // Two keys come from the caller's key: one for the reflective client check and one for
         // the data-context call.
         long clientCheckKey = key ^ 0x74b028e41061L;
         long contextKey = key ^ 0x4be05d9cabc6L;
         com.intellij.ide.q.A[] flags = V.q();
         // Code 3 is reported for a null actionId, and the method then continues into the action
         // lookup.
         if (actionId == null) {
            Object[] reportArgs = m.a(3);
            invokeReflectively(m.d(-5630572786615113675L, key), null, reportArgs);
         }

         // Without an application instance no ActionManager is available, so a positive key ends
         // here with null.
         if (key > 0L && ApplicationManager.getApplication() == null) {
            return null;
         }

         // On the client platform skip starts out true; with a non-positive key or with flags
         // present, that value alone decides the next check.
         boolean skip = PlatformUtils.isJetBrainsClient();
         if (key > 0L && flags == null) {
            if (skip) {
               return null;
            }

            // Reached only off the client platform, so skip is replaced by the reflective answer,
            // and only an explicit FALSE sets it.
            Object[] checkArgs = m.a(clientCheckKey);
            Boolean state = (Boolean)invokeReflectively(m.d(-5630538910565689559L, key), null, checkArgs);
            skip = Boolean.FALSE.equals(state);
         }

         if (skip) {
            return null;
         }

         // The lookup is by the registered action id; an unknown id yields null, and a positive
         // key then returns null right away.
         AnAction action = ActionManager.getInstance().getAction(actionId);
         Object contextSource = action;
         // With a positive key the data context comes from a separate reflective static call
         // instead of from the action.
         if (key > 0L) {
            if (action == null) {
               return null;
            }

            Object[] contextArgs = m.a(contextKey);
            contextSource = invokeReflectively(m.d(-5630347966050983735L, key), null, contextArgs);
         }

         // A null context, for example when the reflective call found none, ends with null before
         // any event is created.
         DataContext dataContext = (DataContext)contextSource;
         if (dataContext == null) {
            return null;
         }

         // The event is created once and captured by the returned Runnable, so every run reuses
         // the same event, context and presentation.
         AnActionEvent e = AnActionEvent.createEvent(action, dataContext, null, decodeString(1600888980 + (char) -23764, -1600888980 - 25245, (int)key), ActionUiKind.NONE, null);
         // The presentation is refreshed only with a positive key and no flags, so that the
         // enabled check below sees its current state.
         if (key > 0L && flags == null) {
            ActionUtil.updateAction(action, e);
         }

         // The enabled-and-visible test applies unless the key is positive and flags are present;
         // in that one case a disabled action is still returned.
         if ((key <= 0L || flags == null) && !e.getPresentation().isEnabledAndVisible()) {
            return null;
         }

         // The action is performed only when the Runnable is run, not when this method returns.
         return () -> ActionUtil.performAction(action, e);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Finds a project and wraps it in a project-only data context. It prefers the project of the
    * most recently focused window and falls back to the first open project when the key is
    * positive and no flags are present; null means no usable project was found.
    */
   @Nullable
   private static DataContext getProjectDataContext(long key) {
      try {
         com.intellij.ide.q.A[] flags = V.q();
         // The most recently focused window may be null, for example when no IDE frame has focus.
         Window rootWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
         Object projectSource = rootWindow;
         // The window's DataManager context is queried for the PROJECT key, which may yield null
         // when that window has no project.
         if (flags == null && rootWindow != null) {
            projectSource = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(rootWindow));
         }

         Project project = (Project)projectSource;
         // With no open projects the method gives up with null; otherwise the first entry of
         // getOpenProjects is used, so with several open projects the choice depends on that
         // order.
         if (key > 0L && flags == null && project == null) {
            Project[] projects = ProjectManager.getInstance().getOpenProjects();
            if (projects.length == 0) {
               return null;
            }

            project = projects[0];
         }

         // A disposed project cannot supply a context, so null is returned instead of a context
         // around a dead project.
         if (flags == null && project.isDisposed()) {
            return null;
         }

         // The context returned here carries only the project, not the window's full data.
         return SimpleDataContext.getProjectContext(project);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Always throws: it builds a three-part message from decoded strings and throws
    * IllegalArgumentException. Code 1 selects one first part; codes 2 and 3 share another first
    * part but have their own third parts; any other code uses the default for both.
    */
   private static void throwFormattedError(int code) {
      try {
         long key = 78702254212248L;
         com.intellij.ide.q.A[] flags = V.q();
         // All decoded strings here use a fixed key, so the message text does not depend on any
         // session.
         String format = decodeString(-1273476120 - 5756, 1273476120 + 5283, (int)key);
         Object[] args = new Object[3];
         // The first and third parts are filled only when no flags are present; otherwise they
         // stay null and String.format prints them as "null".
         if (flags == null) {
            switch(code) {
            case 1:
               args[0] = decodeString(-1273476120 - 5754, 1273476120 + 10497, (int)key);
               break;
            case 2:
            case 3:
               args[0] = decodeString(-1273476120 - 5753, 1273476120 - 856, (int)key);
               break;
            default:
               args[0] = decodeString(-1273476120 - 5755, 1273476120 + 3828, (int)key);
            }
         }

         // The middle part is the same for every code.
         args[1] = decodeString(-1273476120 - 5768, 1273476120 - 7865, (int)key);
         if (flags == null) {
            switch(code) {
            case 2:
               args[2] = decodeString(-1273476120 - 5766, -1273476120 - 4214, (int)key);
               break;
            case 3:
               args[2] = decodeString(-1273476120 - 5765, 1273476120 - 10156, (int)key);
               break;
            default:
               args[2] = decodeString(-1273476120 - 5767, -1273476120 - -7103, (int)key);
            }
         }

         // This throw is caught just below and passed through sneakyThrow unchanged, so the caller
         // receives this IllegalArgumentException itself.
         throw new IllegalArgumentException(String.format(format, args));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Invokes a reflectively resolved method and rethrows the exception the target itself threw.
   private static Object invokeReflectively(Method method, Object target, Object[] args) throws Throwable {
      try {
         return method.invoke(target, args);
      } catch (InvocationTargetException e) {
         // Reflection errors other than InvocationTargetException, such as IllegalAccessException,
         // propagate as they are.
         throw e.getTargetException();
      }
   }

   /**
    * Reads a static value: the object returned by m.c is queried with get(null), and a static
    * field ignores the instance argument.
    */
   private static Object readStaticField(long fieldId, long key) {
      try {
         return m.c(fieldId, key).get(null);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Lets callers write throw sneakyThrow(t) so the compiler sees the path end, while t itself,
    * checked or not, is what actually leaves; the null return is never reached.
    */
   private static RuntimeException sneakyThrow(Throwable t) {
      // Type inference with RuntimeException hides the checked type at compile time; at run time
      // the cast is erased and t is thrown as it is.
      qh.<RuntimeException>sneakyThrow0(t);
      return null;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> void sneakyThrow0(Throwable t) throws T {
      throw (T)t;
   }

   /**
    * Returns the decoded text of one strings entry, computing it on first use and caching it in
    * strings2. The index is XOR-ed with key and a constant and masked to 16 bits, so callers must
    * pass values that land inside the twelve-entry arrays.
    */
   private static String decodeString(int index, int seed, int key) {
      // The mask keeps only the low 16 bits, giving a value from 0 to 65535; anything from 12
      // upward would be out of bounds for both arrays.
      int bitStringId = (index ^ key ^ -3600) & '\uffff';
      // Once decoded, later calls return the cached interned String; two threads racing here would
      // both store equal text.
      if (strings2[bitStringId] == null) {
         char[] decoded = strings[bitStringId].toCharArray();
         int firstKey;
         // The low byte of the entry's first encoded character selects the start value from this
         // table; values above 254 fall into the default.
         switch(decoded[0] & 255) {
         case 0:
            firstKey = 47;
            break;
         case 1:
            firstKey = 193;
            break;
         case 2:
            firstKey = 116;
            break;
         case 3:
            firstKey = 49;
            break;
         case 4:
            firstKey = 92;
            break;
         case 5:
            firstKey = 103;
            break;
         case 6:
            firstKey = 50;
            break;
         case 7:
            firstKey = 61;
            break;
         case 8:
            firstKey = 109;
            break;
         case 9:
            firstKey = 27;
            break;
         case 10:
            firstKey = 125;
            break;
         case 11:
            firstKey = 234;
            break;
         case 12:
            firstKey = 239;
            break;
         case 13:
            firstKey = 36;
            break;
         case 14:
            firstKey = 16;
            break;
         case 15:
            firstKey = 202;
            break;
         case 16:
            firstKey = 0;
            break;
         case 17:
            firstKey = 2;
            break;
         case 18:
            firstKey = 33;
            break;
         case 19:
            firstKey = 254;
            break;
         case 20:
            firstKey = 141;
            break;
         case 21:
            firstKey = 64;
            break;
         case 22:
            firstKey = 183;
            break;
         case 23:
            firstKey = 104;
            break;
         case 24:
            firstKey = 195;
            break;
         case 25:
            firstKey = 135;
            break;
         case 26:
            firstKey = 106;
            break;
         case 27:
            firstKey = 152;
            break;
         case 28:
            firstKey = 187;
            break;
         case 29:
            firstKey = 142;
            break;
         case 30:
            firstKey = 18;
            break;
         case 31:
            firstKey = 189;
            break;
         case 32:
            firstKey = 225;
            break;
         case 33:
            firstKey = 144;
            break;
         case 34:
            firstKey = 100;
            break;
         case 35:
            firstKey = 1;
            break;
         case 36:
            firstKey = 185;
            break;
         case 37:
            firstKey = 117;
            break;
         case 38:
            firstKey = 155;
            break;
         case 39:
            firstKey = 198;
            break;
         case 40:
            firstKey = 172;
            break;
         case 41:
            firstKey = 240;
            break;
         case 42:
            firstKey = 215;
            break;
         case 43:
            firstKey = 25;
            break;
         case 44:
            firstKey = 158;
            break;
         case 45:
            firstKey = 207;
            break;
         case 46:
            firstKey = 19;
            break;
         case 47:
            firstKey = 7;
            break;
         case 48:
            firstKey = 108;
            break;
         case 49:
            firstKey = 204;
            break;
         case 50:
            firstKey = 46;
            break;
         case 51:
            firstKey = 5;
            break;
         case 52:
            firstKey = 162;
            break;
         case 53:
            firstKey = 44;
            break;
         case 54:
            firstKey = 209;
            break;
         case 55:
            firstKey = 30;
            break;
         case 56:
            firstKey = 171;
            break;
         case 57:
            firstKey = 114;
            break;
         case 58:
            firstKey = 130;
            break;
         case 59:
            firstKey = 157;
            break;
         case 60:
            firstKey = 170;
            break;
         case 61:
            firstKey = 231;
            break;
         case 62:
            firstKey = 110;
            break;
         case 63:
            firstKey = 120;
            break;
         case 64:
            firstKey = 138;
            break;
         case 65:
            firstKey = 99;
            break;
         case 66:
            firstKey = 235;
            break;
         case 67:
            firstKey = 15;
            break;
         case 68:
            firstKey = 210;
            break;
         case 69:
            firstKey = 197;
            break;
         case 70:
            firstKey = 169;
            break;
         case 71:
            firstKey = 156;
            break;
         case 72:
            firstKey = 237;
            break;
         case 73:
            firstKey = 111;
            break;
         case 74:
            firstKey = 253;
            break;
         case 75:
            firstKey = 136;
            break;
         case 76:
            firstKey = 20;
            break;
         case 77:
            firstKey = 249;
            break;
         case 78:
            firstKey = 242;
            break;
         case 79:
            firstKey = 42;
            break;
         case 80:
            firstKey = 245;
            break;
         case 81:
            firstKey = 129;
            break;
         case 82:
            firstKey = 232;
            break;
         case 83:
            firstKey = 255;
            break;
         case 84:
            firstKey = 127;
            break;
         case 85:
            firstKey = 211;
            break;
         case 86:
            firstKey = 105;
            break;
         case 87:
            firstKey = 66;
            break;
         case 88:
            firstKey = 12;
            break;
         case 89:
            firstKey = 9;
            break;
         case 90:
            firstKey = 247;
            break;
         case 91:
            firstKey = 53;
            break;
         case 92:
            firstKey = 134;
            break;
         case 93:
            firstKey = 214;
            break;
         case 94:
            firstKey = 101;
            break;
         case 95:
            firstKey = 227;
            break;
         case 96:
            firstKey = 126;
            break;
         case 97:
            firstKey = 145;
            break;
         case 98:
            firstKey = 90;
            break;
         case 99:
            firstKey = 14;
            break;
         case 100:
            firstKey = 91;
            break;
         case 101:
            firstKey = 165;
            break;
         case 102:
            firstKey = 17;
            break;
         case 103:
            firstKey = 131;
            break;
         case 104:
            firstKey = 28;
            break;
         case 105:
            firstKey = 69;
            break;
         case 106:
            firstKey = 132;
            break;
         case 107:
            firstKey = 119;
            break;
         case 108:
            firstKey = 128;
            break;
         case 109:
            firstKey = 97;
            break;
         case 110:
            firstKey = 73;
            break;
         case 111:
            firstKey = 48;
            break;
         case 112:
            firstKey = 243;
            break;
         case 113:
            firstKey = 4;
            break;
         case 114:
            firstKey = 238;
            break;
         case 115:
            firstKey = 70;
            break;
         case 116:
            firstKey = 115;
            break;
         case 117:
            firstKey = 29;
            break;
         case 118:
            firstKey = 57;
            break;
         case 119:
            firstKey = 164;
            break;
         case 120:
            firstKey = 22;
            break;
         case 121:
            firstKey = 13;
            break;
         case 122:
            firstKey = 81;
            break;
         case 123:
            firstKey = 196;
            break;
         case 124:
            firstKey = 75;
            break;
         case 125:
            firstKey = 139;
            break;
         case 126:
            firstKey = 107;
            break;
         case 127:
            firstKey = 191;
            break;
         case 128:
            firstKey = 229;
            break;
         case 129:
            firstKey = 250;
            break;
         case 130:
            firstKey = 77;
            break;
         case 131:
            firstKey = 159;
            break;
         case 132:
            firstKey = 83;
            break;
         case 133:
            firstKey = 178;
            break;
         case 134:
            firstKey = 76;
            break;
         case 135:
            firstKey = 151;
            break;
         case 136:
            firstKey = 6;
            break;
         case 137:
            firstKey = 74;
            break;
         case 138:
            firstKey = 218;
            break;
         case 139:
            firstKey = 150;
            break;
         case 140:
            firstKey = 23;
            break;
         case 141:
            firstKey = 192;
            break;
         case 142:
            firstKey = 67;
            break;
         case 143:
            firstKey = 86;
            break;
         case 144:
            firstKey = 201;
            break;
         case 145:
            firstKey = 133;
            break;
         case 146:
            firstKey = 176;
            break;
         case 147:
            firstKey = 251;
            break;
         case 148:
            firstKey = 137;
            break;
         case 149:
            firstKey = 200;
            break;
         case 150:
            firstKey = 79;
            break;
         case 151:
            firstKey = 82;
            break;
         case 152:
            firstKey = 118;
            break;
         case 153:
            firstKey = 147;
            break;
         case 154:
            firstKey = 241;
            break;
         case 155:
            firstKey = 173;
            break;
         case 156:
            firstKey = 8;
            break;
         case 157:
            firstKey = 236;
            break;
         case 158:
            firstKey = 175;
            break;
         case 159:
            firstKey = 203;
            break;
         case 160:
            firstKey = 177;
            break;
         case 161:
            firstKey = 89;
            break;
         case 162:
            firstKey = 233;
            break;
         case 163:
            firstKey = 41;
            break;
         case 164:
            firstKey = 31;
            break;
         case 165:
            firstKey = 161;
            break;
         case 166:
            firstKey = 182;
            break;
         case 167:
            firstKey = 223;
            break;
         case 168:
            firstKey = 35;
            break;
         case 169:
            firstKey = 55;
            break;
         case 170:
            firstKey = 199;
            break;
         case 171:
            firstKey = 78;
            break;
         case 172:
            firstKey = 208;
            break;
         case 173:
            firstKey = 124;
            break;
         case 174:
            firstKey = 11;
            break;
         case 175:
            firstKey = 212;
            break;
         case 176:
            firstKey = 96;
            break;
         case 177:
            firstKey = 68;
            break;
         case 178:
            firstKey = 184;
            break;
         case 179:
            firstKey = 213;
            break;
         case 180:
            firstKey = 10;
            break;
         case 181:
            firstKey = 188;
            break;
         case 182:
            firstKey = 140;
            break;
         case 183:
            firstKey = 224;
            break;
         case 184:
            firstKey = 181;
            break;
         case 185:
            firstKey = 32;
            break;
         case 186:
            firstKey = 51;
            break;
         case 187:
            firstKey = 160;
            break;
         case 188:
            firstKey = 252;
            break;
         case 189:
            firstKey = 3;
            break;
         case 190:
            firstKey = 93;
            break;
         case 191:
            firstKey = 149;
            break;
         case 192:
            firstKey = 206;
            break;
         case 193:
            firstKey = 45;
            break;
         case 194:
            firstKey = 34;
            break;
         case 195:
            firstKey = 190;
            break;
         case 196:
            firstKey = 58;
            break;
         case 197:
            firstKey = 230;
            break;
         case 198:
            firstKey = 216;
            break;
         case 199:
            firstKey = 60;
            break;
         case 200:
            firstKey = 221;
            break;
         case 201:
            firstKey = 222;
            break;
         case 202:
            firstKey = 146;
            break;
         case 203:
            firstKey = 21;
            break;
         case 204:
            firstKey = 180;
            break;
         case 205:
            firstKey = 71;
            break;
         case 206:
            firstKey = 39;
            break;
         case 207:
            firstKey = 62;
            break;
         case 208:
            firstKey = 52;
            break;
         case 209:
            firstKey = 205;
            break;
         case 210:
            firstKey = 43;
            break;
         case 211:
            firstKey = 84;
            break;
         case 212:
            firstKey = 102;
            break;
         case 213:
            firstKey = 148;
            break;
         case 214:
            firstKey = 121;
            break;
         case 215:
            firstKey = 179;
            break;
         case 216:
            firstKey = 244;
            break;
         case 217:
            firstKey = 24;
            break;
         case 218:
            firstKey = 228;
            break;
         case 219:
            firstKey = 85;
            break;
         case 220:
            firstKey = 246;
            break;
         case 221:
            firstKey = 174;
            break;
         case 222:
            firstKey = 26;
            break;
         case 223:
            firstKey = 59;
            break;
         case 224:
            firstKey = 80;
            break;
         case 225:
            firstKey = 113;
            break;
         case 226:
            firstKey = 186;
            break;
         case 227:
            firstKey = 226;
            break;
         case 228:
            firstKey = 98;
            break;
         case 229:
            firstKey = 166;
            break;
         case 230:
            firstKey = 154;
            break;
         case 231:
            firstKey = 153;
            break;
         case 232:
            firstKey = 122;
            break;
         case 233:
            firstKey = 95;
            break;
         case 234:
            firstKey = 167;
            break;
         case 235:
            firstKey = 63;
            break;
         case 236:
            firstKey = 143;
            break;
         case 237:
            firstKey = 194;
            break;
         case 238:
            firstKey = 220;
            break;
         case 239:
            firstKey = 72;
            break;
         case 240:
            firstKey = 163;
            break;
         case 241:
            firstKey = 54;
            break;
         case 242:
            firstKey = 168;
            break;
         case 243:
            firstKey = 37;
            break;
         case 244:
            firstKey = 217;
            break;
         case 245:
            firstKey = 40;
            break;
         case 246:
            firstKey = 94;
            break;
         case 247:
            firstKey = 65;
            break;
         case 248:
            firstKey = 56;
            break;
         case 249:
            firstKey = 112;
            break;
         case 250:
            firstKey = 248;
            break;
         case 251:
            firstKey = 88;
            break;
         case 252:
            firstKey = 219;
            break;
         case 253:
            firstKey = 87;
            break;
         case 254:
            firstKey = 38;
            break;
         default:
            firstKey = 123;
         }

         char chr = (char)firstKey;
         // Each running key is one byte of seed XOR key minus the table value, wrapped modulo 256;
         // for a low byte of 16 and a table value of 20 the key becomes 252.
         int diff = (seed ^ key) & 255;
         diff -= chr;
         if (diff < 0) {
            diff += 256;
         }

         // The second running key comes from bits 8 to 15 of seed XOR key, adjusted the same way.
         int nextDiff = ((seed ^ key) & '\uffff') >>> 8;
         nextDiff -= chr;
         if (nextDiff < 0) {
            nextDiff += 256;
         }

         // Characters at even positions use the first running key and those at odd positions the
         // second, so each key advances over every other character only.
         for(int i = 0; i < decoded.length; ++i) {
            if (i % 2 == 0) {
               decoded[i] = (char)(decoded[i] ^ diff);
               // Each update rotates the 8-bit key left by 5 and mixes in the character just
               // decoded; for example 0x81 rotates to 0x30 before the XOR.
               diff = ((diff << 5 | diff >>> 3) ^ decoded[i]) & 255;
            } else {
               decoded[i] = (char)(decoded[i] ^ nextDiff);
               nextDiff = ((nextDiff << 5 | nextDiff >>> 3) ^ decoded[i]) & 255;
            }
         }

         // Interning makes equal decoded texts share one String instance.
         strings2[bitStringId] = (new String(decoded)).intern();
      }

      return strings2[bitStringId];
   }

   // Unpacks the two length-prefixed string tables used by decodeString.
   static {
      // Entries from both packed texts fill this single array in order, so the total across both
      // parts must stay within its twelve slots.
      String[] decoded = new String[12];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // The first chunk length is fixed here; each later length is the character that follows the
      // previous chunk.
      char chunkLength = 26;
      int position = -1;
      int xorKey = 67;
      boolean secondPart = false;

      while(true) {
         ++position;
         // Position is advanced past the length character before each chunk is cut, which is why
         // it starts at -1.
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask cycles every seven characters within a chunk and restarts at zero for each
            // new chunk.
            switch(index % 7) {
            case 0:
               mask = 48;
               break;
            case 1:
               mask = 52;
               break;
            case 2:
               mask = 73;
               break;
            case 3:
               mask = 31;
               break;
            case 4:
               mask = 44;
               break;
            case 5:
               mask = 46;
               break;
            default:
               mask = 2;
            }

            // Each character is XOR-ed with the part's key combined with the position mask.
            chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
            ++index;
         } while(index < chars.length);

         decoded[count++] = (new String(chars)).intern();
         position += chunkLength;
         // Reading continues while the next length character lies inside the packed text.
         if (position < packedLength) {
            chunkLength = packed.charAt(position);
            continue;
         }

         // The loop ends only after the second packed text has been used up.
         if (secondPart) {
            break;
         }

         // The second part uses its own initial chunk length and key but keeps count, so its
         // entries follow those of the first part.
         packed = "";
         packedLength = packed.length();
         chunkLength = 21;
         position = -1;
         xorKey = 76;
         secondPart = true;
      }

      // The encoded table is published before the empty cache of the same size is created, and
      // both exist before any decodeString call from this class can run.
      strings = decoded;
      strings2 = new String[12];
      // The logger is created last, after both arrays are in place.
      LOG = Logger.getInstance(qh.class);
   }
}
