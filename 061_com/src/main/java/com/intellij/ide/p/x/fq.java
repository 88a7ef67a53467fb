/*
 * Builds the error dialogs, message texts, text lines and browser links for an implementation of
 * I, and holds a q object supplied at construction. Most methods follow one pattern. They derive
 * keys from a long by XOR with fixed constants, take Method or Field objects returned by vi for
 * constant ids plus that key, and invoke them reflectively. They unwrap InvocationTargetException
 * so the cause raised inside the called method surfaces, and they pass any Throwable to
 * rethrowUnchecked. The texts come from decodeString, which turns entries of a table filled once
 * by the static initializer into strings and caches each one. The dialog methods run their UI
 * through EdtInvocationManager.invokeAndWaitIfNeeded, so the caller blocks until the dialog closes
 * and the result comes back through a one-element array or a Ref, while many branches also turn on
 * whether fW.f() returns null and on the sign of the key.
 */
package com.intellij.ide.p.x;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.p.I;
import com.intellij.ide.p.M;
import com.intellij.ide.p.d;
import com.intellij.ide.p.e;
import com.intellij.ide.model.A;
import com.intellij.ide.model.B;
import com.intellij.ide.model.fN;
import com.intellij.ide.model.fk;
import com.intellij.ide.model.pw;
import com.intellij.ide.model.vi;
import com.intellij.ide.model.xS;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;

import java.awt.Frame;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Every public method ends with a catch of Throwable that goes to rethrowUnchecked, so checked
 * exceptions from reflective calls leave these methods even though none is declared; callers must
 * be ready for any exception type.
 */
public class fq implements I {
  /**
   * Declared protected, so subclasses and other classes of package com.intellij.ide.p.x can read
   * it directly by name; the shown code itself never names it and works only through Field objects
   * returned by vi.c.
   */
  protected q f;

  /**
   * Stores host on this instance by setting the Field returned by vi.c for a fixed id and the
   * given key. Any failure while getting or setting that Field is rethrown unchecked, so
   * construction either completes with host stored or throws.
   */
  public fq(long key, q host)
  {
    try
    {
      Field field = vi.c(2126553628380243610L, key);
      field.set(this, host);
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * Shows a modal error dialog whose body and title are both produced by a static reflective call
   * on a decoded template with no format arguments. Everything, including the dialog itself, runs
   * inside invokeAndWaitIfNeeded, and the outer catch drops any Throwable, so this method always
   * returns normally even when no dialog appears.
   */
  @Override
  public void f(long key, M productInfo)
  {
    try
    {
      // invokeAndWaitIfNeeded runs the lambda at once when the caller is already on the event
      // dispatch thread and otherwise blocks until that thread has run it, so the method does not
      // return before the dialog is closed.
      EdtInvocationManager.invokeAndWaitIfNeeded(
              ()-> {
                try
                {
                  // The lambda works with its own fixed key; k2 is derived from it by XOR and goes
                  // with each template into the argument array.
                  long k = 14520998569630L;

                  long k2 = k ^ 0x1ee357b6283aL;
                  // JOptionPane.getRootFrame returns the shared default frame Swing uses when no
                  // owner window is known, so the dialog is not tied to any particular project
                  // window.
                  Frame frame = JOptionPane.getRootFrame();
                  // The array pairs the decoded template with k2 and an empty argument array, so
                  // the resulting text has no placeholders filled in.
                  Object[] arrayOfObject = vi.a(decodeString(
                          -285863670 - 244,
                          -285863670 - -21124,
                          (int)(k)
                  ), k2, new Object[0]);
                  Method method = vi.d(2817950873975395096L, k);

                  String title;
                  try
                  {
                    // A null target in Method.invoke is only accepted for a static method, so the
                    // Method used here must be static; its return value is cast straight to
                    // String.
                    title = (String)method.invoke(null, arrayOfObject);
                  }
                  catch (InvocationTargetException ex)
                  {
                    // Rethrowing the target exception rather than the InvocationTargetException
                    // means the outer handlers see the failure raised inside the invoked method
                    // itself, not the reflection wrapper.
                    throw ex.getTargetException();
                  }

                  Object[] arrayOfObject2 = vi.a(decodeString(
                          -285863670 - 243,
                          285863670 - 8842,
                          (int)(k)
                  ), k2, new Object[0]);
                  // The same constant id and key as for the body are passed here; only the decoded
                  // template in the argument array differs.
                  Method method2 = vi.d(2817950873975395096L, k);

                  String caption;
                  try
                  {
                    caption = (String)method2.invoke(null, arrayOfObject2);
                  }
                  catch (InvocationTargetException ex)
                  {
                    throw ex.getTargetException();
                  }

                  // showMessageDialog takes the message before the title, so the first string
                  // becomes the dialog body and the second the window title.
                  Messages.showMessageDialog(frame, title, caption, Messages.getErrorIcon());
                }
                catch (Throwable thrown)
                {
                  // Runnable.run declares no checked exceptions, so rethrowUnchecked is what lets
                  // a checked Throwable from the reflective calls leave the lambda at all.
                  throw rethrowUnchecked(thrown);
                }
              }
      );
    }
    catch (Throwable localThrowable)
    {
      // a failing dialog is ignored
    }
  }

  /**
   * Shows an error dialog built around the message of error or of its cause. Unlike the dialog
   * method above there is no outer catch, so whatever invokeAndWaitIfNeeded lets through reaches
   * the caller unchanged.
   */
  @Override
  public void f(char keyHigh, int keyMiddle, M productInfo, fk error, short keyLow)
  {
    EdtInvocationManager.invokeAndWaitIfNeeded(()-> {
      try
      {
        // A fixed key for the lambda; k4 is XORed from it and passed with both templates, while
        // the key itself selects the Methods and table entries.
        long key = 22666284136833L, k4 = key ^ 0x74ade907725L;
        // A null result from fW.f() changes which message is read in the next lines; the value is
        // only tested for null.
        e[] markers = fW.f();
        Throwable cause = error.getCause();
        // With fW.f() non-null and no cause, the error's own message is shown; in every other case
        // getCause().getMessage() is taken. For example, a wrapped error with a cause and non-null
        // markers shows the cause's message, not the wrapper's.
        String errMsg = markers != null && cause == null ? error.getMessage() : cause.getMessage();
        Frame frame = JOptionPane.getRootFrame();

        // errMsg is the only format argument here, so the message of the error or its cause is
        // embedded in the dialog body.
        Object[] localObject = vi.a(decodeString(
                1741658160 + ((char)(-18725)),
                -1741658160 - 30834,
                (int)(key)
        ), k4,
        new Object[]{errMsg});
        Method method = vi.d(8648115019145825287L, key);

        String title;
        try
        {
          title = (String)method.invoke(null, localObject);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }

        // The second template has no format arguments and becomes the window title.
        Object[] arrayOfObject = vi.a(decodeString(
                1741658160 + ((char)(-18726)),
                1741658160 + ((char)(-32474)),
                (int)(key)
        ), k4, new Object[0]);

        Method method2 = vi.d(8648115019145825287L, key);

        String title2;
        try
        {
          title2 = (String)method2.invoke(null, arrayOfObject);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }

        // title is passed in the message position and title2 in the title position, so the
        // embedded error message appears in the body.
        Messages.showMessageDialog(frame, title, title2, Messages.getErrorIcon());
      }
      catch (Throwable thrown)
      {
        throw rethrowUnchecked(thrown);
      }
    });
  }

  /**
   * Builds the text lines shown for action and returns them as a List. When fW.f() is non-null and
   * action is not an fN, the lines come from one joined string made of status lines and the
   * action's text. Otherwise action is cast to fN and lines are gathered one by one into a list,
   * then passed to a static call whose result is returned. Each kN is key XORed with a fixed
   * constant, and the char, int and short triples split such a value for Methods that take it in
   * three parts.
   */
  @Override
  public List f(M productInfo, long key, com.intellij.f.x.q action)
  {
    try
    {
      long k1 = key ^ 0x4735d4e673b7L;
      long k2 = key ^ 0x6b6d027356a6L;
      // The split keeps the top 16 bits, the middle 32 bits and the low 16 bits. For example k2 =
      // 0x0001_0000_0002_0003 gives c2 = 1, r2 = 2 and s2 = 3.
      char c2 = (char)(k2 >>> 48);
      int r2 = (int)(k2 << 16 >>> 32);
      short s2 = (short)(k2 << 48 >>> 48);
      long k3 = key ^ 0x312ef0a563e7L;
      char c3 = (char)(k3 >>> 48);
      int r3 = (int)(k3 << 16 >>> 32);
      short s3 = (short)(k3 << 48 >>> 48);
      long k4 = key ^ 0x1cb85f25dad8L;
      long k5 = key ^ 0x155ee78527b3L;
      char c5 = (char)(k5 >>> 48);
      int r5 = (int)(k5 << 16 >>> 32);
      short s5 = (short)(k5 << 48 >>> 48);
      long k6 = key ^ 0x20e97bdf1ccbL;
      long k7 = key ^ 0x2699434d42cL;
      long k8 = key ^ 0x8b8b77976c5L;

      long k9 = key ^ 0x458ae31d5647L;
      long k10 = key ^ 0x1c6c01015dd1L;
      long k11 = key ^ 0x71fabc4556cbL;
      long k12 = key ^ 0x2b4b17bc764fL;

      // The only thing tested on markers in this method is whether it is null; with null every
      // action goes to the fN path below.
      e[] markers = fW.f();
      // lines is filled only on the fN path; the other path builds its text in a StringBuilder
      // instead.
      List<String> lines = new ArrayList<>();

      // Both conditions are required, so a non-fN action with null markers still reaches the cast
      // at the fN path.
      if (markers != null && !(action instanceof fN))
      {
        StringBuilder builder = new StringBuilder();
        // The date is read from action with k7; the same constant id is used again on the fN path
        // to read crashDate.
        Object[] dateArgs = vi.a(k7);
        Method dateMethod = vi.d(1168628820190882236L, key);
        Date date;
        try
        {
          date = (Date)dateMethod.invoke(action, dateArgs);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }

        com.intellij.f.x.q target;
        Object[] textArgs;
        argsReady:
        {
          argsDefault:
          {
            statusDone:
            {
              extraCheck:
              {
                // The status lines need a date: a negative key or a null date skips straight to
                // the flag check further down, and no date line is built.
                if (key < 0L || date == null)
                  break extraCheck;
                // withDate starts as 1 for a pw action and is then inverted, because markers is
                // always non-null on this path; in effect withDate is 1 exactly when action is not
                // a pw. Example: a pw action gives 1, then 0.
                int withDate = action instanceof pw ? 1 : 0;
                if (markers != null)
                  withDate = withDate == 0 ? 1 : 0;
                // dateLine is the decoded template formatted with a single argument: the date
                // turned into a String by a separate static call.
                String template = decodeString(-1029816990 - -(char) -6296, -1029816990 - -(char) -4293, (int)(key));
                Object[] dateText = new Object[1];
                Object[] formatArgs = vi.a(date);
                Method formatMethod = vi.d(1283198021927371628L, key);
                String formatted;
                try
                {
                  formatted = (String)formatMethod.invoke(null, formatArgs);
                }
                catch (InvocationTargetException ex)
                {
                  throw ex.getTargetException();
                }
                dateText[0] = formatted;
                Object[] lineArgs = vi.a(template, k6, dateText);
                Method lineMethod = vi.d(1435066538790430697L, key);
                String dateLine;
                try
                {
                  dateLine = (String)lineMethod.invoke(null, lineArgs);
                }
                catch (InvocationTargetException ex)
                {
                  throw ex.getTargetException();
                }

                e[] stateMarkers;
                stateChecked:
                {
                  stateAppended:
                  {
                    int state;
                    appendDate:
                    {
                      e[] secondMarkers;
                      skipFirstState:
                      {
                        secondState:
                        {
                          readSecondState:
                          {
                            // The first boolean state is read from action with k10 and stored as 0
                            // or 1, so later tests only compare it with zero.
                            Object[] stateArgs = vi.a(k10);
                            Method stateMethod = vi.d(1166834125704806294L, key);
                            try
                            {
                              state = ((Boolean)stateMethod.invoke(action, stateArgs)).booleanValue() ? 1 : 0;
                            }
                            catch (InvocationTargetException ex)
                            {
                              throw ex.getTargetException();
                            }
                            secondMarkers = markers;
                            // A key of zero or below skips the first-state line and goes straight
                            // to the second-state handling, with secondMarkers already set.
                            if (key <= 0L)
                              break skipFirstState;
                            if (secondMarkers == null)
                              break secondState;
                            // A false first state moves on to the second boolean, read with k11
                            // below, instead of writing a line now.
                            if (state == 0)
                              break readSecondState;

                            String stateLine;
                            // With a positive key and withDate set, the state line embeds
                            // dateLine. Otherwise messageId is replaced by a fixed id and a
                            // template without arguments is used, so a pw action with the first
                            // state true gets a line without the date.
                            int messageId = withDate;
                            if (key > 0L && messageId != 0)
                            {
                              Object[] firstArgs = vi.a(decodeString(-1029816990 - -(char) -6293,
                                      -1029816990 - -(char) -1740, (int)(key)), k6, new Object[]{dateLine});
                              Method firstMethod = vi.d(1435066538790430697L, key);
                              try
                              {
                                stateLine = (String)firstMethod.invoke(null, firstArgs);
                              }
                              catch (InvocationTargetException ex)
                              {
                                throw ex.getTargetException();
                              }
                            }
                            else
                            {
                              if (key > 0L)
                                messageId = -1029816990 - -(char) -6294;
                              Object[] firstArgs = vi.a(decodeString(messageId,
                                      -1029816990 - -(char) -652, (int)(key)), k6, new Object[0]);
                              Method firstMethod = vi.d(1435066538790430697L, key);
                              try
                              {
                                stateLine = (String)firstMethod.invoke(null, firstArgs);
                              }
                              catch (InvocationTargetException ex)
                              {
                                throw ex.getTargetException();
                              }
                            }
                            // After the first-state line, a positive key with non-null markers
                            // jumps past both the bare date line and the flag check, so only the
                            // action's own text follows in the builder.
                            builder.append(stateLine);
                            stateMarkers = markers;
                            if (key > 0L)
                            {
                              if (stateMarkers == null)
                                break readSecondState;
                              break stateAppended;
                            }
                            break stateChecked;
                          }
                          // The second boolean is read only when the first was false, so at most
                          // one of the two state lines is ever appended.
                          Object[] secondArgs = vi.a(k11);
                          Method secondMethod = vi.d(1166916646921277108L, key);
                          try
                          {
                            state = ((Boolean)secondMethod.invoke(action, secondArgs)).booleanValue() ? 1 : 0;
                          }
                          catch (InvocationTargetException ex)
                          {
                            throw ex.getTargetException();
                          }
                        }
                        if (key < 0L)
                          break appendDate;
                        secondMarkers = markers;
                      }
                      noSecondMessage:
                      {
                        if (secondMarkers == null)
                          break appendDate;
                        // A false second state falls through to where state takes the value of
                        // withDate, which decides whether the bare date line is appended.
                        if (state == 0)
                          break noSecondMessage;

                        String stateLine;
                        int messageId = withDate;
                        // Same choice as for the first state but with the second pair of
                        // templates: the date is embedded only for non-pw actions.
                        if (key > 0L && messageId != 0)
                        {
                          Object[] secondLineArgs = vi.a(decodeString(-1029816990 - -(char) -6291,
                                  -1029685920 + -(char) -10095, (int)(key)), k6, new Object[]{dateLine});
                          Method secondLineMethod = vi.d(1435066538790430697L, key);
                          try
                          {
                            stateLine = (String)secondLineMethod.invoke(null, secondLineArgs);
                          }
                          catch (InvocationTargetException ex)
                          {
                            throw ex.getTargetException();
                          }
                        }
                        else
                        {
                          if (key > 0L)
                            messageId = -1029816990 - -(char) -6292;
                          Object[] secondLineArgs = vi.a(decodeString(messageId,
                                  -1029816990 - -(char) -8397, (int)(key)), k6, new Object[0]);
                          Method secondLineMethod = vi.d(1435066538790430697L, key);
                          try
                          {
                            stateLine = (String)secondLineMethod.invoke(null, secondLineArgs);
                          }
                          catch (InvocationTargetException ex)
                          {
                            throw ex.getTargetException();
                          }
                        }
                        // After the second-state line, a positive key with non-null markers also
                        // skips the bare date line and the flag check.
                        builder.append(stateLine);
                        stateMarkers = markers;
                        if (key <= 0L)
                          break stateChecked;
                        if (stateMarkers != null)
                          break stateAppended;
                      }
                      // Neither state was set, so state now holds withDate. Example: an action
                      // that is not a pw and has both states false yields just dateLine in the
                      // builder.
                      state = withDate;
                    }
                    if (state != 0)
                      builder.append(dateLine);
                  }
                  if (key < 0L)
                    break extraCheck;
                  stateMarkers = markers;
                }
                // Every branch that appended a line ends here with non-null markers and jumps over
                // the flag check to the main text.
                if (stateMarkers != null)
                  break statusDone;
              }
              // Reached only when no usable date was found. target and textArgs are set
              // provisionally, and textArgs holds markers just for the null test that follows.
              target = action;
              textArgs = markers;
              if (key < 0L)
                break argsReady;
              if (textArgs == null)
                break argsDefault;
              // A boolean read from action with k12 decides whether one fixed message with no
              // arguments is appended before the main text.
              Object[] flagArgs = vi.a(k12);
              Method flagMethod = vi.d(1167443809141592728L, key);
              boolean flag;
              try
              {
                flag = (Boolean)flagMethod.invoke(target, flagArgs);
              }
              catch (InvocationTargetException ex)
              {
                throw ex.getTargetException();
              }
              if (flag)
              {
                Object[] flagTextArgs = vi.a(decodeString(-1029816990 - -(char) -6305, 1029685920 + (char) -1836,
                        (int)(key)), k6, new Object[0]);
                Method flagTextMethod = vi.d(1435066538790430697L, key);
                String flagText;
                try
                {
                  flagText = (String)flagTextMethod.invoke(null, flagTextArgs);
                }
                catch (InvocationTargetException ex)
                {
                  throw ex.getTargetException();
                }
                builder.append(flagText);
              }
            }
            target = action;
          }
          // Past the flag check textArgs is replaced with the array built from k9, so the main
          // text is read with the same argument array on every normal path.
          textArgs = vi.a(k9);
        }

        Method textMethod = vi.d(1159420235314156352L, key);
        String text;
        try
        {
          // The action's main text is read after all status lines, so it always ends up at the end
          // of the joined string.
          text = (String)textMethod.invoke(target, textArgs);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }

        Object result;
        done:
        {
          converted:
          {
            StringBuilder joined;
            built:
            {
              plain:
              {
                // result starts as the raw text, so it can be handed on unchanged if markers were
                // null.
                result = text;
                if (markers == null)
                  break converted;
                // A null or empty text leaves the builder content alone as the result; no
                // separator is added.
                if (text == null)
                  break plain;
                if (text.isEmpty())
                  break plain;
                // isEmpty is inverted because markers is non-null, so hasContent is true exactly
                // when some status line was already appended.
                boolean hasContent = builder.isEmpty();
                if (markers != null)
                  hasContent = !hasContent;
                boolean separate;
                appended:
                {
                  separator:
                  {
                    separate = hasContent;
                    if (key <= 0L || markers == null)
                      break appended;
                    if (!separate)
                      break separator;
                    // The separator goes in only between existing status lines and the text.
                    // Example: an empty builder with text T gives T; a builder holding A gives A,
                    // the separator, then T.
                    builder.append(decodeString(-1029816990 - -(char) -6306, 1029816990 - (char) -14586, (int)(key)));
                  }
                  if (key > 0L)
                  {
                    // The text goes after the separator, in the same builder.
                    joined = builder.append(text);
                    if (markers == null)
                      break built;
                  }
                  separate = hasContent;
                }
                if (!separate)
                  break plain;
                result = text;
                if (key < 0L)
                  break done;
                if (markers == null)
                  break converted;
                if (text.endsWith(""))
                  break plain;
                builder.append("");
              }
              joined = builder;
            }
            // The builder's content becomes the single string passed on below.
            result = joined.toString();
          }
          // The joined string is the only argument of the static call, and the value it returns,
          // cast to List, is what this path returns.
          Object[] listArgs = vi.a(result);
          Method listMethod = vi.d(1218002802858280390L, key);
          try
          {
            result = listMethod.invoke(null, listArgs);
          }
          catch (InvocationTargetException ex)
          {
            throw ex.getTargetException();
          }
        }
        return (List)result;
      }

      // Every action that reaches this point must be an fN; any other type fails here with a
      // ClassCastException, which the outer handler rethrows unchecked.
      fN ch = (fN)action;
      Object[] reportArgs = vi.a(k1);
      Method m10 = vi.d(1426942870167223361L, key);
      xS errRep;
      try
      {
        // errRep comes from the fN itself, read with k1, and receives both queries below.
        errRep = (xS)m10.invoke(ch, reportArgs);
      }
      catch (InvocationTargetException ex10)
      {
        throw ex10.getTargetException();
      }

      // Boolean.TRUE.equals is used below, so a null or non-Boolean query result counts as false
      // and cannot throw.
      Boolean val = Boolean.TRUE;

      Object[] someObj8 = vi.a(c2, r2, s2);
      Method m11 = vi.d(1432969871728156539L, key);
      String lang;
      try
      {
        // lang is read from productInfo with the c2, r2, s2 split of k2 and goes into both query
        // objects.
        lang = (String)m11.invoke(productInfo, someObj8);
      }
      catch (InvocationTargetException ex13)
      {
        throw ex13.getTargetException();
      }

      Object[] someObj9 = vi.a(c3, r3, s3);
      Method m12 = vi.d(1183122164046620990L, key);
      Date icDate;
      try
      {
        icDate = (Date)m12.invoke(ch, someObj9);
      }
      catch (InvocationTargetException ex11)
      {
        throw ex11.getTargetException();
      }

      // The B query carries lang, k4 and the date read from the fN; its answer decides whether the
      // fixed message line is added.
      B entryToSearch = new B(lang, k4, icDate);

      someObj9 = vi.a(c5, r5, entryToSearch, s5);
      Method m13 = vi.d(1427038510539200154L, key);
      Object entry;
      try
      {
        entry = m13.invoke(errRep, someObj9);
      }
      catch (InvocationTargetException ex12)
      {
        throw ex12.getTargetException();
      }

      boolean equ = val.equals(entry);
      // With non-null markers and a TRUE answer, a fixed decoded message is passed to lines first,
      // so it comes before the date and text lines.
      if (markers != null && equ)
      {
        someObj8 = vi.a(
            decodeString(
                -1029816990 - -(char) -6297,
                1029816990 - ((char)(-5621)),
                (int)(key)
            ), k6, new Object[0]
        );
        Method m14 = vi.d(1435066538790430697L, key);
        Object ol;
        try
        {
          ol = m14.invoke(null, someObj8);
        }
        catch (InvocationTargetException ex13)
        {
          throw ex13.getTargetException();
        }

        someObj8 = vi.a(ol);

        Method m15 = vi.d(1423680061554024266L, key);
        try
        {
          boolean bool = ((Boolean) m15.invoke(lines, someObj8)).booleanValue();
        }
        catch (InvocationTargetException ex14)
        {
          throw ex14.getTargetException();
        }
      }

      Object[] someObj10 = vi.a(k7);
      Method m16 = vi.d(1168628820190882236L, key);
      Date localDate;
      try
      {
        // crashDate is read from action with the same constant id used for the date on the other
        // path.
        localDate = (Date)m16.invoke(action, someObj10);
      }
      catch (InvocationTargetException ex15)
      {
        throw ex15.getTargetException();
      }

      Date crashDate = localDate;

      someObj10 = vi.a(c2, r2, s2);
      Method m17 = vi.d(1432969871728156539L, key);

      String iProductInfoLang;
      try
      {
        iProductInfoLang = (String)m17.invoke(productInfo, someObj10);
      }
      catch (InvocationTargetException ex16)
      {
        throw ex16.getTargetException();
      }

      // The same Method id as the B query is now invoked with an A built from lang and k8, and its
      // result is cast to Date.
      someObj10 = vi.a(c5, r5, new A(iProductInfoLang, k8), s5);
      Method m18 = vi.d(1427038510539200154L, key);
      Date updateDt;
      try
      {
        updateDt = (Date)m18.invoke(errRep, someObj10);
      }
      catch (InvocationTargetException ex17)
      {
        throw ex17.getTargetException();
      }

      Object value;
      readText:
      {
        addDateLine:
        {
          value = updateDt;
          // With a positive key and markers present, a date line needs both updateDt and crashDate
          // to be non-null; value switches to crashDate for the second check. Without markers only
          // updateDt is checked.
          if (key > 0L && markers != null)
          {
            if (value == null)
              break addDateLine;
            value = crashDate;
          }
          if (key < 0L)
            break readText;
          if (value == null)
            break addDateLine;

          // A boolean from invoking a Date Method on the current time with updateDt as argument
          // picks which date is shown: true formats crashDate and false formats updateDt, each
          // through NlsMessages.formatDateLong.
          Date today = new Date();
          someObj9 = vi.a(updateDt);

          Method m2 = vi.d(1377654074497608159L, key);
          boolean bool;
          try
          {
            bool = (Boolean)m2.invoke(today, someObj9);
          }
          catch (InvocationTargetException ex3)
          {
            throw ex3.getTargetException();
          }

          String dateLine;
          if (bool)
          {
            String str2 = decodeString(-1029816990 - -(char) -6298, 1029685920 + (char)(-8844), (int)(key));
            Object[] localObject4 = new Object[1];
            Object localObject5 = NlsMessages.formatDateLong(crashDate);
            localObject4[0] = localObject5;
            someObj10 = vi.a(str2, k6, localObject4);

            Method m3 = vi.d(1435066538790430697L, key);
            try
            {
              dateLine = (String)m3.invoke(null, someObj10);
            }
            catch (InvocationTargetException ex5)
            {
              throw ex5.getTargetException();
            }
          }
          else
          {
            String str3 = decodeString(
                    -1029816990 - -(char) -6295,
                    1029685920 + (char)(-3575),
                    (int)(key)
            );
            Object[] localObject4 = new Object[1];
            Object localObject9 = NlsMessages.formatDateLong(updateDt);
            localObject4[0] = localObject9;
            someObj10 = vi.a(str3, k6, localObject4);

            Method m4 = vi.d(1435066538790430697L, key);
            try
            {
              dateLine = (String)m4.invoke(null, someObj10);
            }
            catch (InvocationTargetException ex6)
            {
              throw ex6.getTargetException();
            }
          }

          // The finished date line goes to lines through the same Method id used for the fixed
          // message and for the text line.
          Object[] addArgs = vi.a(dateLine);
          Method addMethod = vi.d(1423680061554024266L, key);
          try
          {
            addMethod.invoke(lines, addArgs);
          }
          catch (InvocationTargetException ex7)
          {
            throw ex7.getTargetException();
          }
        }
        // The action's text is read with k9, the same constant id as the main text on the other
        // path.
        someObj10 = vi.a(k9);
        Method m19 = vi.d(1159420235314156352L, key);
        try
        {
          value = m19.invoke(action, someObj10);
        }
        catch (InvocationTargetException ex19)
        {
          throw ex19.getTargetException();
        }
      }

      String attachmentsStr = (String)value;

      Object result;
      converted:
      {
        addText:
        {
          result = attachmentsStr;
          if (key < 0L)
            break converted;
          // StringUtil.isEmpty treats null like an empty string, so a missing text adds no line.
          if (StringUtil.isEmpty(attachmentsStr))
            break addText;
          String line;
          if (markers != null && attachmentsStr.endsWith(""))
            line = attachmentsStr;
          else
            line = attachmentsStr + "";
          Object[] lineArgs = vi.a(line);
          Method lineMethod = vi.d(1423680061554024266L, key);
          try
          {
            lineMethod.invoke(lines, lineArgs);
          }
          catch (InvocationTargetException ex18)
          {
            throw ex18.getTargetException();
          }
        }
        // lines is passed to a static call whose result becomes the returned List. Example: a TRUE
        // answer, both dates present and non-empty text give three lines in this order: the fixed
        // message, the date line, the text.
        Object[] someObj20 = vi.a(lines);
        Method m20 = vi.d(1172425988184986572L, key);
        try
        {
          result = m20.invoke(null, someObj20);
        }
        catch (InvocationTargetException ex20)
        {
          throw ex20.getTargetException();
        }
      }

      return (List)result;
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * Computes a link, shows a two-option dialog built by z, logs a statistics event and opens the
   * link in the browser when the dialog ends with exit code 1 and the key is not negative. The
   * return value is read from a static field of type d and does not depend on the user's choice.
   */
  @Override
  public d f(M productInfo, boolean productSpecific, boolean alternateText, long key)
  {
    try
    {
      long k1 = key ^ 0x214f672e5824L;
      char charLang = (char)(k1 >>> 48);
      int rem = (int)(k1 << 16 >>> 32);
      short shsort = (short)(k1 << 48 >>> 48);
      long k = key ^ 0x4acf763c5d75L;
      long k2 = key ^ 0x123a7756bab6L;
      // A one-element array carries the exit code out of the lambda, since a lambda cannot assign
      // a local of the enclosing method; it stays at -1 when the dialog code throws before storing
      // a code.
      int[] arrnum = {-1};
      String attachmentNode;
      try
      {
        // The link is computed on the calling thread before any UI. With productSpecific it is
        // derived from a value read from productInfo and passed with k; otherwise a Method called
        // with k2 gives it. Both come from the object held in a Field of this.
        if (productSpecific)
        {
          Object localObject = vi.c(2256129167164580950L, key).get(this);
          Object[] arrayOfObject = vi.a((char)charLang, rem, (short)shsort);

          Method localMethod2 = vi.d(2116872849001845241L, key);

          Object localObject2;
          try
          {
            localObject2 = localMethod2.invoke(productInfo, arrayOfObject);
          }
          catch (InvocationTargetException localInvocationTargetException)
          {
            throw localInvocationTargetException.getTargetException();
          }

          Object[] arrayOfObject2 = vi.a(localObject2, k);
          Method method2 = vi.d(2256042366261647486L, key);

          try
          {
            attachmentNode = (String)method2.invoke(localObject, arrayOfObject2);
          }
          catch (InvocationTargetException localInvocationTargetException2)
          {
            throw localInvocationTargetException2.getTargetException();
          }

        }
        else
        {
          Object localObject2 = vi.c(2256129167164580950L, key).get(this);
          Object[] arrayOfObject2 = vi.a(k2);
          Method method3 = vi.d(2256238196045392575L, key);

          try
          {
            attachmentNode = (String)method3.invoke(localObject2, arrayOfObject2);
          }
          catch (InvocationTargetException localInvocationTargetException3)
          {
            throw localInvocationTargetException3.getTargetException();
          }
        }
      }
      catch (Throwable localThrowable)
      {
        // wrapException returns its argument unchanged, so the original throwable is rethrown and
        // reaches the outer catch, which rethrows it unchecked.
        throw wrapException(localThrowable);
      }

      final String attNode = attachmentNode;
      try
      {
        EdtInvocationManager.invokeAndWaitIfNeeded(()-> {
          try
          {
            // The lambda uses its own fixed key; k6, k7 and k8 are derived from it by XOR.
            final long key2 = 138902546483215L;
            final long k6 = key2 ^ 0x4e980be6655dL;
            final long k7 = key2 ^ 0x6d837db106abL;
            final long k8 = key2 ^ 0x5a1df3fb55f2L;
            e[] markers = fW.f();

            // defStr comes from a static call given k6, productInfo and productSpecific, and is
            // inserted into every text of the dialog.
            Object[] objectArray =
                vi.a(k6, productInfo, productSpecific);
            Method stringKlas = vi.d(841509600211778859L, key2);
            String defStr;
            try
            {
              defStr = (String) stringKlas.invoke(null, objectArray);
            }
            catch (InvocationTargetException ex)
            {
              throw ex.getTargetException();
            }

            final String cautionText;
            String defStr2;

            // Template choice: with non-null markers and productSpecific, alternateText picks one
            // of the first pair. Otherwise the second pair is used, picked by productSpecific when
            // markers are null and by alternateText when they are not. Example: null markers with
            // productSpecific true give the first template of the second pair whatever
            // alternateText is.
            if (markers != null && productSpecific)
            {
              cautionText = alternateText ? decodeString(
                      -990758130 + -(char) -937,
                      -990889200 - -(char) -13679,
                      (int)(key2)
              ) : decodeString(
                      -990758130 + -(char) -936,
                      -990758130 + -(char) -4820,
                      (int)(key2)
              );
              Object[] objectArray4 = vi.a(cautionText, k7, new Object[]{defStr});
              Method stringKlasL = vi.d(687410288546889097L, key2);
              try
              {
                defStr2 = (String)stringKlasL.invoke(null, objectArray4);
              }
              catch (InvocationTargetException ex2)
              {
                throw ex2.getTargetException();
              }

            }
            else
            {
              cautionText = (markers == null ? productSpecific : alternateText) ? decodeString(
                      -990758130 + -(char) -891,
                      990758130 + (char)(-12554),
                      (int)(key2)
              ) : decodeString(
                      -990758130 + -(char) -890,
                      -990889200 - -(char) -2671,
                      (int)(key2)
              );
              Object[] objectArray4 = vi.a(cautionText, k7, new Object[]{defStr});
              Method stringKlasL = vi.d(687410288546889097L, key2);
              try
              {
                defStr2 = (String)stringKlasL.invoke(null, objectArray4);
              }
              catch (InvocationTargetException ex2)
              {
                throw ex2.getTargetException();
              }

            }
            // the title
            String butManyUsersCaution = null;
            // The confirmation text is set first but overwritten below whenever alternateText is
            // false or markers are null, so it survives only when alternateText is true and
            // markers are non-null.
            if (alternateText)
            {
              Object[] objectArray4 = vi.a(decodeString(
                      -990758130 + -(char) -882,
                      990889200 - (char)(-2229),
                      (int)(key2)
              ), k7, new Object[]{defStr});
              Method stringKlasL = vi.d(687410288546889097L, key2);
              String confirmation;
              try
              {
                confirmation = (String)stringKlasL.invoke(null, objectArray4);
              }
              catch (InvocationTargetException ex2)
              {
                throw ex2.getTargetException();
              }
              butManyUsersCaution = confirmation;
            }
            if (!alternateText || markers == null)
            {
              Object[] objectArray4 = vi.a(decodeString(
                      -990758130 + -(char) -885,
                      -990889200 - -(char) -3822,
                      (int)(key2)
              ), k7, new Object[]{defStr});
              Method stringKlasL = vi.d(687410288546889097L, key2);
              try
              {
                butManyUsersCaution = (String) stringKlasL.invoke(null, objectArray4);
              }
              catch (InvocationTargetException ex2)
              {
                throw ex2.getTargetException();
              }
            }

            // the options
            String[] options = new String[2];
            Object[] firstOption = vi.a(decodeString(
                    -990758130 + -(char) -884,
                    -990889200 - -(char) -13204,
                    (int)(key2)
            ), k7, new Object[0]);
            Method firstOptionMethod = vi.d(687410288546889097L, key2);
            try
            {
              options[0] = (String) firstOptionMethod.invoke(null, firstOption);
            }
            catch (InvocationTargetException ex2)
            {
              throw ex2.getTargetException();
            }
            Object[] secondOption = vi.a(decodeString(
                    -990758130 + -(char) -894,
                    990758130 + (char)(-9316),
                    (int)(key2)
            ), k7, new Object[0]);
            Method secondOptionMethod = vi.d(687410288546889097L, key2);
            try
            {
              options[1] = (String) secondOptionMethod.invoke(null, secondOption);
            }
            catch (InvocationTargetException ex2)
            {
              throw ex2.getTargetException();
            }

            // The int passed to z right after the options is always zero here.
            int caution = 0;
            final String iText = butManyUsersCaution;
            final z dialog = new z(
                JOptionPane.getRootFrame(),
                iText,
                defStr2,
                k8, options,
                caution,
                Messages.getErrorIcon());

            // The event is read from a static field and logged with both flags before the dialog
            // is shown, so it records that the dialog was requested, not the user's answer.
            EventId2<Boolean, Boolean> ev =
                    (EventId2) vi.c(841067262021740686L, key2).get(null);
            ev.log(Boolean.valueOf(productSpecific), Boolean.valueOf(alternateText));

            Object[] cObjArr = vi.d();
            final Method showFm = vi.d(841317232213748623L, key2);
            try
            {
              // The showing Method is invoked on the dialog with the array from vi.d; because
              // invokeAndWaitIfNeeded waits, the exit code below is read only after this call has
              // returned.
              showFm.invoke(dialog, cObjArr);
            }
            catch (InvocationTargetException ex)
            {
              throw ex.getTargetException();
            }

            // Storing into the array is the only way the outcome leaves the lambda; the code read
            // back from it drives the browser decision.
            arrnum[0] = dialog.getExitCode();
          }
          catch (Throwable thrown)
          {
            throw rethrowUnchecked(thrown);
          }
        });
      }
      catch (Throwable localThrowable)
      {
        // a failing dialog leaves the exit code at -1
      }
      final int n = arrnum[0];

      try
      {
        // Only exit code 1 with a non-negative key opens the link; any other code, including the
        // -1 left by a failed dialog, opens nothing.
        if (key >= 0L && n == 1)
        {
          BrowserUtil.browse(attNode);
        }
      }
      catch (Throwable localThrowable)
      {
        throw wrapException(localThrowable);
      }
      // The result is read from a static field with a null target, the same for every outcome of
      // the dialog.
      return (d)vi.c(2255883078570969125L, key).get(null);
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * Shows a dialog built from a link text and returns a boolean derived from the button the user
   * pressed; on some paths it also opens a URL in the browser. The answer travels out of the
   * lambda in a Ref, and the outer markers decide at the end how the stored index is read.
   */
  @Override
  public boolean f(M productInfo, long key, boolean productSpecific, boolean alternateText)
  {
    try
    {
      e[] markers = fW.f();
      // A Ref is needed because the lambda cannot assign a local of the enclosing method; it stays
      // unset when the lambda returns before any dialog is shown.
      final Ref showErrorDialog = new Ref();

      try
      {
        EdtInvocationManager.invokeAndWaitIfNeeded(()-> {
          try
          {
            // Fixed key for the lambda; k6 and k7 are split into char, int and short parts for the
            // two Methods that take the key in three pieces.
            final long key2 = 115748821870201L;
            final long k4 = key2 ^ 0x5989107e4b2bL;
            final long k5 = key2 ^ 0x7a92662928ddL;
            final long k6 = key2 ^ 0x31161f8562b0L;
            final char charLang = (char)(k6 >>> 48);
            final int rem = (int)(k6 << 16 >>> 32);
            final short shsort = (short)(k6 << 48 >>> 48);
            final long k7 = key2 ^ 0x6dd9514a97c6L;
            final char charE = (char)(k7 >>> 48);
            final int remE = (int)(k7 << 16 >>> 32);
            final short shsortE = (short)(k7 << 48 >>> 48);

            // markers2 comes from its own call to fW.f() inside the lambda; the outer markers are
            // used only for the final inversion of the result.
            e[] markers2 = fW.f();
            // dockerWebUrl comes from a static call given k4, productInfo and productSpecific, and
            // is the format argument of both the title and the message.
            Object[] actualParams1 = vi.a(k4, productInfo, productSpecific);
            final Method dockerWebUrlMethod1 = vi.d(2727971450763613021L, key2);
            String dockerWebUrl;
            try
            {
              dockerWebUrl = (String) dockerWebUrlMethod1.invoke(null, actualParams1);
            } catch (InvocationTargetException e8)
            {
              throw e8.getTargetException();
            }

            final String contactUs;
            final String contactUsCaution;
            String contactUsWithDocker;

            // Same selection rule as in the previous dialog method: with markers2 and
            // productSpecific, alternateText picks from the first pair; otherwise the second pair
            // is picked by productSpecific when markers2 is null and by alternateText when it is
            // not.
            if (markers2 != null && productSpecific)
            {
              contactUsWithDocker = (alternateText) ?
                      decodeString(
                              -546824040 - -(char) -4055,
                              -546692970 + -(char) -2881,
                            (int)(key2)
                      )
                      :
                      decodeString(
                              -546824040 - -(char) -4056,
                              -546692970 + -(char) -17150,
                              (int)(key2)
                      );
              final Object[] actualParams = vi.a(contactUsWithDocker, k5, new Object[]{dockerWebUrl});
              final Method getterDockerWebUrl = vi.d(2881242814204679167L, key2);
              try
              {
                contactUsWithDocker = (String) getterDockerWebUrl.invoke(null, actualParams);
              } catch (InvocationTargetException e5)
              {
                throw e5.getTargetException();
              }
            }
            else
            {
              contactUsWithDocker = (markers2 == null ? productSpecific : alternateText) ? decodeString(
                      -546824040 - -(char) -3993,
                      546692970 + (char)(-8652),
                      (int)(key2)
              )
                                          :
                                        decodeString(
                                              -546824040 - -(char) -3994,
                                              -546824040 - -(char) -449,
                                              (int)(key2)
                                        );

              final Object[] actualParams = vi.a(contactUsWithDocker, k5, new Object[]{dockerWebUrl});
              final Method getterDockerWebUrl = vi.d(2881242814204679167L, key2);
              try
              {
                contactUsWithDocker = (String) getterDockerWebUrl.invoke(null, actualParams);
              } catch (InvocationTargetException e6)
              {
                throw e6.getTargetException();
              }
            }

            contactUs = contactUsWithDocker;
            final String contactUsR;
            // The message template depends only on alternateText, unlike the title.
            contactUsR = (alternateText)
                                  ?
                                  decodeString(
                                  -546824040 - -(char) -3995,
                                  -546692970 + -(char) -24300,
                                    (int)(key2)
                                  )
                                  :
                                  decodeString(
                                    -546824040 - -(char) -3996,
                                    546692970 + (char)(-16260),
                                    (int)(key2)
                                  )
            ;
            final Object[] actualParams2 = vi.a(contactUsR, k5, new Object[]{dockerWebUrl});
            final Method getterDWUrl2 = vi.d(2881242814204679167L, key2);
            try
            {
              contactUsCaution = (String) getterDWUrl2.invoke(null, actualParams2);
            } catch (InvocationTargetException e7)
            {
              throw e7.getTargetException();
            }

            showSimpleDialog:
            {
              // userChoice starts from productSpecific; when markers2 is null no three-button
              // dialog runs, so this flag alone decides whether the URL is opened before the
              // simple dialog.
              int userChoice = productSpecific ? 1 : 0;
              if (markers2 != null)
              {
                // With markers2 present and productSpecific false, the three-button dialog and the
                // browser step are both skipped and the two-button dialog follows.
                if (!productSpecific)
                  break showSimpleDialog;

                Frame rootFrame = JOptionPane.getRootFrame();
                String buttonText;
                final String buttonCancel2;
                final String buttonGoBack2;
                buttonText = decodeString(-546824040 - -(char) -3997, -546692970 + -(char) -14656, (int)(key2));
                final Object[] actualPayload = vi.a(buttonText, k5, new Object[0]);
                final Method buttonsGetterMethod = vi.d(2881242814204679167L, key2);
                try
                {
                  buttonCancel2 = (String) buttonsGetterMethod.invoke(null, actualPayload);
                } catch (InvocationTargetException invocationTargetException)
                {
                  throw invocationTargetException.getTargetException();
                }

                buttonText = decodeString(-546824040 - -(char) -3998, 546692970 + (char)(-20594), (int)(key2));
                final Object[] cancelActualPayload = vi.a(buttonText, k5, new Object[0]);
                final Method buttonsGetterMethod2 = vi.d(2881242814204679167L, key2);
                try
                {
                  buttonGoBack2 = (String) buttonsGetterMethod2.invoke(null, cancelActualPayload);
                }
                catch (InvocationTargetException invocationTargetException)
                { throw invocationTargetException.getTargetException(); }

                buttonText = decodeString(-546824040 - -(char) -3999, -546692970 + -(char) -364, (int)(key2));
                final Object[] goBackActualPayload = vi.a(buttonText, k5, new Object[0]);
                final Method buttonsGetterMethod3 = vi.d(2881242814204679167L, key2);
                String buttonOk22;
                try
                {
                  buttonOk22 = (String) buttonsGetterMethod3.invoke(null, goBackActualPayload);
                }
                catch (InvocationTargetException invocationTargetException)
                { throw invocationTargetException.getTargetException(); }

                // Three buttons with index 0 as the default; the pressed index is stored in the
                // Ref and also used as userChoice.
                showErrorDialog.set(Messages.showDialog(
                        rootFrame,
                        contactUsCaution,
                        contactUs,
                        new String[] {
                                buttonCancel2,
                                buttonGoBack2,
                                buttonOk22
                        },
                        0, Messages.getErrorIcon()));
                userChoice = (Integer) showErrorDialog.get();
              }

              // Only index 1, the second button, leads to the browser; any other index leaves the
              // lambda with the Ref holding that index.
              if (userChoice != 1)
                return;

              // The URL comes from the object held in a Field of this, given a value read from
              // productInfo with the charLang, rem, shsort split of k6.
              Object urlSource = vi.c(2727899203246563010L, key2).get(this);
              final Object[] dockerActionPayload = vi.a((char)charLang, rem, (short)shsort);
              final Method dockerWebUrlMethod = vi.d(2879125050043640685L, key2);
              Object dockerWebMethod;
              try
              {
                dockerWebMethod = dockerWebUrlMethod.invoke(productInfo, dockerActionPayload);
              } catch (InvocationTargetException ex)
              {
                throw ex.getTargetException();
              }

              final Object[] dockerActionPayload2 = vi.a((char)charE, remE, (short)shsortE, dockerWebMethod);
              final Method getterBrowserMethod = vi.d(2727602525611744336L, key2);
              String docker21;
              try
              {
                docker21 = (String) getterBrowserMethod.invoke(urlSource, dockerActionPayload2);
              } catch (InvocationTargetException exInvcationTargetException)
              {
                throw exInvcationTargetException.getTargetException();
              }

              BrowserUtil.browse(docker21);
              // With markers2 present the flow ends after browsing. Without it the two-button
              // dialog below still follows, and its answer replaces the Ref value.
              if (markers2 != null)
                return;
            }

            Frame rootFrame2 = JOptionPane.getRootFrame();
            String buttonCancel4;
            buttonCancel4 = decodeString(-546824040 - -(char) -4000, -546824040 - -(char) -7695, (int)(key2));
            final Object[] actionPayloadDocker21 = vi.a(buttonCancel4, k5, new Object[0]);
            final Method getDockerButPhrase = vi.d(2881242814204679167L, key2);
            String fullOneText;
            try
            {
              fullOneText = (String) getDockerButPhrase.invoke(null, actionPayloadDocker21);
            } catch (InvocationTargetException ex)
            {
              throw ex.getTargetException();
            }

            buttonCancel4 = decodeString(-546824040 - -(char) -4001, -546692970 + -(char) -11526, (int)(key2));
            final Object[] actionPayload2 = vi.a(buttonCancel4, k5, new Object[0]);
            final Method getterDockerMethod = vi.d(2881242814204679167L, key2);
            String docker21;
            try
            {
              docker21 = (String) getterDockerMethod.invoke(null, actionPayload2);
            } catch (InvocationTargetException ex)
            {
              throw ex.getTargetException();
            }

            // Two buttons with index 0 as the default; the pressed index is what the outer code
            // reads from the Ref.
            showErrorDialog.set(Messages.showDialog(
                    rootFrame2,
                    contactUsCaution,
                    contactUs,
                    new String[] { fullOneText, docker21 },
                    0,
                    Messages.getErrorIcon()));
          }
          catch (Throwable thrown)
          {
            throw rethrowUnchecked(thrown);
          }
        });
      }
      catch (Throwable localThrowable)
      {
        // a failing dialog leaves the result unset
      }

      int comparisionVal;
      try
      {
        // The stored index is unboxed here, and with non-null outer markers it is inverted so that
        // only index 0 maps to 1.
        comparisionVal = (Integer) showErrorDialog.get();
        if (markers != null)
        {
          comparisionVal = comparisionVal == 0 ? 1 : 0;
        }
      }
      catch (Throwable localThrowable)
      {
        throw wrapException(localThrowable);
      }

      // Only the low bit decides the result. With markers present, index 0 gives true and index 1
      // or 2 gives false; without markers, index 1 gives true and index 0 gives false.
      if ((comparisionVal & 0x1) == 0) {
        return false;
      }
      return true;
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * Shows a two-button support dialog whose title and message embed productName, then opens one of
   * two URLs in the browser depending on the button pressed, productSpecific and markers.
   * Templates for both texts are chosen through the labelled blocks below.
   */
  @Override
  public void f(long key, M productInfo, boolean productSpecific, boolean alternateText)
  {
    try
    {
      long k1 = key ^ 0x10d14a58ac4bL;
      long k2 = key ^ 0x33ca3c0fcfbdL;
      long k3 = key ^ 0x784e45a385d0L;
      char c3 = (char)(k3 >>> 48);
      int r3 = (int)(k3 << 16 >>> 32);
      short s3 = (short)(k3 << 48 >>> 48);
      long k4 = key ^ 0x13ce54b18081L;
      long k5 = key ^ 0x4b3b55db6742L;
      e[] arrayOfMarker = fW.f();

      // productName comes from a static call given k1, productInfo and productSpecific, and is the
      // only format argument of both texts.
      Object[] someObj = vi.a(k1, productInfo, productSpecific);
      Method m = vi.d(-4414659253041957827L, key);
      String productName;
      try
      {
        productName = (String)m.invoke(null, someObj);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }

      String contactUs;
      // Title choice with a positive key and markers present: productSpecific with alternateText
      // takes the first template and productSpecific without it the second. Without
      // productSpecific the fallback pair is picked by alternateText. Example: productSpecific
      // false and alternateText true give the first fallback template.
      titleDone:
      {
        int variant;
        titleFallback:
        {
          titleSecond:
          {
            String template;
            titleTemplateReady:
            {
              int templateId;
              titleIdReady:
              {
                titleIdDefault:
                {
                  variant = productSpecific ? 1 : 0;
                  // With a negative key or null markers, variant still holds productSpecific when
                  // the fallback is reached, so the fallback pair is picked by productSpecific
                  // rather than alternateText.
                  if (key < 0L || arrayOfMarker == null)
                    break titleFallback;
                  if (variant == 0)
                    break titleSecond;
                  templateId = alternateText ? 1 : 0;
                  if (key > 0L)
                  {
                    if (templateId != 0)
                    {
                      template = decodeString(
                          -2058323280 + -(char) -32005,
                          2058323280 + (char)(-20367),
                          (int)(key)
                      );
                      break titleTemplateReady;
                    }
                    break titleIdDefault;
                  }
                  break titleIdReady;
                }
                templateId = -2058323280 + -(char) -32004;
              }
              template = decodeString(templateId, 2058323280 + (char)(-25825), (int)(key));
            }
            Object[] arrayOfObject2 = vi.a(template, k2, new Object[]{productName});
            Method jokeMessage = vi.d(-4567650256980282209L, key);
            try
            {
              contactUs = (String)jokeMessage.invoke(null, arrayOfObject2);
            }
            catch (InvocationTargetException ex)
            {
              throw ex.getTargetException();
            }
            break titleDone;
          }
          // Reached only with markers present and productSpecific false; overwriting variant makes
          // alternateText pick the fallback template.
          variant = alternateText ? 1 : 0;
        }
        String template;
        titleFallbackReady:
        {
          if (key >= 0L)
          {
            if (variant != 0)
            {
              template = decodeString(
                      -2058323280 + -(char) -32003,
                      2058323280 + (char)(-3554),
                      (int)(key)
              );
              break titleFallbackReady;
            }
            variant = -2058323280 + -(char) -32002;
          }
          template = decodeString(variant, -2058323280 + -(char) -5087, (int)(key));
        }
        Object[] arrayOfObject4 = vi.a(template, k2, new Object[]{productName});
        Method supportMessageJoke = vi.d(-4567650256980282209L, key);
        try
        {
          contactUs = (String)supportMessageJoke.invoke(null, arrayOfObject4);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }
      }

      String supportMessage;
      messageDone:
      {
        int variant;
        messageFallback:
        {
          messageSecond:
          {
            String template;
            messageTemplateReady:
            {
              int templateId;
              messageIdReady:
              {
                messageIdDefault:
                {
                  variant = productSpecific ? 1 : 0;
                  // The same scheme as the title, except that here a key of exactly zero also goes
                  // to the fallback, where the title test sends only negative keys there.
                  if (key <= 0L || arrayOfMarker == null)
                    break messageFallback;
                  if (variant == 0)
                    break messageSecond;
                  templateId = alternateText ? 1 : 0;
                  if (key > 0L)
                  {
                    if (templateId != 0)
                    {
                      template = decodeString(
                          -2058323280 + -(char) -32001,
                          -2058323280 + -(char) -12593,
                          (int)(key)
                      );
                      break messageTemplateReady;
                    }
                    break messageIdDefault;
                  }
                  break messageIdReady;
                }
                templateId = -2058323280 + -(char) -32000;
              }
              template = decodeString(templateId, 2058323280 + (char)(-31794), (int)(key));
            }
            Object[] arrayOfObject5 = vi.a(template, k2, new Object[]{productName});
            Method supportMessageMethod = vi.d(-4567650256980282209L, key);
            try
            {
              supportMessage = (String)supportMessageMethod.invoke(null, arrayOfObject5);
            }
            catch (InvocationTargetException ex)
            {
              throw ex.getTargetException();
            }
            break messageDone;
          }
          variant = alternateText ? 1 : 0;
        }
        String template;
        messageFallbackReady:
        {
          if (key > 0L)
          {
            if (variant != 0)
            {
              template = decodeString(
                      -2058323280 + -(char) -31999,
                      2058323280 + 32261,
                      (int)(key)
              );
              break messageFallbackReady;
            }
            variant = -2058323280 + -(char) -31998;
          }
          template = decodeString(variant, -2058323280 + -(char) -31426, (int)(key));
        }
        Object[] arrayOfObject5 = vi.a(template, k2, new Object[]{productName});
        Method supportMessageMethod2 = vi.d(-4567650256980282209L, key);
        try
        {
          supportMessage = (String)supportMessageMethod2.invoke(null, arrayOfObject5);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }
      }

      // n defaults to 1, so a dialog that throws is treated as if the second button had been
      // pressed.
      int n = 1;
      try
      {
        Frame rootFrame = JOptionPane.getRootFrame();
        String[] buttons = new String[2];
        String supportText = decodeString(
                -2058323280 + -(char) -31997,
                2058323280 + (char)(-22315),
                (int)(key)
        );
        Object[] supportTextActual = vi.a(supportText, k2, new Object[0]);
        Method supportTextMethod1 = vi.d(-4567650256980282209L, key);

        try
        {
          buttons[0] = (String)supportTextMethod1.invoke(null, supportTextActual);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }

        supportText = decodeString(
                -2058323280 + -(char) -31996,
                -2058323280 + -(char) -20551,
                (int)(key)
        );
        supportTextActual = vi.a(supportText, k2, new Object[0]);
        Method supportTextMethod2 = vi.d(-4567650256980282209L, key);

        try
        {
          buttons[1] = (String)supportTextMethod2.invoke(null, supportTextActual);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }

        // supportMessage is the body and contactUs the window title; the first button is the
        // default.
        n = Messages.showDialog(
                rootFrame,
                supportMessage,
                contactUs,
                buttons,
                0,
                Messages.getErrorIcon()
        );
      }
      catch (Throwable ignored)
      {
        // a failing dialog keeps the default choice
      }

      int choice = n;
      // With a positive key and markers present, only button 0 continues, and the URL is then
      // chosen by productSpecific rather than by the button. Example: button 0 with
      // productSpecific true opens the product URL; button 1 opens nothing.
      if (key > 0L && arrayOfMarker != null)
      {
        if (choice != 0)
          return;
        choice = productSpecific ? 1 : 0;
      }

      String url;
      // Without markers the raw button index decides: any nonzero index, including the default 1
      // after a failed dialog, opens the product URL, and index 0 opens the other one.
      if (choice != 0)
      {
        Object localObject = vi.c(-4414872857055331934L, key).get(this);
        Object[] arrayOfObject6 = vi.a((char)c3, r3, s3);

        Method localMethod3 = vi.d(-4569748846059369459L, key);

        Object localObject5;
        try
        {
          localObject5 = localMethod3.invoke(productInfo, arrayOfObject6);
        }
        catch (InvocationTargetException localInvocationTargetException4)
        {
          throw localInvocationTargetException4.getTargetException();
        }

        Object[] arrayOfObject7 = vi.a(localObject5, k4);

        Method localMethod4 = vi.d(-4414851905884519030L, key);

        try
        {
          url = (String)localMethod4.invoke(localObject, arrayOfObject7);
        }
        catch (InvocationTargetException localInvocationTargetException5)
        {
          throw localInvocationTargetException5.getTargetException();
        }
      }
      else
      {
        Object localObject = vi.c(-4414872857055331934L, key).get(this);
        Object[] arrayOfObject7 = vi.a(k5);
        Method parameterMethod = vi.d(-4414761637824039093L, key);
        try
        {
          url = (String)parameterMethod.invoke(localObject, arrayOfObject7);
        }
        catch (InvocationTargetException localInvocationTargetException9)
        {
          throw localInvocationTargetException9.getTargetException();
        }
      }

      // Both branches end here, so on every path that gets this far exactly one URL is opened.
      BrowserUtil.browse(url);
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * Returns one of two decoded texts. With withoutAddress the template is formatted with a product
   * name from a static call that gets false for its flag; otherwise a template with no arguments
   * is used.
   */
  @Override
  public String b(M productInfo, long key, boolean withoutAddress)
  {
    try
    {
      long k1 = key ^ 0x4801d4074f96L;
      long k2 = key ^ 0x6b1aa2502c60L;

      String str;
      if (withoutAddress)
      {
        str = decodeString(
                454026480 + 12166,
                454026480+(char)(-31334),
                (int)(key)
        );
        Object[] arrayOfObject = vi.a(k1, productInfo, false);
        Method m = vi.d(2406789292091578336L, key);
        String productName;
        try
        {
          productName = (String)m.invoke(null, arrayOfObject);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }

        Object[] msg = new Object[1];
        msg[0] = productName;
        Object[] arrayOfObject3 = vi.a(str, k2, msg);
        Method m2 = vi.d(2540358506534934338L, key);
        try
        {
          str = (String)m2.invoke(null, arrayOfObject3);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }

      } else {
        str = decodeString(
                454026480 + 12167,
                454026480+7850,
                (int)(key)
        );
        Object[] str2 = vi.a(str, k2, new Object[0]);
        Method m3 = vi.d(2540358506534934338L, key);
        try
        {
          str = (String)m3.invoke(null, str2);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }
      }
      return str;
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * Formats in DateFormat.LONG style with Locale.ENGLISH, so month names stay English whatever the
   * default locale is.
   */
  private static String f(Date date) {
    return DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH).format(date);
  }

  /**
   * Returns a URL string produced by the object held in a Field of this. With checkStaling a value
   * read from productInfo is passed along with k2; otherwise only k3 is passed.
   */
  @Override
  public String p(M productInfo, boolean checkStaling, long key)
  {
    try
    {
      long k1 = key ^ 0x23f15e705c5dL;
      char c2 = (char)(k1 >>> 48);
      int rem = (int)(k1 << 16 >>> 32);
      short s2 = (short)(k1 << 48 >>> 48);
      long k2 = key ^ 0x48714f62590cL;
      long k3 = key ^ 0x10844e08becfL;
      String suffixURL;
      if (checkStaling)
      {
        Object localObject = vi.c(1960863780227260463L, key).get(this);
        Object[] arrayOfObject2 = vi.a((char)c2, rem, s2);
        Method method2 = vi.d(1808659372309648768L, key);
        Object baseURL;
        try
        {
          baseURL = method2.invoke(productInfo, arrayOfObject2);
        }
        catch (InvocationTargetException exInvcationTargetException)
        {
          throw exInvcationTargetException.getTargetException();
        }

        Object[] arrayOfObject = vi.a(baseURL, k2);
        Method method = vi.d(1960772460443851783L, key);
        try
        {
          suffixURL = (String)method.invoke(localObject, arrayOfObject);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }

      } else {
        Object localObject = vi.c(1960863780227260463L, key).get(this);
        Object[] args2 = vi.a(k3);
        Method method3 = vi.d(1960972465470058182L, key);
        try
        {
          suffixURL = (String)method3.invoke(localObject, args2);
        }
        catch (InvocationTargetException localInvocationTargetException3)
        {
          throw localInvocationTargetException3.getTargetException();
        }
      }
      return suffixURL;
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }


  /**
   * Returns null at once when productSupportRequired is true. Otherwise a value comes from a
   * Method invoked on this with k1 and is passed with k2 to a Method of the object held in a Field
   * of this.
   */
  @Override
  public String q(long key, M productInfo, boolean productSupportRequired) {
    try
    {
      long  k1 = key ^ 0x73584c31e260L;
      long  k2 = key ^ 0xf48c2889387L;
      if (productSupportRequired) {
        return null;
      }
      Object o = vi.c(-8758235496253702803L, key).get(this);
      Object[] arrayOfObject = vi.a(k1);

      Method method = vi.d(-8758865839319767708L, key);
      Object localObject2;
      try
      {
        localObject2 = method.invoke(this, arrayOfObject);
      }
      catch (InvocationTargetException exInvocationTargetException)
      {
        throw exInvocationTargetException.getTargetException();
      }

      Object[] arrayOfObject2 = vi.a(localObject2, k2);

      Method method2 = vi.d(-8758927384334418292L, key);
      String str;
      try
      {
        str = (String)method2.invoke(o, arrayOfObject2);
      }
      catch (InvocationTargetException localInvocationTargetException2)
      {
        throw localInvocationTargetException2.getTargetException();
      }

      return str;
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * The identifier and length code are fixed, so only the low 32 bits of key, through the int
   * cast, affect which cached string comes back.
   */
  protected String f(long key) {
    return decodeString(
      -514187610 + -(char) -12896,
      514187610+((char)(-19600)),
              (int)(key)
    );
  }

  /**
   * The result comes from a static call on a decoded template with no format arguments, so only
   * key affects it and productInfo and the flag are not consulted.
   */
  @Override
  public String f(long key, M productInfo, boolean includeFmImportStatement) {
    try
    {
      Object[] objectArr = vi.a(
              decodeString(
              -1391701260 - (int)(27747),
               -1391701260 + -(char) -21898,
                      (int)(key)
      ), key^0x596d144bde84L, new Object[0]);
      Method method = vi.d(-3340236140187490906L, key);
      try
      {
        return (String)method.invoke(null, objectArr);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * Rebuilds the long key from its three parts, the reverse of the split used elsewhere. Example:
   * keyHigh 1, keyMiddle 2 and keyLow 3 give 1 << 48 | 2 << 16 | 3; the shifts drop the sign
   * extension of negative int or short parts.
   */
  @Override
  public String x(char keyHigh, M productInfo, int keyMiddle, boolean includePhrase, short keyLow) {
    try
    {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;

      Object[] objectArr = vi.a(
              decodeString(
              1887670140 + ((char)(29138)),
                      1887670140+((char)(29384)),
                      (int)(key)
      ), key ^ 0x5d6fc9c43954L, new Object[0]);

      Method method = vi.d(3924074464685064822L, key);
      try
      {
        return (String)method.invoke(null, objectArr);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * Returns the q stored in the Field that vi.c gives for a fixed id and the rebuilt key, cast
   * without a check beyond the implicit cast.
   */
  @Override
  public q f(char keyHigh, int keyMiddle, short keyLow) {
    try
    {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Field field = vi.c(-3150982642472390820L, key);
      return (q) field.get(this);
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * Returns a product name: from productInfo when isDockerVersionWanted, otherwise the full
   * product name from ApplicationNamesInfo.
   */
  private static String B(long key, final M productInfo, final boolean isDockerVersionWanted) {
    try
    {
      final long k5 = key ^ 0x49dde1ceb458L;
      e[] arrayOfMarker = fW.f();
      String str;
      if (isDockerVersionWanted)
      {
        Object[] arrayOfObject = vi.a(k5);
        Method method = vi.d(7843009571269935733L, key);
        try
        {
          str = (String)method.invoke(productInfo, arrayOfObject);
        }
        catch (InvocationTargetException ex)
        {
          throw ex.getTargetException();
        }
      } else {
        str = ApplicationNamesInfo.getInstance().getFullProductName();
      }

      String name = str;
      // A null name with markers present falls back to the same productInfo call, so a missing IDE
      // name is replaced by the name from productInfo.
      if (arrayOfMarker == null || name != null)
      {
        return name;
      }
      Object[] arrayOfObject = vi.a(k5);
      Method method2 = vi.d(7843009571269935733L, key);
      try
      {
        return (String)method2.invoke(productInfo, arrayOfObject);
      }
      catch (InvocationTargetException ex2)
      {
        throw ex2.getTargetException();
      }
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * Same pattern as the other single-template getters: a decoded template, key XOR a constant, no
   * format arguments and one static call.
   */
  @Override
  public String p(M productInfo, long key)
  {
    try
    {
      long key2 = key ^ 0x19786b392445L;
      Object[] objectArr = vi.a(
              decodeString(
                      -763875960 - -(char) -4394,
                      763744890+(char)(-14990),
                      (int)(key)
              ), key2, new Object[0]);
      Method method = vi.d(3126721867658895207L, key);

      try
      {
        return (String)method.invoke(null, objectArr);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * The result depends only on key; productInfo is not passed to the call.
   */
  @Override
  public String x(long key, M productInfo)
  {
    try
    {
      long key2 = key ^ 0x481c8b1ae333L;
      Object[] objectArr = vi.a(
              decodeString(
                      844877220 - (char)(-3463),
                      -844746150 + -(char) -15519,
                      (int)(key)
              ), key2, new Object[0]);
      Method method = vi.d(-1436074765132310511L, key);
      try
      {
        return (String)method.invoke(null, objectArr);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * The decoded template is formatted with no arguments by a static call, and its String result is
   * returned as is.
   */
  @Override
  public String q(long key, M productInfo)
  {
    try
    {
      Object[] someObj = vi.a(
              decodeString(
                      -366733860-(int)(19599),
                      366733860+(char)(-32593),
                      (int)(key)
              ), key^0x50ae5363f154L, new Object[0]);
      Method method = vi.d(-111163723294717322L, key);
      String status;
      try
      {
        status = (String)method.invoke(null, someObj);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }

      return status;
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * pluginWebLink is passed twice, so the template can use the same link in two placeholders.
   */
  @Override
  public String f(M productInfo, final String pluginWebLink, long key) {
    try
    {
      Object[] someObj = vi.a(
              decodeString(
                      -1402055790-(int)(-11178),
                      -1402055790-(int)(9644),
                      (int)(key)),
              key^0x25cd152e4722L,
              new Object[] {pluginWebLink, pluginWebLink}
      );
      Method method = vi.d(5189101479806794752L, key);
      String phrase;
      try
      {
        phrase = (String)method.invoke(null, someObj);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }

      return phrase;
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * The single format argument is pluginWebLink, embedded into the decoded template.
   */
  @Override
  public String f(long key, final String pluginWebLink)
  {
    try
    {
      Object[] arrayOfObject = vi.a(
              decodeString(
                      -1555276620 + -(char) -28382,
                      -1555276620 + -(char) -26970,
                      (int)(key)
              ),
              key^0x62911a0bf38dL,
              new Object[] {pluginWebLink});
      Method method = vi.d(-239778121946773329L, key);
      String str;
      try
      {
        str = (String)method.invoke(null, arrayOfObject);
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getTargetException();
      }

      return str;
    }
    catch (Throwable exception)
    {
      throw rethrowUnchecked(exception);
    }
  }

  /**
   * Returns its argument unchanged; a throw of its result rethrows the original object, which the
   * enclosing catch of Throwable must handle.
   */
  private static Throwable wrapException(Throwable localThrowable)
  {
    return localThrowable;
  }

  /**
   * The unchecked cast to T is erased at run time, so the original throwable is thrown as is,
   * while T is inferred as RuntimeException at call sites and no checked exception has to be
   * declared. It never returns; the RuntimeException return type only lets callers write throw in
   * front of the call.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  /**
   * Filled once by the static initializer with 48 entries and read by decodeString, which indexes
   * it the same way as decodedStrings.
   */
  private static final String[] encodedStrings;
  /**
   * Parallel to encodedStrings; a null slot means that entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // decrypts the packed table of encrypted string constants
  static
  {
    // Collects one string per chunk; the two passes together are expected to fill all 48 slots
    // that decodeString can index.
    String[] array = new String[48];
    int count = 0;
    String localCharSequence = "";
    int chunkLength = "".length();
    // The initial c is the length of the first chunk; later lengths are read from the char that
    // follows each chunk.
    char c = '<';
    int position = -1;
    // The first pass uses one XOR key and the second pass switches to 59; the loop stops once a
    // pass run with 59 has consumed its data.
    int xorKey = 2;
    for (;;)
    {
      // Incrementing position steps past the length char read at the end of the previous chunk, so
      // each slice starts on data.
      position++;
      char[] localCharArray = localCharSequence.substring(position, position + c).toCharArray();

      // the first char is decoded before the length is checked
      int index = 0;
      do
      {
        int n;
        // Masks repeat every seven chars, so index 8 uses the same mask as index 1; each is
        // combined with the pass's xorKey.
        switch (index % 7)
        {
          case 0:
            n = 97;
            break;
          case 1:
            n = 1;
            break;
          case 2:
            n = 90;
            break;
          case 3:
            n = 34;
            break;
          case 4:
            n = 72;
            break;
          case 5:
            n = 86;
            break;
          default:
            n = 82;
            break;
        }
        localCharArray[index] = (char)(localCharArray[index] ^ (xorKey ^ n));
        index++;
      }
      while (index < localCharArray.length);

      array[count++] = new String(localCharArray).intern();
      // After a chunk, position points at the next length char while data remains; otherwise the
      // current pass is finished.
      if ((position += c) < chunkLength)
      {
        c = localCharSequence.charAt(position);
        continue;
      }
      if (xorKey == 59)
      {
        break;
      }
      // The second pass restarts with its own data, a first chunk length of 28 and xorKey 59.
      localCharSequence = "";
      chunkLength = "".length();
      c = '\u001c';
      position = -1;
      xorKey = 59;
    }
    encodedStrings = array;
    decodedStrings = new String[48];
  }

  // decodes one encrypted string constant and caches the result
  private static String decodeString(int identifier, int lengthCode, int key)
  {
    // Only the low 16 bits of identifier ^ key ^ 0x36a6 are kept, and the result must fall within
    // the 48 table slots. Example: identifier ^ key equal to 0x36a6 ^ 7 selects slot 7.
    int arrayIndex = (identifier ^ key ^ 0x36a6) & 0xffff;
    if (decodedStrings[arrayIndex] == null)
    {
      // A fresh char array is decoded in place, so the table entry itself is left unchanged.
      char[] resolvedComponent = encodedStrings[arrayIndex].toCharArray();

      int key1;
      // key1 is chosen from the low byte of the first encoded char, before any decoding, through a
      // fixed 256-entry substitution; the default covers 255.
      switch (resolvedComponent[0] & 0xFF)
      {
        case 0: key1 = 2; break;
        case 1: key1 = 86; break;
        case 2: key1 = 83; break;
        case 3: key1 = 233; break;
        case 4: key1 = 166; break;
        case 5: key1 = 154; break;
        case 6: key1 = 124; break;
        case 7: key1 = 181; break;
        case 8: key1 = 153; break;
        case 9: key1 = 169; break;
        case 10: key1 = 221; break;
        case 11: key1 = 201; break;
        case 12: key1 = 0; break;
        case 13: key1 = 18; break;
        case 14: key1 = 241; break;
        case 15: key1 = 249; break;
        case 16: key1 = 161; break;
        case 17: key1 = 107; break;
        case 18: key1 = 31; break;
        case 19: key1 = 243; break;
        case 20: key1 = 72; break;
        case 21: key1 = 134; break;
        case 22: key1 = 253; break;
        case 23: key1 = 51; break;
        case 24: key1 = 244; break;
        case 25: key1 = 251; break;
        case 26: key1 = 206; break;
        case 27: key1 = 165; break;
        case 28: key1 = 170; break;
        case 29: key1 = 246; break;
        case 30: key1 = 250; break;
        case 31: key1 = 110; break;
        case 32: key1 = 56; break;
        case 33: key1 = 174; break;
        case 34: key1 = 252; break;
        case 35: key1 = 129; break;
        case 36: key1 = 193; break;
        case 37: key1 = 143; break;
        case 38: key1 = 236; break;
        case 39: key1 = 109; break;
        case 40: key1 = 76; break;
        case 41: key1 = 144; break;
        case 42: key1 = 3; break;
        case 43: key1 = 147; break;
        case 44: key1 = 215; break;
        case 45: key1 = 127; break;
        case 46: key1 = 202; break;
        case 47: key1 = 21; break;
        case 48: key1 = 112; break;
        case 49: key1 = 46; break;
        case 50: key1 = 184; break;
        case 51: key1 = 204; break;
        case 52: key1 = 156; break;
        case 53: key1 = 121; break;
        case 54: key1 = 211; break;
        case 55: key1 = 158; break;
        case 56: key1 = 90; break;
        case 57: key1 = 194; break;
        case 58: key1 = 1; break;
        case 59: key1 = 138; break;
        case 60: key1 = 103; break;
        case 61: key1 = 37; break;
        case 62: key1 = 123; break;
        case 63: key1 = 162; break;
        case 64: key1 = 13; break;
        case 65: key1 = 146; break;
        case 66: key1 = 149; break;
        case 67: key1 = 157; break;
        case 68: key1 = 42; break;
        case 69: key1 = 122; break;
        case 70: key1 = 17; break;
        case 71: key1 = 187; break;
        case 72: key1 = 172; break;
        case 73: key1 = 188; break;
        case 74: key1 = 176; break;
        case 75: key1 = 97; break;
        case 76: key1 = 196; break;
        case 77: key1 = 177; break;
        case 78: key1 = 28; break;
        case 79: key1 = 192; break;
        case 80: key1 = 59; break;
        case 81: key1 = 230; break;
        case 82: key1 = 136; break;
        case 83: key1 = 25; break;
        case 84: key1 = 238; break;
        case 85: key1 = 36; break;
        case 86: key1 = 106; break;
        case 87: key1 = 92; break;
        case 88: key1 = 29; break;
        case 89: key1 = 132; break;
        case 90: key1 = 163; break;
        case 91: key1 = 191; break;
        case 92: key1 = 19; break;
        case 93: key1 = 199; break;
        case 94: key1 = 225; break;
        case 95: key1 = 54; break;
        case 96: key1 = 65; break;
        case 97: key1 = 141; break;
        case 98: key1 = 178; break;
        case 99: key1 = 43; break;
        case 100: key1 = 173; break;
        case 101: key1 = 155; break;
        case 102: key1 = 64; break;
        case 103: key1 = 61; break;
        case 104: key1 = 113; break;
        case 105: key1 = 20; break;
        case 106: key1 = 102; break;
        case 107: key1 = 49; break;
        case 108: key1 = 226; break;
        case 109: key1 = 115; break;
        case 110: key1 = 48; break;
        case 111: key1 = 213; break;
        case 112: key1 = 94; break;
        case 113: key1 = 53; break;
        case 114: key1 = 148; break;
        case 115: key1 = 237; break;
        case 116: key1 = 231; break;
        case 117: key1 = 117; break;
        case 118: key1 = 34; break;
        case 119: key1 = 137; break;
        case 120: key1 = 152; break;
        case 121: key1 = 32; break;
        case 122: key1 = 185; break;
        case 123: key1 = 116; break;
        case 124: key1 = 111; break;
        case 125: key1 = 98; break;
        case 126: key1 = 118; break;
        case 127: key1 = 63; break;
        case 128: key1 = 71; break;
        case 129: key1 = 69; break;
        case 130: key1 = 14; break;
        case 131: key1 = 10; break;
        case 132: key1 = 44; break;
        case 133: key1 = 232; break;
        case 134: key1 = 220; break;
        case 135: key1 = 219; break;
        case 136: key1 = 145; break;
        case 137: key1 = 160; break;
        case 138: key1 = 22; break;
        case 139: key1 = 33; break;
        case 140: key1 = 217; break;
        case 141: key1 = 77; break;
        case 142: key1 = 104; break;
        case 143: key1 = 242; break;
        case 144: key1 = 82; break;
        case 145: key1 = 255; break;
        case 146: key1 = 85; break;
        case 147: key1 = 133; break;
        case 148: key1 = 114; break;
        case 149: key1 = 100; break;
        case 150: key1 = 228; break;
        case 151: key1 = 30; break;
        case 152: key1 = 50; break;
        case 153: key1 = 254; break;
        case 154: key1 = 35; break;
        case 155: key1 = 27; break;
        case 156: key1 = 216; break;
        case 157: key1 = 55; break;
        case 158: key1 = 119; break;
        case 159: key1 = 139; break;
        case 160: key1 = 235; break;
        case 161: key1 = 45; break;
        case 162: key1 = 234; break;
        case 163: key1 = 6; break;
        case 164: key1 = 195; break;
        case 165: key1 = 99; break;
        case 166: key1 = 70; break;
        case 167: key1 = 58; break;
        case 168: key1 = 239; break;
        case 169: key1 = 207; break;
        case 170: key1 = 78; break;
        case 171: key1 = 130; break;
        case 172: key1 = 81; break;
        case 173: key1 = 135; break;
        case 174: key1 = 131; break;
        case 175: key1 = 175; break;
        case 176: key1 = 68; break;
        case 177: key1 = 73; break;
        case 178: key1 = 52; break;
        case 179: key1 = 240; break;
        case 180: key1 = 229; break;
        case 181: key1 = 227; break;
        case 182: key1 = 95; break;
        case 183: key1 = 180; break;
        case 184: key1 = 208; break;
        case 185: key1 = 12; break;
        case 186: key1 = 200; break;
        case 187: key1 = 209; break;
        case 188: key1 = 198; break;
        case 189: key1 = 75; break;
        case 190: key1 = 168; break;
        case 191: key1 = 8; break;
        case 192: key1 = 218; break;
        case 193: key1 = 79; break;
        case 194: key1 = 164; break;
        case 195: key1 = 108; break;
        case 196: key1 = 5; break;
        case 197: key1 = 80; break;
        case 198: key1 = 171; break;
        case 199: key1 = 91; break;
        case 200: key1 = 93; break;
        case 201: key1 = 212; break;
        case 202: key1 = 151; break;
        case 203: key1 = 84; break;
        case 204: key1 = 247; break;
        case 205: key1 = 26; break;
        case 206: key1 = 60; break;
        case 207: key1 = 126; break;
        case 208: key1 = 140; break;
        case 209: key1 = 9; break;
        case 210: key1 = 24; break;
        case 211: key1 = 223; break;
        case 212: key1 = 203; break;
        case 213: key1 = 159; break;
        case 214: key1 = 15; break;
        case 215: key1 = 62; break;
        case 216: key1 = 245; break;
        case 217: key1 = 87; break;
        case 218: key1 = 197; break;
        case 219: key1 = 224; break;
        case 220: key1 = 7; break;
        case 221: key1 = 74; break;
        case 222: key1 = 182; break;
        case 223: key1 = 120; break;
        case 224: key1 = 214; break;
        case 225: key1 = 66; break;
        case 226: key1 = 41; break;
        case 227: key1 = 40; break;
        case 228: key1 = 105; break;
        case 229: key1 = 47; break;
        case 230: key1 = 38; break;
        case 231: key1 = 125; break;
        case 232: key1 = 179; break;
        case 233: key1 = 67; break;
        case 234: key1 = 96; break;
        case 235: key1 = 39; break;
        case 236: key1 = 57; break;
        case 237: key1 = 88; break;
        case 238: key1 = 128; break;
        case 239: key1 = 142; break;
        case 240: key1 = 11; break;
        case 241: key1 = 222; break;
        case 242: key1 = 4; break;
        case 243: key1 = 150; break;
        case 244: key1 = 186; break;
        case 245: key1 = 167; break;
        case 246: key1 = 101; break;
        case 247: key1 = 248; break;
        case 248: key1 = 183; break;
        case 249: key1 = 190; break;
        case 250: key1 = 23; break;
        case 251: key1 = 210; break;
        case 252: key1 = 205; break;
        case 253: key1 = 16; break;
        case 254: key1 = 189; break;
        default: key1 = 89; break;
      }

      // Both running keys start from lengthCode ^ key: the low byte and the second byte, each
      // minus key1 and wrapped back into 0..255. Example: a low byte of 10 with key1 of 30 gives
      // -20, then 236.
      int key3 = lengthCode ^ key;
      int evenKey = (key3 & 0xff) - key1;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int key2 = ((key3 & 0xffff) >>> 8) - key1;
      if (key2 < 0) {
        key2 += 256;
      }
      // Even positions use evenKey and odd positions key2; after each char its key is rotated
      // right by 3 within 8 bits and XORed with the char just decoded, so every char depends on
      // all earlier chars of the same parity. Example: a key of 1 rotates to 32 before the XOR.
      for (int it2 = 0; it2 < resolvedComponent.length; it2++)
      {
        int it = it2 % 2;
        char componentSource = resolvedComponent[it2];
        if (it == 0)
        {
          resolvedComponent[it2] = ((char)(componentSource ^ evenKey));
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ resolvedComponent[it2]) & 0xff;
        }
        else
        {
          resolvedComponent[it2] = ((char)(componentSource ^ key2));
          key2 = ((key2 >>> 3 | key2 << 5) ^ resolvedComponent[it2]) & 0xff;
        }
      }
      // The interned result is cached by slot, so later calls that map to the same slot return it
      // without decoding, even if their lengthCode differs.
      decodedStrings[arrayIndex] = new String(resolvedComponent).intern();
    }
    return decodedStrings[arrayIndex];
  }
}
