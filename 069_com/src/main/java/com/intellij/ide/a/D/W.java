/*
 * Supplies the texts, dialogs and browser navigation that the implemented interface asks for:
 * error notices, status lines for a list, prompts with two or three buttons, and product titles
 * and links. Most text comes from looking up a table entry with the private static a(int, int,
 * int), splitting a 64-bit key derived from keyid into 16-, 16- and 32-bit parts, packing them
 * with sa.a and passing them to a Method from sa.d that is called reflectively. Dialogs run
 * through EdtInvocationManager.invokeAndWaitIfNeeded, and their results leave the lambdas through
 * a one-element array or a Ref. The static initializer must fill b and c before any lookup, and c
 * then caches each entry after its first use. Failures from reflective calls are unwrapped and
 * rethrown unchecked through rethrow.
 */
package com.intellij.ide.a.D;

import com.intellij.licensing.O.a;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.dynamicplugins.Bj;
import com.intellij.ide.dynamicplugins.sa;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Most methods wrap their body in a try that sends any Throwable, including the unwrapped target
 * of an InvocationTargetException, through rethrow, so callers can receive checked exceptions that
 * no throws clause names. The error notice in a(char, ...), the subscription prompt and both
 * choice prompts instead drop failures raised while their dialog is being built or shown.
 */
public class W implements com.intellij.ide.a.y {
  protected I a;

  public W(I config, long keyid) {
    try {
      sa.c(2940204066168644629L, keyid).set(this, config);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void a(char marker, com.intellij.ide.a.U invocation, short code, int extra) {
    try {
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // The key here is a constant rather than one derived from a parameter, so the message
          // and title resolve to the same entries on every call.
          long key = 42387597709745L;
          long mixed = key ^ 0x532eb0e2a910L;
          // Splits the 64-bit value into bits 63-48, bits 47-32 and bits 31-0. For
          // 0x0001000200000003 this gives high 1, middle 2 and low 3; every split in this class
          // follows the same pattern.
          int high = (int) (mixed >>> 48);
          int middle = (int) (mixed << 16 >>> 48);
          int low = (int) (mixed << 32 >>> 32);

          // Parents the dialog on JOptionPane's shared root frame rather than on a particular
          // window.
          Frame rootFrame = JOptionPane.getRootFrame();

          Object[] messageArgs = sa.a((char) high, (short) middle,
              a(-565435980 + -(char) -31927, 565435980 + (char) -24660, (int) key), low, new Object[0]);
          Method messageMethod = sa.d(5779326257604269409L, key);
          String message;
          try {
            // Static reflective call with a null receiver; an InvocationTargetException is
            // unwrapped so the real cause propagates instead of the reflection wrapper.
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // The title uses the same key parts and method constant as the message and differs only
          // in its table index.
          Object[] titleArgs = sa.a((char) high, (short) middle,
              a(-565435980 + -(char) -31926, 565435980 + 24148, (int) key), low, new Object[0]);
          Method titleMethod = sa.d(5779326257604269409L, key);
          String title;
          try {
            title = (String) titleMethod.invoke(null, titleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // The dialog is shown only after both strings resolve, so a failure in either lookup
          // leaves no dialog at all.
          Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable e) {
      // failures while showing the dialog are ignored
    }
  }

  @Override
  public void a(com.intellij.ide.a.U invocation, com.intellij.ide.a.s.aC error, long keyid) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long key = 132528428199753L;
        long mixed = key ^ 0xd2b3cb457e8L;
        int high = (int) (mixed >>> 48);
        int middle = (int) (mixed << 16 >>> 48);
        int low = (int) (mixed << 32 >>> 32);

        // aU.B() is read inside the EDT task, so its value is the one current when the dialog is
        // built.
        int[] state = aU.B();
        Throwable cause = error.getCause();

        // With aU.B() returning null, the cause's message is preferred when a cause exists, and
        // the error's own message is used otherwise.
        String errorMessage = state != null || cause != null ? cause.getMessage() : error.getMessage();

        Frame rootFrame = JOptionPane.getRootFrame();

        // errorMessage is passed as the only format argument of the message; the title below gets
        // none.
        Object[] messageArgs = sa.a((char) high, (short) middle, a(1377676770 - 19793, -1377676770 - -26370, (int) key),
            low, new Object[]{errorMessage});
        Method messageMethod = sa.d(-5851279164241220711L, key);
        String message;
        try {
          message = (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] titleArgs = sa.a((char) high, (short) middle,
            a(1377676770 - 19794, -1377676770 - -(char) -32524, (int) key), low, new Object[0]);
        Method titleMethod = sa.d(-5851279164241220711L, key);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
      } catch (Throwable t) {
        throw rethrow(t);
      }
    });
  }

  @Override
  public List a(com.intellij.ide.a.U invocation, long keyid, a filter) {
    try {
      // Each derived key XORs keyid with its own constant, so the same keyid gives a different
      // three-part split for each lookup below.
      long handlerKey = keyid ^ 0x2b800729c30fL;
      int handlerHigh = (int) (handlerKey >>> 48);
      int handlerMiddle = (int) (handlerKey << 16 >>> 48);
      int handlerLow = (int) (handlerKey << 32 >>> 32);

      long invocationKey = keyid ^ 0x35c8a32d49e3L;
      int invocationHigh = (int) (invocationKey >>> 48);
      int invocationMiddle = (int) (invocationKey << 16 >>> 48);
      int invocationLow = (int) (invocationKey << 32 >>> 32);

      long issuedKey = keyid ^ 0x4c435ff05731L;
      int issuedHigh = (int) (issuedKey >>> 48);
      int issuedMiddle = (int) (issuedKey << 16 >>> 48);
      int issuedLow = (int) (issuedKey << 32 >>> 32);

      long recordKey = keyid ^ 0x28b781f15161L;
      long lookupKey = keyid ^ 0x30b70f08c332L;

      long textKey = keyid ^ 0x9e6cd798795L;
      int textHigh = (int) (textKey >>> 48);
      int textMiddle = (int) (textKey << 16 >>> 48);
      int textLow = (int) (textKey << 32 >>> 32);

      long dateKey = keyid ^ 0xcb53a9f485eL;
      long queryKey = keyid ^ 0x3102e2ad9d4L;

      long detailKey = keyid ^ 0x4265246fadd6L;
      int detailHigh = (int) (detailKey >>> 48);
      int detailMiddle = (int) (detailKey << 16 >>> 48);
      int detailLow = (int) (detailKey << 32 >>> 32);

      long firstFlagKey = keyid ^ 0x49ec3f357517L;
      int firstFlagHigh = (int) (firstFlagKey >>> 48);
      int firstFlagMiddle = (int) (firstFlagKey << 16 >>> 48);
      int firstFlagLow = (int) (firstFlagKey << 32 >>> 32);

      long secondFlagKey = keyid ^ 0x21c4b0933638L;
      long thirdFlagKey = keyid ^ 0x74201f8c923eL;
      int[] state = aU.B();
      // list collects entries only in the a6 path; the text path returns before it is used.
      ArrayList list = new ArrayList<>();

      // When aU.B() returns null, execution follows the text-building path unless filter is an a6.
      if (state == null && !(filter instanceof com.intellij.ide.a.s.a6)) {
        StringBuilder builder = new StringBuilder();
        Object[] dateArgs = sa.a(dateKey);
        Method dateMethod = sa.d(9037961955234282683L, keyid);
        Date date;
        try {
          // A null date, or a keyid that is not above zero, skips the dated lines and moves to the
          // else branch, which itself runs only when keyid is not negative.
          date = (Date) dateMethod.invoke(filter, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (keyid > 0L && date != null) {
          // notRecord is true for anything that is not an aS. Only those filters get the formatted
          // date embedded in their lines, while aS filters get fixed wording without it.
          boolean notRecord = !(filter instanceof com.intellij.ide.a.s.aS);
          String datePattern = a(-1546626000 - -21651, 1546626000 - (char) -23737, (int) keyid);
          Object[] dateValues = new Object[1];
          // The date is first formatted by a static call and then wrapped in the pattern entry to
          // form dateLine, which later lines either embed or use on their own.
          Object[] formatArgs = sa.a(date);
          Method formatMethod = sa.d(8977388292358745961L, keyid);
          String formattedDate;
          try {
            formattedDate = (String) formatMethod.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          dateValues[0] = formattedDate;
          // Every entry in this method shares the text key split, so only the table index changes
          // between the lines.
          Object[] dateLineArgs = sa.a((char) textHigh, (short) textMiddle, datePattern, textLow, dateValues);
          Method dateLineMethod = sa.d(9129095872822131684L, keyid);
          String dateLine;
          try {
            dateLine = (String) dateLineMethod.invoke(null, dateLineArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Flags are checked in order. The first flag wins, the second is asked only when the
          // first is false, and when both are false a non-aS filter still gets the plain dateLine
          // while an aS filter gets nothing.
          Object[] firstArgs = sa.a((char) firstFlagHigh, (short) firstFlagMiddle, firstFlagLow);
          Method firstMethod = sa.d(9037187742256467255L, keyid);
          boolean firstFlag;
          try {
            firstFlag = ((Boolean) firstMethod.invoke(filter, firstArgs)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (firstFlag) {
            String line;
            if (notRecord) {
              Object[] lineArgs = sa.a((char) textHigh, (short) textMiddle,
                  a(-1546626000 - -21652, 1546626000 - 10108, (int) keyid), textLow, new Object[]{dateLine});
              Method lineMethod = sa.d(9129095872822131684L, keyid);
              try {
                line = (String) lineMethod.invoke(null, lineArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } else {
              Object[] lineArgs = sa.a((char) textHigh, (short) textMiddle,
                  a(-1546626000 - -21653, -1546626000 - -(char) -32199, (int) keyid), textLow, new Object[0]);
              Method lineMethod = sa.d(9129095872822131684L, keyid);
              try {
                line = (String) lineMethod.invoke(null, lineArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            builder.append(line);
          } else {
            Object[] secondArgs = sa.a(secondFlagKey);
            Method secondMethod = sa.d(9037428550487831717L, keyid);
            boolean secondFlag;
            try {
              secondFlag = ((Boolean) secondMethod.invoke(filter, secondArgs)).booleanValue();
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (secondFlag) {
              String line;
              if (notRecord) {
                Object[] lineArgs = sa.a((char) textHigh, (short) textMiddle,
                    a(-1546626000 - -21654, -1546626000 - -22945, (int) keyid), textLow, new Object[]{dateLine});
                Method lineMethod = sa.d(9129095872822131684L, keyid);
                try {
                  line = (String) lineMethod.invoke(null, lineArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } else {
                Object[] lineArgs = sa.a((char) textHigh, (short) textMiddle,
                    a(-1546626000 - -21655, -1546626000 - -(char) -27201, (int) keyid), textLow, new Object[0]);
                Method lineMethod = sa.d(9129095872822131684L, keyid);
                try {
                  line = (String) lineMethod.invoke(null, lineArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              builder.append(line);
            } else if (notRecord) {
              builder.append(dateLine);
            }
          }
        } else if (keyid >= 0L) {
          // Reached without a dated line; a true third flag appends a fixed note that takes no
          // format arguments.
          Object[] thirdArgs = sa.a(thirdFlagKey);
          Method thirdMethod = sa.d(9036831129297700702L, keyid);
          boolean thirdFlag;
          try {
            thirdFlag = (Boolean) thirdMethod.invoke(filter, thirdArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (thirdFlag) {
            Object[] noteArgs = sa.a((char) textHigh, (short) textMiddle,
                a(-1546626000 - -21656, 1546626000 - 26430, (int) keyid), textLow, new Object[0]);
            Method noteMethod = sa.d(9129095872822131684L, keyid);
            String note;
            try {
              note = (String) noteMethod.invoke(null, noteArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            builder.append(note);
          }
        }

        Object detail = filter;
        // With keyid not negative, detail becomes the filter's own detail text, fetched by a
        // reflective call on filter.
        if (keyid >= 0L) {
          Object[] detailArgs = sa.a((char) detailHigh, (short) detailMiddle, detailLow);
          Method detailMethod = sa.d(9028815995931782260L, keyid);
          try {
            detail = detailMethod.invoke(filter, detailArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        String details = (String) detail;

        Object text;
        // Null or empty detail text leaves the builder's content as the final text, and that
        // content may itself be empty.
        if (details == null || details.isEmpty()) {
          text = builder.toString();
        } else {
          // hasText is captured before anything else is appended, so the separator entry goes in
          // only between existing content and the details, never at the start. Example: a builder
          // holding one date line plus non-empty details gives that line, then the separator, then
          // the details.
          boolean hasText = !builder.isEmpty();
          if (keyid > 0L) {
            if (hasText) {
              // The separator and the details are appended only for a positive keyid.
              builder.append(a(-1546626000 - -21657, 1546626000 - 24096, (int) keyid));
            }
            builder.append(details);
          }
          if (hasText) {
            if (keyid <= 0L) {
              return (List) (Object) details;
            }
            if (!details.endsWith("")) {
              builder.append("");
            }
          }
          text = builder.toString();
        }
        // The assembled text goes to a static call whose result is cast to List and returned.
        Object[] textArgs = sa.a(text);
        Method linesMethod = sa.d(9060384732266122352L, keyid);
        Object lines;
        try {
          lines = linesMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return (List) lines;
      }

      // From here filter is treated as an a6. Its handler is fetched first and then answers both
      // the validity query and the expiry query.
      com.intellij.ide.a.s.a6 asset = (com.intellij.ide.a.s.a6) filter;
      Object[] handlerArgs = sa.a((char) handlerHigh, (short) handlerMiddle, handlerLow);
      Method handlerMethod = sa.d(9121726309974326408L, keyid);
      com.intellij.ide.a.s.a handler;
      try {
        handler = (com.intellij.ide.a.s.a) handlerMethod.invoke(asset, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Only an exact Boolean.TRUE counts as valid; null, false or any other object leaves valid
      // false, and no validity line is added.
      Boolean expected = Boolean.TRUE;
      Object[] invocationArgs = sa.a((char) invocationHigh, (short) invocationMiddle, invocationLow);
      Method invocationMethod = sa.d(9131480779042950121L, keyid);
      String invocationText;
      try {
        invocationText = (String) invocationMethod.invoke(invocation, invocationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] issuedArgs = sa.a((char) issuedHigh, (short) issuedMiddle, issuedLow);
      Method issuedMethod = sa.d(9020923007668206035L, keyid);
      Date issued;
      try {
        issued = (Date) issuedMethod.invoke(asset, issuedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The validity query packs the invocation text, recordKey and the issue date into a Bj and
      // hands it to the handler together with lookupKey.
      Object[] checkArgs = sa.a(lookupKey, new Bj(invocationText, recordKey, issued));
      Method checkMethod = sa.d(9121662809540471592L, keyid);
      Object checkResult;
      try {
        checkResult = checkMethod.invoke(handler, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean valid = expected.equals(checkResult);
      if (state == null && valid) {
        // When added, the validity line comes first in list, ahead of the date and detail lines.
        Object[] validArgs = sa.a((char) textHigh, (short) textMiddle,
            a(-1546626000 - -21648, 1546626000 - (char) -25816, (int) keyid), textLow, new Object[0]);
        Method validMethod = sa.d(9129095872822131684L, keyid);
        Object validText;
        try {
          validText = validMethod.invoke(null, validArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] addArgs = sa.a(validText);
        Method addMethod = sa.d(9122748972189772711L, keyid);
        try {
          ((Boolean) addMethod.invoke(list, addArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The filter's date is read here because this path does not pass through the read in the
      // text path.
      Object[] dateArgs = sa.a(dateKey);
      Method dateMethod = sa.d(9037961955234282683L, keyid);
      Date date;
      try {
        date = (Date) dateMethod.invoke(filter, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondInvocationArgs = sa.a((char) invocationHigh, (short) invocationMiddle, invocationLow);
      Method secondInvocationMethod = sa.d(9131480779042950121L, keyid);
      String secondInvocationText;
      try {
        secondInvocationText = (String) secondInvocationMethod.invoke(invocation, secondInvocationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The expiry query uses the same handler method constant, but with a Q request built from
      // queryKey and a second read of the invocation text; its result is cast to Date and may be
      // null.
      Object[] expiryArgs = sa.a(lookupKey, new com.intellij.ide.dynamicplugins.Q(queryKey, secondInvocationText));
      Method expiryMethod = sa.d(9121662809540471592L, keyid);
      Object expiryResult;
      try {
        expiryResult = expiryMethod.invoke(handler, expiryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date expiry = (Date) expiryResult;

      // compared decides whether a date line is written. It starts as expiry, and when keyid is
      // positive, aU.B() is null and expiry exists, it is replaced by the filter's date, so a
      // missing filter date then suppresses the line. Example: expiry present, filter date null
      // and keyid 5 give compared null and no date line.
      Object compared = expiry;
      if (keyid > 0L && state == null && compared != null) {
        compared = date;
      }
      Object detail;
      // A negative keyid skips both the date line and the detail lookup, and detail keeps the
      // value of compared.
      if (keyid < 0L) {
        detail = compared;
      } else {
        if (compared != null) {
          // The current time is taken once and compared reflectively against expiry. A true result
          // writes the pattern with the filter's date, otherwise the pattern with the expiry date,
          // both in NlsMessages long format.
          Date now = new Date();
          Object[] beforeArgs = sa.a(expiry);
          Method beforeMethod = sa.d(9098697589076192137L, keyid);
          boolean before;
          try {
            before = (Boolean) beforeMethod.invoke(now, beforeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String line;
          if (before) {
            Object[] lineArgs = sa.a((char) textHigh, (short) textMiddle,
                a(-1546626000 - -21649, -1546626000 - -11975, (int) keyid), textLow,
                new Object[]{NlsMessages.formatDateLong(date)});
            Method lineMethod = sa.d(9129095872822131684L, keyid);
            try {
              line = (String) lineMethod.invoke(null, lineArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            Object[] lineArgs = sa.a((char) textHigh, (short) textMiddle,
                a(-1546626000 - -21650, 1546626000 - 28912, (int) keyid), textLow,
                new Object[]{NlsMessages.formatDateLong(expiry)});
            Method lineMethod = sa.d(9129095872822131684L, keyid);
            try {
              line = (String) lineMethod.invoke(null, lineArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] addArgs = sa.a(line);
          Method addMethod = sa.d(9122748972189772711L, keyid);
          try {
            addMethod.invoke(list, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Detail text is fetched with the same key parts and method constant as in the text path.
        Object[] detailArgs = sa.a((char) detailHigh, (short) detailMiddle, detailLow);
        Method detailMethod = sa.d(9028815995931782260L, keyid);
        try {
          detail = detailMethod.invoke(filter, detailArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String details = (String) detail;

      if (keyid <= 0L) {
        return (List) (Object) details;
      }
      // Non-empty details become the last entry, after the validity and date lines.
      if (!StringUtil.isEmpty(details)) {
        String line;
        if (state == null && details.endsWith("")) {
          line = details;
        } else {
          line = details + "";
        }
        Object[] addArgs = sa.a(line);
        Method addMethod = sa.d(9122748972189772711L, keyid);
        try {
          addMethod.invoke(list, addArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The caller receives the result of one static call applied to list, cast to List.
      Object[] listArgs = sa.a(list);
      Method listMethod = sa.d(9015921738199629995L, keyid);
      Object result;
      try {
        result = listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (List) result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public com.intellij.ide.a.n a(com.intellij.ide.a.U invocation, long keyid, boolean hasSubscription, boolean freeUpdates) {
    try {
      long invocationKey = keyid ^ 0x410067e73424L;
      int invocationHigh = (int) (invocationKey >>> 48);
      int invocationMiddle = (int) (invocationKey << 16 >>> 48);
      int invocationLow = (int) (invocationKey << 32 >>> 32);
      long urlKey = keyid ^ 0x3e2f7044f25eL;
      int urlHigh = (int) (urlKey >>> 48);
      int urlMiddle = (int) (urlKey << 16 >>> 48);
      int urlLow = (int) (urlKey << 32 >>> 32);

      long defaultUrlKey = keyid ^ 0x39f2177e9a66L;

      // A one-element array carries the button index out of the lambda. It stays -1 if the dialog
      // fails or never reports a result, and then nothing is opened.
      int[] exitCode = {-1};
      String url;
      // The URL is resolved before the dialog, from a value taken from the invocation when there
      // is a subscription and from a default entry otherwise, so a failed lookup aborts before
      // anything is shown.
      if (hasSubscription) {
        Object urls = sa.c(95054993726770569L, keyid).get(this);
        Object[] invocationArgs = sa.a((char) invocationHigh, (short) invocationMiddle, invocationLow);
        Method invocationMethod = sa.d(251917542357202478L, keyid);
        Object invocationValue;
        try {
          invocationValue = invocationMethod.invoke(invocation, invocationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = sa.a((char) urlHigh, invocationValue, (short) urlMiddle, urlLow);
        Method urlMethod = sa.d(95124409942036893L, keyid);
        try {
          url = (String) urlMethod.invoke(urls, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object urls = sa.c(95054993726770569L, keyid).get(this);
        Object[] urlArgs = sa.a(defaultUrlKey);
        Method urlMethod = sa.d(94611217611219724L, keyid);
        try {
          url = (String) urlMethod.invoke(urls, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            // The dialog keys are constants, independent of keyid.
            long dialogKey = 54415737114840L;
            long nameKey = dialogKey ^ 0x7abd03e06886L;
            long textKey = dialogKey ^ 0x44de37f8a879L;
            int textHigh = (int) (textKey >>> 48);
            int textMiddle = (int) (textKey << 16 >>> 48);
            int textLow = (int) (textKey << 32 >>> 32);
            long optionKey = dialogKey ^ 0x120192be3abcL;
            int[] state = aU.B();
            // The product name comes from a static reflective call given the invocation,
            // hasSubscription and nameKey, and it fills the title and every message below.
            Object[] nameArgs = sa.a(invocation, hasSubscription, nameKey);
            Method nameMethod = sa.d(6015512816315274231L, dialogKey);
            String productName;
            try {
              productName = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            String titlePattern;
            // With aU.B() null and a subscription, freeUpdates picks between the first pair of
            // title entries; without a subscription, freeUpdates picks within the second pair.
            // With a non-null result, hasSubscription picks within the second pair.
            if (state == null && hasSubscription) {
              if (freeUpdates) {
                titlePattern = a(1498523310 - 1916, 1498523310 + 3591, (int) dialogKey);
              } else {
                titlePattern = a(1498523310 - 1915, -1498523310 - -5964, (int) dialogKey);
              }
            } else {
              boolean selector = state != null ? hasSubscription : freeUpdates;
              if (selector) {
                titlePattern = a(1498523310 - 1954, -1498523310 - -8972, (int) dialogKey);
              } else {
                titlePattern = a(1498523310 - 1953, -1498523310 - 7054, (int) dialogKey);
              }
            }
            Object[] titleArgs = sa.a((char) textHigh, (short) textMiddle, titlePattern, textLow, new Object[]{productName});
            Method titleMethod = sa.d(5862945012480545800L, dialogKey);
            String title;
            try {
              title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            String message = null;
            // With aU.B() null exactly one message entry is used: the first when freeUpdates is
            // true and the second otherwise. A non-null result always ends on the second entry,
            // because it overwrites the first.
            if (freeUpdates) {
              Object[] messageArgs = sa.a((char) textHigh, (short) textMiddle,
                  a(1498523310 - 1961, -1498523310 - -6968, (int) dialogKey), textLow, new Object[]{productName});
              Method messageMethod = sa.d(5862945012480545800L, dialogKey);
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (!freeUpdates || state != null) {
              Object[] messageArgs = sa.a((char) textHigh, (short) textMiddle,
                  a(1498523310 - 1960, 1498523310 - 8929, (int) dialogKey), textLow, new Object[]{productName});
              Method messageMethod = sa.d(5862945012480545800L, dialogKey);
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            // Button order matters: index 1 is the choice that leads to the browser once the
            // dialog has closed.
            String[] options = new String[2];
            Object[] firstOptionArgs = sa.a((char) textHigh, (short) textMiddle,
                a(1498523310 - 1959, 1498523310 - 8332, (int) dialogKey), textLow, new Object[0]);
            Method firstOptionMethod = sa.d(5862945012480545800L, dialogKey);
            String firstOption;
            try {
              firstOption = (String) firstOptionMethod.invoke(null, firstOptionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            options[0] = firstOption;
            Object[] secondOptionArgs = sa.a((char) textHigh, (short) textMiddle,
                a(1498523310 - 1957, 1498523310 + 15587, (int) dialogKey), textLow, new Object[0]);
            Method secondOptionMethod = sa.d(5862945012480545800L, dialogKey);
            String secondOption;
            try {
              secondOption = (String) secondOptionMethod.invoke(null, secondOptionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            options[1] = secondOption;

            aW dialog = new aW(optionKey, JOptionPane.getRootFrame(), message, title, options, 0, Messages.getErrorIcon());
            ((EventId2) sa.c(6015671387217961240L, dialogKey).get(null)).log(hasSubscription, freeUpdates);
            Object[] showArgs = sa.d();
            Method showMethod = sa.d(6015694183368575178L, dialogKey);
            try {
              showMethod.invoke(dialog, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // getExitCode is read only after the show call returns, inside the same EDT task.
            exitCode[0] = dialog.getExitCode();
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      } catch (Throwable e) {
        // failures while showing the dialog are ignored
      }
      int choice = exitCode[0];
      // A negative keyid never opens the browser; otherwise only exit code 1 does. Example: the
      // second button with keyid 7 browses url, while a failed dialog leaves -1 and browses
      // nothing.
      if (keyid >= 0L && choice == 1) {
        BrowserUtil.browse(url);
      }
      // The value comes from a static lookup with a null receiver, whatever the user chose.
      return (com.intellij.ide.a.n) sa.c(96676022105146900L, keyid).get(null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean a(com.intellij.ide.a.U invocation, boolean commercial, long keyid, boolean hasSubscription) {
    try {
      int[] state = aU.B();
      // choice holds the raw button index from whichever showDialog call ran last in the task.
      Ref choice = new Ref();

      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long dialogKey = 48336672503029L;
            long nameKey = dialogKey ^ 0x6036e77f8cabL;
            long textKey = dialogKey ^ 0x5e55d3674c54L;
            int textHigh = (int) (textKey >>> 48);
            int textMiddle = (int) (textKey << 16 >>> 48);
            int textLow = (int) (textKey << 32 >>> 32);
            long linkKey = dialogKey ^ 0x627bbd338222L;
            int linkHigh = (int) (linkKey >>> 48);
            int linkMiddle = (int) (linkKey << 16 >>> 48);
            int linkLow = (int) (linkKey << 32 >>> 32);
            long urlKey = dialogKey ^ 0x67773ae82c9fL;
            int[] dialogState = aU.B();
            Object[] nameArgs = sa.a(invocation, commercial, nameKey);
            Method nameMethod = sa.d(-5235857315972253734L, dialogKey);
            String productName;
            try {
              productName = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            String titlePattern;
            // With aU.B() null and commercial set, hasSubscription picks between the first pair of
            // title entries. Otherwise the selector is hasSubscription when aU.B() is null and
            // commercial when it is not.
            if (dialogState == null && commercial) {
              if (hasSubscription) {
                titlePattern = a(-1110556110 - -14573, -1110556110 - -3686, (int) dialogKey);
              } else {
                titlePattern = a(-1110556110 - -14572, 1110556110 - 10523, (int) dialogKey);
              }
            } else {
              boolean selector = dialogState != null ? commercial : hasSubscription;
              if (selector) {
                titlePattern = a(-1110556110 - -14575, 1110556110 - 9563, (int) dialogKey);
              } else {
                titlePattern = a(-1110556110 - -14574, 1110556110 + 7195, (int) dialogKey);
              }
            }
            Object[] titleArgs = sa.a((char) textHigh, (short) textMiddle, titlePattern, textLow, new Object[]{productName});
            Method titleMethod = sa.d(-5372715297686753243L, dialogKey);
            String title;
            try {
              title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            String messagePattern;
            // The message depends only on hasSubscription, and both variants take the product
            // name.
            if (hasSubscription) {
              messagePattern = a(-1110556110 - -14577, 1110556110 - 11301, (int) dialogKey);
            } else {
              messagePattern = a(-1110556110 - -14576, -1110556110 - -3884, (int) dialogKey);
            }
            Object[] messageArgs = sa.a((char) textHigh, (short) textMiddle, messagePattern, textLow, new Object[]{productName});
            Method messageMethod = sa.d(-5372715297686753243L, dialogKey);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // The three-button dialog runs only for commercial use with aU.B() null. With a
            // non-null result no dialog is shown at this point, and pressed follows commercial
            // instead.
            if (dialogState != null || commercial) {
              int pressed;
              if (dialogState != null) {
                pressed = commercial ? 1 : 0;
              } else {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] options = new String[3];
                Object[] firstArgs = sa.a((char) textHigh, (short) textMiddle,
                    a(-1110556110 - -14579, 1110556110 - 4702, (int) dialogKey), textLow, new Object[0]);
                Method firstMethod = sa.d(-5372715297686753243L, dialogKey);
                String firstOption;
                try {
                  firstOption = (String) firstMethod.invoke(null, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                options[0] = firstOption;
                Object[] secondArgs = sa.a((char) textHigh, (short) textMiddle,
                    a(-1110556110 - -14578, -1110556110 - 14966, (int) dialogKey), textLow, new Object[0]);
                Method secondMethod = sa.d(-5372715297686753243L, dialogKey);
                String secondOption;
                try {
                  secondOption = (String) secondMethod.invoke(null, secondArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                options[1] = secondOption;
                Object[] thirdArgs = sa.a((char) textHigh, (short) textMiddle,
                    a(-1110556110 - -14581, -1110556110 - 3079, (int) dialogKey), textLow, new Object[0]);
                Method thirdMethod = sa.d(-5372715297686753243L, dialogKey);
                String thirdOption;
                try {
                  thirdOption = (String) thirdMethod.invoke(null, thirdArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                options[2] = thirdOption;
                choice.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                pressed = (Integer) choice.get();
              }
              // Any button other than index 1 ends the task with choice holding that index. Index
              // 1 opens the invocation's link and, with aU.B() null, also ends the task.
              if (pressed != 1) {
                return;
              }
              Object urls = sa.c(-5235549497896813681L, dialogKey).get(this);
              Object[] linkArgs = sa.a((char) linkHigh, (short) linkMiddle, linkLow);
              Method linkMethod = sa.d(-5370297569325400024L, dialogKey);
              Object link;
              try {
                link = linkMethod.invoke(invocation, linkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The link taken from the invocation is combined with urlKey by the object that sa.c
              // returns for this instance, which yields the URL to open.
              Object[] urlArgs = sa.a(link, urlKey);
              Method urlMethod = sa.d(-5235839247764445210L, dialogKey);
              String url;
              try {
                url = (String) urlMethod.invoke(urls, urlArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              BrowserUtil.browse(url);
              if (dialogState == null) {
                return;
              }
            }

            // The two-button dialog is reached for non-commercial use, or after the link step when
            // aU.B() is non-null, and its index overwrites choice.
            Frame rootFrame = JOptionPane.getRootFrame();
            String[] options = new String[2];
            Object[] firstArgs = sa.a((char) textHigh, (short) textMiddle,
                a(-1110556110 - -14580, -1110556110 - -12826, (int) dialogKey), textLow, new Object[0]);
            Method firstMethod = sa.d(-5372715297686753243L, dialogKey);
            String firstOption;
            try {
              firstOption = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            options[0] = firstOption;
            Object[] secondArgs = sa.a((char) textHigh, (short) textMiddle,
                a(-1110556110 - -14583, -1110556110 - -6206, (int) dialogKey), textLow, new Object[0]);
            Method secondMethod = sa.d(-5372715297686753243L, dialogKey);
            String secondOption;
            try {
              secondOption = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            options[1] = secondOption;
            choice.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      } catch (Throwable e) {
        // failures while showing the dialog are ignored
      }
      int selected = (Integer) choice.get();
      // With aU.B() null the index is flipped so that the first button means true: 0 becomes 1,
      // any other index becomes 0, and bit 0 is returned. Example: index 0 returns true, while
      // index 1 or 2 returns false, so pressing the link button in the three-button dialog also
      // yields false.
      if (state == null) {
        selected = selected == 0 ? 1 : 0;
      }
      return (selected & 1) != 0;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void a(long keyid, com.intellij.ide.a.U invocation, boolean commercial, boolean hasSubscription) {
    try {
      long nameKey = keyid ^ 0x556d6e595bffL;
      long textKey = keyid ^ 0x6b0e5a419b00L;
      int textHigh = (int) (textKey >>> 48);
      int textMiddle = (int) (textKey << 16 >>> 48);
      int textLow = (int) (textKey << 32 >>> 32);
      long linkKey = keyid ^ 0x572034155576L;
      int linkHigh = (int) (linkKey >>> 48);
      int linkMiddle = (int) (linkKey << 16 >>> 48);
      int linkLow = (int) (linkKey << 32 >>> 32);
      long urlKey = keyid ^ 0x280f23b6930cL;
      int urlHigh = (int) (urlKey >>> 48);
      int urlMiddle = (int) (urlKey << 16 >>> 48);
      int urlLow = (int) (urlKey << 32 >>> 32);
      long defaultUrlKey = keyid ^ 0x2fd2448cfb34L;
      int[] state = aU.B();

      Object[] nameArgs = sa.a(invocation, commercial, nameKey);
      Method nameMethod = sa.d(6918174271381512334L, keyid);
      String productName;
      try {
        productName = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String titlePattern;
      // For non-negative keyid with aU.B() null and commercial set, a positive keyid with a
      // subscription picks one entry and the other cases pick its neighbour. When keyid is
      // negative, the table index is computed as 1 or 0 from the selector flag instead of the
      // fixed offset.
      if (keyid >= 0L && state == null && commercial) {
        if (keyid > 0L && hasSubscription) {
          titlePattern = a(887606040 + (char) -7865, -887606040 + -(char) -2097, (int) keyid);
        } else {
          int index = keyid > 0L ? 887606040 + (char) -7866 : (hasSubscription ? 1 : 0);
          titlePattern = a(index, -887737110 - -(char) -154, (int) keyid);
        }
      } else {
        // Outside that case the selector is hasSubscription for non-negative keyid with aU.B()
        // null, and commercial otherwise.
        boolean selector = keyid >= 0L && state == null ? hasSubscription : commercial;
        if (keyid >= 0L && selector) {
          titlePattern = a(887606040 + (char) -7871, 887737110 - (char) -10855, (int) keyid);
        } else {
          int index = keyid >= 0L ? 887606040 + (char) -7872 : (selector ? 1 : 0);
          titlePattern = a(index, 887606040 + (char) -7065, (int) keyid);
        }
      }
      Object[] titleArgs = sa.a((char) textHigh, (short) textMiddle, titlePattern, textLow, new Object[]{productName});
      Method titleMethod = sa.d(7071903469261825905L, keyid);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String messagePattern;
      // Message selection follows the same split as the title. Within the commercial case,
      // hasSubscription alone picks the entry, with no further test on keyid.
      if (keyid >= 0L && state == null && commercial) {
        if (hasSubscription) {
          messagePattern = a(887606040 + (char) -7869, -887606040 + -(char) -11317, (int) keyid);
        } else {
          messagePattern = a(887606040 + (char) -7870, 887606040 + (char) -1103, (int) keyid);
        }
      } else {
        boolean selector = keyid >= 0L && state == null ? hasSubscription : commercial;
        if (keyid >= 0L && selector) {
          messagePattern = a(887606040 + (char) -7891, -887606040 + -(char) -16288, (int) keyid);
        } else {
          int index = keyid >= 0L ? 887606040 + (char) -7892 : (selector ? 1 : 0);
          messagePattern = a(index, 887606040 + (char) -10395, (int) keyid);
        }
      }
      Object[] messageArgs = sa.a((char) textHigh, (short) textMiddle, messagePattern, textLow, new Object[]{productName});
      Method messageMethod = sa.d(7071903469261825905L, keyid);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // pressed starts at 1, so a failed dialog counts as the second button.
      int pressed = 1;
      try {
        Frame rootFrame = JOptionPane.getRootFrame();
        String[] options = new String[2];
        Object[] firstArgs = sa.a((char) textHigh, (short) textMiddle,
            a(887606040 + (char) -7889, -887606040 + -(char) -4215, (int) keyid), textLow, new Object[0]);
        Method firstMethod = sa.d(7071903469261825905L, keyid);
        String firstOption;
        try {
          firstOption = (String) firstMethod.invoke(null, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        options[0] = firstOption;
        Object[] secondArgs = sa.a((char) textHigh, (short) textMiddle,
            a(887606040 + (char) -7890, 887606040 + (char) -14788, (int) keyid), textLow, new Object[0]);
        Method secondMethod = sa.d(7071903469261825905L, keyid);
        String secondOption;
        try {
          secondOption = (String) secondMethod.invoke(null, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        options[1] = secondOption;
        pressed = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
      } catch (Throwable e) {
        // failures while showing the dialog are ignored
      }

      int selection = pressed;
      // For non-negative keyid with aU.B() null, only the first button continues, and any other
      // index, including the default 1 after a failure, returns without browsing. Continuing maps
      // commercial to the link branch and non-commercial to the default URL. Example: commercial
      // plus the first button gives selection 1 and the invocation's link.
      if (keyid >= 0L && state == null) {
        if (selection != 0) {
          return;
        }
        selection = commercial ? 1 : 0;
      }
      String url;
      if (selection != 0) {
        Object urls = sa.c(6918551723992968411L, keyid).get(this);
        Object[] linkArgs = sa.a((char) linkHigh, (short) linkMiddle, linkLow);
        Method linkMethod = sa.d(7074288100600551292L, keyid);
        Object link;
        try {
          link = linkMethod.invoke(invocation, linkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = sa.a((char) urlHigh, link, (short) urlMiddle, urlLow);
        Method urlMethod = sa.d(6918625265629409487L, keyid);
        try {
          url = (String) urlMethod.invoke(urls, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object urls = sa.c(6918551723992968411L, keyid).get(this);
        Object[] urlArgs = sa.a(defaultUrlKey);
        Method urlMethod = sa.d(6918151655670776414L, keyid);
        try {
          url = (String) urlMethod.invoke(urls, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The browser is opened once, with whichever URL the branch produced.
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String Q(com.intellij.ide.a.U invocation, boolean commercial, long keyid) {
    try {
      long nameKey = keyid ^ 0x4809dc6d8ea4L;
      long textKey = keyid ^ 0x766ae8754e5bL;
      int textHigh = (int) (textKey >>> 48);
      int textMiddle = (int) (textKey << 16 >>> 48);
      int textLow = (int) (textKey << 32 >>> 32);

      String title;
      if (commercial) {
        String pattern = a(-2032371420 - 10, 2032371420 + 407, (int) keyid);
        Object[] values = new Object[1];
        // The name call receives false as its second argument rather than the commercial flag.
        Object[] nameArgs = sa.a(invocation, false, nameKey);
        Method nameMethod = sa.d(-5379171814116821547L, keyid);
        String productName;
        try {
          productName = (String) nameMethod.invoke(null, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        values[0] = productName;
        Object[] titleArgs = sa.a((char) textHigh, (short) textMiddle, pattern, textLow, values);
        Method titleMethod = sa.d(-5224334068534939094L, keyid);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = sa.a((char) textHigh, (short) textMiddle,
            a(-2032371420 - 9, 2032371420 + 5206, (int) keyid), textLow, new Object[0]);
        Method titleMethod = sa.d(-5224334068534939094L, keyid);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return title;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String a(final Date date) {
    // Uses DateFormat.LONG in Locale.ENGLISH, so the month name is spelled out in English whatever
    // the default locale is.
    return DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH).format(date);
  }

  @Override
  public String D(com.intellij.ide.a.U invocation, boolean commercial, long keyid) {
    try {
      long invocationKey = keyid ^ 0x54435140e105L;
      int invocationHigh = (int) (invocationKey >>> 48);
      int invocationMiddle = (int) (invocationKey << 16 >>> 48);
      int invocationLow = (int) (invocationKey << 32 >>> 32);

      long textKey = keyid ^ 0x2b6c46e3277fL;
      int textHigh = (int) (textKey >>> 48);
      int textMiddle = (int) (textKey << 16 >>> 48);
      int textLow = (int) (textKey << 32 >>> 32);

      long defaultKey = keyid ^ 0x2cb121d94f47L;

      if (commercial) {
        Object texts = sa.c(-3138831642256090968L, keyid).get(this);
        Object[] invocationArgs = sa.a((char) invocationHigh, (short) invocationMiddle, invocationLow);
        Method invocationMethod = sa.d(-2999422740483267825L, keyid);
        Object invocationValue;
        try {
          invocationValue = invocationMethod.invoke(invocation, invocationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = sa.a((char) textHigh, invocationValue, (short) textMiddle, textLow);
        Method textMethod = sa.d(-3138755611584920388L, keyid);
        try {
          return (String) textMethod.invoke(texts, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object texts = sa.c(-3138831642256090968L, keyid).get(this);
      Object[] textArgs = sa.a(defaultKey);
      Method textMethod = sa.d(-3138669029991107027L, keyid);
      try {
        return (String) textMethod.invoke(texts, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String s(com.intellij.ide.a.U invocation, boolean commercial, long keyid) {
    try {
      long textKey = keyid ^ 0x621426526fdfL;
      int textHigh = (int) (textKey >>> 48);
      int textMiddle = (int) (textKey << 16 >>> 48);
      int textLow = (int) (textKey << 32 >>> 32);

      long urlKey = keyid ^ 0x4174fb0807bcL;

      if (commercial) {
        return null;
      }
      Object urls = sa.c(-1762665023812015279L, keyid).get(this);
      Object[] textArgs = sa.a((char) textHigh, (short) textMiddle, textLow);
      Method textMethod = sa.d(-1760915158171892771L, keyid);
      Object text;
      try {
        text = textMethod.invoke(this, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = sa.a(urlKey, text);
      Method urlMethod = sa.d(-1761036842877570401L, keyid);
      try {
        return (String) urlMethod.invoke(urls, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  protected String a(final char type, final short code, final int format) {
    // The long places type in bits 63-48, code in bits 47-32 and format in bits 31-0, and the int
    // cast keeps only bits 31-0, so the third argument equals format. Example: type 1, code 2,
    // format 3 passes 3.
    return a(-338422740 + -(char) -12266, 338422740 + (char) -1891,
        (int) ((long) type << 48 | (long) code << 48 >>> 16 | (long) format << 32 >>> 32));
  }

  @Override
  public String a(final com.intellij.ide.a.U invocation, final boolean commercial, final long keyid) {
    try {
      long textKey = keyid ^ 0x31c75b3162ceL;
      char high = (char) (int) (textKey >>> 48);
      short middle = (short) (int) (textKey << 16 >>> 48);
      int low = (int) (textKey << 32 >>> 32);
      Object[] args = sa.a(high, middle, a(899140200 + (char) -29916, 899140200 + 31918, (int) keyid), low, new Object[0]);
      Method method = sa.d(-7211907367715938625L, keyid);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String B(final com.intellij.ide.a.U invocation, final boolean commercial, final long keyid) {
    try {
      long textKey = keyid ^ 0x1db72448b677L;
      char high = (char) (int) (textKey >>> 48);
      short middle = (short) (int) (textKey << 16 >>> 48);
      int low = (int) (textKey << 32 >>> 32);
      Object[] args = sa.a(high, middle, a(1256305950 - 13284, -1256305950 - 8941, (int) keyid), low, new Object[0]);
      Method method = sa.d(5715916775430621702L, keyid);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public I a(long keyid) {
    try {
      return (I) sa.c(6899739912139133720L, keyid).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Resolves the product name: commercial use asks the invocation, and other use takes
   * ApplicationNamesInfo's full product name. With aU.B() null, a null name falls back to asking
   * the invocation. Example: non-commercial use with a null application name returns the
   * invocation's answer.
   */
  private static String O(final com.intellij.ide.a.U invocation, final boolean commercial, final long keyid) {
    try {
      long nameKey = keyid ^ 0x3e5353fe3c9bL;
      int[] state = aU.B();
      String productName;
      if (commercial) {
        Object[] nameArgs = sa.a(nameKey);
        Method nameMethod = sa.d(4169111397205514138L, keyid);
        try {
          productName = (String) nameMethod.invoke(invocation, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        productName = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      if (state != null || productName != null) {
        return productName;
      }
      Object[] nameArgs = sa.a(nameKey);
      Method nameMethod = sa.d(4169111397205514138L, keyid);
      try {
        return (String) nameMethod.invoke(invocation, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String D(final com.intellij.ide.a.U invocation, final long keyid) {
    try {
      long textKey = keyid ^ 0x177450d25de6L;
      char high = (char) (int) (textKey >>> 48);
      short middle = (short) (int) (textKey << 16 >>> 48);
      int low = (int) (textKey << 32 >>> 32);
      Object[] args = sa.a(high, middle, a(1048297860 - 22234, 1048297860 - (char) -29909, (int) keyid), low, new Object[0]);
      Method method = sa.d(-6574676259997490793L, keyid);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String B(final com.intellij.ide.a.U invocation, final long keyid) {
    try {
      long textKey = keyid ^ 0x3e3c995c0a2bL;
      char high = (char) (int) (textKey >>> 48);
      short middle = (short) (int) (textKey << 16 >>> 48);
      int low = (int) (textKey << 32 >>> 32);
      Object[] args = sa.a(high, middle, a(-134871030 + -(char) -13658, 134871030 + (char) -7213, (int) keyid), low,
          new Object[0]);
      Method method = sa.d(-932483105524435366L, keyid);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String Q(final com.intellij.ide.a.U invocation, final long keyid) {
    try {
      long textKey = keyid ^ 0x10e2db004838L;
      char high = (char) (int) (textKey >>> 48);
      short middle = (short) (int) (textKey << 16 >>> 48);
      int low = (int) (textKey << 32 >>> 32);
      Object[] args = sa.a(high, middle, a(-1247131050 + -(char) -13600, -1247262120 - -(char) -7975, (int) keyid), low,
          new Object[0]);
      Method method = sa.d(-5684658390002437047L, keyid);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String a(com.intellij.ide.a.U invocation, String docMessage, long keyid) {
    try {
      long textKey = keyid ^ 0x76ae8d956b4fL;
      char high = (char) (int) (textKey >>> 48);
      short middle = (short) (int) (textKey << 16 >>> 48);
      int low = (int) (textKey << 32 >>> 32);
      // docMessage is passed as both format arguments.
      Object[] args = sa.a(high, middle, a(-482599740 - -16194, -482599740 - 5493, (int) keyid), low,
          new Object[]{docMessage, docMessage});
      Method method = sa.d(-7896095354324461762L, keyid);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String a(String localizableString, long keyid) {
    try {
      long textKey = keyid ^ 0x7587ead1eab8L;
      char high = (char) (int) (textKey >>> 48);
      short middle = (short) (int) (textKey << 16 >>> 48);
      int low = (int) (textKey << 32 >>> 32);
      // localizableString is the only format argument.
      Object[] args = sa.a(high, middle, a(-2072478840 - -25192, 2072478840 - 13518, (int) keyid), low,
          new Object[]{localizableString});
      Method method = sa.d(1413123358708750025L, keyid);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Raw table entries, filled once by the static initializer; the lookup reads them by slot.
   */
  private static final String[] b;
  /**
   * Cache parallel to b. A slot stays null until its first lookup and afterwards returns the same
   * interned String.
   */
  private static final String[] c;

  // Unpacks the string table: two packed sources, each a sequence of length-prefixed chunks
  static {
    // Both tables hold 48 slots, so a lookup slot outside 0 to 47 throws
    // ArrayIndexOutOfBoundsException.
    String[] table = new String[48];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // chunkLength holds the length of the next chunk; after the first chunk, each length is read
    // from the character that follows the previous chunk.
    char chunkLength = '<';
    int position = -1;
    int seed = 52;
    boolean secondSource = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position, and each character is XORed with seed
        // XOR mask. Example: with seed 52 the first character of a chunk uses 52 ^ 32 = 20.
        switch (index % 7) {
          case 0:
            mask = 32;
            break;
          case 1:
            mask = 30;
            break;
          case 2:
            mask = 75;
            break;
          case 3:
            mask = 57;
            break;
          case 4:
            mask = 124;
            break;
          case 5:
            mask = 108;
            break;
          default:
            mask = 105;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Each processed chunk is interned and stored in order, and count keeps increasing across
      // both sources.
      table[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // After the first source is used up, the loop restarts on the second with seed 126 and chunk
      // length 28. Finishing the second source publishes the table as b and allocates the empty
      // cache c.
      if (secondSource) {
        b = table;
        c = new String[48];
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u001c';
      position = -1;
      seed = 126;
      secondSource = true;
    }
  }

  // Decrypts the table entry selected by group and keyLo, caching the result
  private static String a(final int group, final int keyHi, final int keyLo) {
    // The slot is the low 16 bits of group XOR keyLo XOR a constant. keyHi does not affect the
    // slot, only the character keys.
    int slot = (group ^ keyLo ^ 0xffffcff4) & 0xffff;

    if (c[slot] == null) {
      char[] chars = b[slot].toCharArray();
      int shift;

      // The first character's low byte selects shift through the switch, and 255 falls to the
      // default.
      switch (chars[0] & 0xff) {
        case 0: shift = 243; break; case 1: shift = 2; break; case 2: shift = 49; break; case 3: shift = 86; break; case 4: shift = 148; break;
        case 5: shift = 145; break; case 6: shift = 190; break; case 7: shift = 213; break; case 8: shift = 198; break; case 9: shift = 14; break;
        case 10: shift = 12; break; case 11: shift = 194; break; case 12: shift = 57; break; case 13: shift = 149; break; case 14: shift = 103; break;
        case 15: shift = 113; break; case 16: shift = 254; break; case 17: shift = 135; break; case 18: shift = 3; break; case 19: shift = 62; break;
        case 20: shift = 248; break; case 21: shift = 255; break; case 22: shift = 17; break; case 23: shift = 250; break; case 24: shift = 165; break;
        case 25: shift = 204; break; case 26: shift = 33; break; case 27: shift = 61; break; case 28: shift = 224; break; case 29: shift = 168; break;
        case 30: shift = 30; break; case 31: shift = 115; break; case 32: shift = 78; break; case 33: shift = 6; break; case 34: shift = 200; break;
        case 35: shift = 205; break; case 36: shift = 163; break; case 37: shift = 90; break; case 38: shift = 102; break; case 39: shift = 76; break;
        case 40: shift = 25; break; case 41: shift = 91; break; case 42: shift = 143; break; case 43: shift = 120; break; case 44: shift = 98; break;
        case 45: shift = 142; break; case 46: shift = 107; break; case 47: shift = 64; break; case 48: shift = 51; break; case 49: shift = 215; break;
        case 50: shift = 138; break; case 51: shift = 106; break; case 52: shift = 154; break; case 53: shift = 244; break; case 54: shift = 105; break;
        case 55: shift = 159; break; case 56: shift = 67; break; case 57: shift = 197; break; case 58: shift = 35; break; case 59: shift = 24; break;
        case 60: shift = 246; break; case 61: shift = 1; break; case 62: shift = 209; break; case 63: shift = 234; break; case 64: shift = 140; break;
        case 65: shift = 214; break; case 66: shift = 153; break; case 67: shift = 46; break; case 68: shift = 63; break; case 69: shift = 239; break;
        case 70: shift = 29; break; case 71: shift = 169; break; case 72: shift = 42; break; case 73: shift = 85; break; case 74: shift = 178; break;
        case 75: shift = 9; break; case 76: shift = 208; break; case 77: shift = 27; break; case 78: shift = 121; break; case 79: shift = 132; break;
        case 80: shift = 229; break; case 81: shift = 227; break; case 82: shift = 158; break; case 83: shift = 96; break; case 84: shift = 109; break;
        case 85: shift = 99; break; case 86: shift = 77; break; case 87: shift = 53; break; case 88: shift = 187; break; case 89: shift = 136; break;
        case 90: shift = 87; break; case 91: shift = 44; break; case 92: shift = 191; break; case 93: shift = 66; break; case 94: shift = 137; break;
        case 95: shift = 186; break; case 96: shift = 164; break; case 97: shift = 220; break; case 98: shift = 81; break; case 99: shift = 26; break;
        case 100: shift = 28; break; case 101: shift = 34; break; case 102: shift = 231; break; case 103: shift = 150; break; case 104: shift = 219; break;
        case 105: shift = 240; break; case 106: shift = 152; break; case 107: shift = 5; break; case 108: shift = 39; break; case 109: shift = 176; break;
        case 110: shift = 60; break; case 111: shift = 128; break; case 112: shift = 141; break; case 113: shift = 216; break; case 114: shift = 238; break;
        case 115: shift = 43; break; case 116: shift = 13; break; case 117: shift = 185; break; case 118: shift = 122; break; case 119: shift = 129; break;
        case 120: shift = 97; break; case 121: shift = 37; break; case 122: shift = 218; break; case 123: shift = 184; break; case 124: shift = 167; break;
        case 125: shift = 79; break; case 126: shift = 52; break; case 127: shift = 123; break; case 128: shift = 210; break; case 129: shift = 110; break;
        case 130: shift = 130; break; case 131: shift = 104; break; case 132: shift = 180; break; case 133: shift = 71; break; case 134: shift = 32; break;
        case 135: shift = 206; break; case 136: shift = 144; break; case 137: shift = 74; break; case 138: shift = 151; break; case 139: shift = 21; break;
        case 140: shift = 182; break; case 141: shift = 75; break; case 142: shift = 147; break; case 143: shift = 40; break; case 144: shift = 222; break;
        case 145: shift = 223; break; case 146: shift = 237; break; case 147: shift = 211; break; case 148: shift = 189; break; case 149: shift = 155; break;
        case 150: shift = 101; break; case 151: shift = 225; break; case 152: shift = 108; break; case 153: shift = 175; break; case 154: shift = 228; break;
        case 155: shift = 230; break; case 156: shift = 59; break; case 157: shift = 22; break; case 158: shift = 127; break; case 159: shift = 55; break;
        case 160: shift = 114; break; case 161: shift = 207; break; case 162: shift = 18; break; case 163: shift = 199; break; case 164: shift = 88; break;
        case 165: shift = 139; break; case 166: shift = 58; break; case 167: shift = 92; break; case 168: shift = 245; break; case 169: shift = 45; break;
        case 170: shift = 217; break; case 171: shift = 173; break; case 172: shift = 146; break; case 173: shift = 196; break; case 174: shift = 170; break;
        case 175: shift = 56; break; case 176: shift = 235; break; case 177: shift = 236; break; case 178: shift = 111; break; case 179: shift = 183; break;
        case 180: shift = 117; break; case 181: shift = 89; break; case 182: shift = 93; break; case 183: shift = 48; break; case 184: shift = 242; break;
        case 185: shift = 125; break; case 186: shift = 241; break; case 187: shift = 19; break; case 188: shift = 166; break; case 189: shift = 15; break;
        case 190: shift = 157; break; case 191: shift = 124; break; case 192: shift = 156; break; case 193: shift = 47; break; case 194: shift = 179; break;
        case 195: shift = 31; break; case 196: shift = 247; break; case 197: shift = 162; break; case 198: shift = 95; break; case 199: shift = 131; break;
        case 200: shift = 195; break; case 201: shift = 203; break; case 202: shift = 177; break; case 203: shift = 226; break; case 204: shift = 100; break;
        case 205: shift = 253; break; case 206: shift = 38; break; case 207: shift = 221; break; case 208: shift = 10; break; case 209: shift = 171; break;
        case 210: shift = 83; break; case 211: shift = 201; break; case 212: shift = 4; break; case 213: shift = 118; break; case 214: shift = 73; break;
        case 215: shift = 202; break; case 216: shift = 212; break; case 217: shift = 232; break; case 218: shift = 252; break; case 219: shift = 0; break;
        case 220: shift = 119; break; case 221: shift = 251; break; case 222: shift = 8; break; case 223: shift = 70; break; case 224: shift = 16; break;
        case 225: shift = 54; break; case 226: shift = 126; break; case 227: shift = 160; break; case 228: shift = 11; break; case 229: shift = 36; break;
        case 230: shift = 249; break; case 231: shift = 134; break; case 232: shift = 65; break; case 233: shift = 161; break; case 234: shift = 7; break;
        case 235: shift = 116; break; case 236: shift = 23; break; case 237: shift = 68; break; case 238: shift = 80; break; case 239: shift = 172; break;
        case 240: shift = 181; break; case 241: shift = 193; break; case 242: shift = 192; break; case 243: shift = 41; break; case 244: shift = 72; break;
        case 245: shift = 188; break; case 246: shift = 233; break; case 247: shift = 174; break; case 248: shift = 50; break; case 249: shift = 20; break;
        case 250: shift = 69; break; case 251: shift = 112; break; case 252: shift = 94; break; case 253: shift = 133; break; case 254: shift = 82; break;
        default: shift = 84; break;
      }

      // Even and odd positions use separate 8-bit keys: the low byte and the second byte of keyHi
      // XOR keyLo, each minus shift and wrapped into 0 to 255. Example: a low byte of 16 with
      // shift 30 gives 16 - 30 + 256 = 242.
      int mixed = keyHi ^ keyLo;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each character is XORed, its key rotates right by 3 within 8 bits and absorbs the
      // result. Each output character therefore depends on all earlier ones at the same parity, so
      // an entry must be processed from its start.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Because of the cache, later calls with the same slot return the stored String without
      // recomputing, even if keyHi differs.
      c[slot] = new String(chars).intern();
    }
    return c[slot];
  }

  // Throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Callers write throw rethrow(t) so the compiler treats the call as ending the block. The
    // method itself never returns, and the unchecked cast to T lets a checked exception escape
    // with its original type.
    throw (T) thrown;
  }
}
