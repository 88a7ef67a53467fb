/*
 * Builds and shows the product's help, error, choice and browse dialogs, and the text lines that
 * describe a ticket. It gets message texts, product data and URLs through ReflectionHelper calls
 * chosen by 64-bit keys. Most public methods either receive such a key or build it from a char, an
 * int and a char, then split derived keys back into three parts to pass along. Text ids come from
 * decodeString, which decodes entries of a static table filled by the class initializer and caches
 * the results. Most dialog work runs on the event dispatch thread through invokeAndWaitIfNeeded,
 * and results leave the lambdas through a one-element array or a Ref; a non-null
 * AppSettings.value() switches several branches.
 */
package com.intellij.ide.consent2;

import com.intellij.account.data.ActionCallback2;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.consent.DialogHandler;
import com.intellij.ide.consent.DialogResult;
import com.intellij.ide.consent.ProductInfo;
import com.intellij.ide.consent.reflect.DateSpec;
import com.intellij.ide.consent.reflect.FieldSpec;
import com.intellij.ide.reflect.Filter;
import com.intellij.ide.reflect.Presentable;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.consent.reflect.SpecResolver;
import com.intellij.ide.reflect.TicketException;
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
 * Implements DialogHandler. Its per-instance state is a holder stored by the constructor plus
 * other objects that methods read back through ReflectionHelper.field lookups on this instance.
 * The static string tables are shared by every instance.
 */
public class HelpDialogHandler implements DialogHandler {
  /**
   * No shown code assigns this field by a plain assignment; the constructor stores its holder
   * argument through ReflectionHelper.field instead.
   */
  protected ActionCallbackHolder context;

  /**
   * Encoded strings produced by the static initializer, indexed by the value decodeString derives
   * from its id and key arguments; the table has room for 48 entries.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings. An entry stays null until decodeString first decodes that
   * index, and later calls return the cached interned string instead of decoding again.
   */
  private static final String[] decodedStrings;

  static {
    // Fills the table from two packed blocks. The first segment of a block has the length held in
    // segmentLength; every later segment's length is read from the char stored just before that
    // segment, and count advances once per segment.
    String[] strings = new String[48];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int segmentLength = 60;
    // Starts at -1 because the loop increments position before cutting a segment, so the first
    // segment begins at offset 0 and later ones begin just past their length char.
    int position = -1;
    int xorKey = 7;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The XOR value for a char is xorKey ^ mask, and mask repeats with period 7 by position,
        // so positions 0 and 7 share a mask. For example, in the first block (xorKey 7) position 0
        // is XORed with 7 ^ 64 = 71.
        switch (index % 7) {
          case 0:
            mask = 64;
            break;
          case 1:
            mask = 38;
            break;
          case 2:
            mask = 95;
            break;
          case 3:
            mask = 80;
            break;
          case 4:
            mask = 68;
            break;
          case 5:
            mask = 13;
            break;
          default:
            mask = 56;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal strings share one instance; count is the next free slot and must stay
      // below 48.
      strings[count++] = new String(chars).intern();
      // Moves past the segment just read. If data remain, the char there is the next segment's
      // length and the loop's increment steps over it.
      position += segmentLength;
      if (position < dataLength) {
        // The next segment length is stored in front of the segment
        segmentLength = data.charAt(position);
        continue;
      }
      // The loop stops only after the second block runs out of data; finishing the first block
      // falls through to the reset below.
      if (secondBlock) {
        break;
      }
      // Switches to the second block with a new first-segment length and XOR key; the rule for
      // reading later segment lengths is unchanged.
      data = "";
      dataLength = data.length();
      segmentLength = 28;
      position = -1;
      xorKey = 79;
      secondBlock = true;
    }
    // decodedStrings starts as an all-null array of the same size, so every index is decoded on
    // first use.
    encodedStrings = strings;
    decodedStrings = new String[48];
  }

  /**
   * Packs span, k and message into one key: span fills bits 48–63, k bits 16–47 and message bits
   * 0–15. For span 1, k 2 and message 3 the key is 0x0001000000020003. The key and a fixed id
   * select a field, which is set to the holder on this instance. A lookup or access failure is
   * rethrown unchanged through sneakyThrow.
   */
  public HelpDialogHandler(char span, ActionCallbackHolder context, int k, char message) {
    try {
      // The three parts form one 64-bit key used to resolve members through ReflectionHelper
      long key = (long) span << 48 | (long) k << 32 >>> 16 | (long) message << 48 >>> 48;
      ReflectionHelper.field(8869166659197797095L, key).set(this, context);
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * Shows an error message box whose text and title come from two reflective static lookups.
   * Everything runs inside invokeAndWaitIfNeeded, and the outer catch discards any Throwable, so a
   * failed lookup or dialog makes this method return without reporting anything.
   */
  @Override
  public void showErrorDialog(char span, ProductInfo info, int k, char message) {
    try {
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // A fixed key drives both lookups. bundleKey is derived from it by XOR and handed to
          // ReflectionHelper.args with each text id, and the key's low 32 bits, taken by the int
          // cast, are the key for decodeString.
          long key = 139113461585719L;
          long bundleKey = key ^ 0x7ca6369a4c83L;
          Frame frame = JOptionPane.getRootFrame();
          Object[] argv = ReflectionHelper.args(bundleKey, decodeString(529129590 - 18249, 529129590 - 15815, (int) key), new Object[0]);
          Method method = ReflectionHelper.method(1635478935441402885L, key);
          String text;
          // This invoke-then-unwrap pattern repeats throughout: InvocationTargetException is
          // replaced by the exception the target itself threw, so callers see the original failure
          // and not the reflection wrapper.
          try {
            text = (String) method.invoke(null, argv);
          } catch (InvocationTargetException tst) {
            throw tst.getTargetException();
          }
          argv = ReflectionHelper.args(bundleKey, decodeString(529129590 - 18250, 529129590 - 19008, (int) key), new Object[0]);
          method = ReflectionHelper.method(1635478935441402885L, key);
          String title;
          try {
            title = (String) method.invoke(null, argv);
          } catch (InvocationTargetException tst) {
            throw tst.getTargetException();
          }
          // Uses the shared JOptionPane root frame as parent, so the box does not depend on any
          // open project window.
          Messages.showMessageDialog(frame, text, title, Messages.getErrorIcon());
        } catch (Throwable tst) {
          throw sneakyThrow(tst);
        }
      });
    } catch (Throwable ignored) {
    }
  }

  /**
   * Shows an error box for a TicketException, with the exception's message inserted into the body
   * text. Unlike showErrorDialog, this method does not catch what escapes invokeAndWaitIfNeeded,
   * so a failure in the lambda is not hidden by this code.
   */
  @Override
  public void showExceptionDialog(ProductInfo i, long gf, TicketException x) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        // The lambda's key is a fixed constant, and bundleKey is derived from it by XOR, as in
        // showErrorDialog.
        long key = 18737909856177L;
        long bundleKey = key ^ 0x13291499ac05L;
        String override = AppSettings.value();
        Throwable cause = x.getCause();
        String message;
        // With no override and no cause, the exception's own message is used; otherwise the
        // cause's message is taken, so a wrapped failure reports the underlying reason.
        if (override == null && cause == null) {
          message = x.getMessage();
        } else {
          message = cause.getMessage();
        }
        Frame frame = JOptionPane.getRootFrame();
        // The chosen message is the single format parameter of the body text lookup; the title
        // lookup passes an empty parameter array.
        Object[] argv = ReflectionHelper.args(bundleKey, decodeString(1032438390 + (char) -18637, 1032438390 + 23895, (int) key), new Object[] {message});
        Method method = ReflectionHelper.method(-705925076341650301L, key);
        String text;
        try {
          text = (String) method.invoke(null, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
        argv = ReflectionHelper.args(bundleKey, decodeString(1032438390 + (char) -18638, -1032438390 + -(char) -31683, (int) key),
            new Object[0]);
        method = ReflectionHelper.method(-705925076341650301L, key);
        String title;
        try {
          title = (String) method.invoke(null, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
        Messages.showMessageDialog(frame, text, title, Messages.getErrorIcon());
      } catch (Throwable tst) {
        throw sneakyThrow(tst);
      }
    });
  }

  /**
   * Builds description lines for a ticket and returns a List produced by a static method. With no
   * override and a ticket that is not Presentable, it builds one string from the ticket's date,
   * three flags and details. Otherwise it casts the ticket to Presentable, asks a SpecResolver two
   * questions, and collects separate lines in an ArrayList. Every derived key depends on format,
   * and so does whether date text is added.
   */
  @Override
  public List buildDescription(long format, ProductInfo product, ActionCallback2 ticket) {
    try {
      // Each derived key is format XORed with its own constant. Keys passed in three parts are
      // split the way the constructor packs them: high is bits 48–63, middle bits 16–47 and low
      // bits 0–15, so 0x0001000000020003 splits into 1, 2 and 3.
      long resolverKey = format ^ 0x674075a6809L;
      long codeKey = format ^ 0x7c1f7a84a690L;
      int codeHigh = (int) (codeKey >>> 48);
      int codeMiddle = (int) (codeKey << 16 >>> 32);
      int codeLow = (int) (codeKey << 48 >>> 48);
      long startKey = format ^ 0x14d864de5ceL;
      long specKey = format ^ 0x5de389265235L;
      int specHigh = (int) (specKey >>> 48);
      int specMiddle = (int) (specKey << 16 >>> 32);
      int specLow = (int) (specKey << 48 >>> 48);
      long queryKey = format ^ 0x554d16e1729cL;
      long bundleKey = format ^ 0x3ce53a10d57fL;
      long dateKey = format ^ 0x28959c93a6e9L;
      int dateHigh = (int) (dateKey >>> 48);
      int dateMiddle = (int) (dateKey << 16 >>> 32);
      int dateLow = (int) (dateKey << 48 >>> 48);
      long dateSpecKey = format ^ 0x17b4d50b7efeL;
      long textKey = format ^ 0x1e0aad638543L;
      long firstFlagKey = format ^ 0x574297299e52L;
      int firstFlagHigh = (int) (firstFlagKey >>> 48);
      int firstFlagMiddle = (int) (firstFlagKey << 16 >>> 32);
      int firstFlagLow = (int) (firstFlagKey << 48 >>> 48);
      long secondFlagKey = format ^ 0x4aa31fa0b9e9L;
      int secondFlagHigh = (int) (secondFlagKey >>> 48);
      int secondFlagMiddle = (int) (secondFlagKey << 16 >>> 32);
      int secondFlagLow = (int) (secondFlagKey << 48 >>> 48);
      long thirdFlagKey = format ^ 0x392622ea75c8L;
      int thirdFlagHigh = (int) (thirdFlagKey >>> 48);
      int thirdFlagMiddle = (int) (thirdFlagKey << 16 >>> 32);
      int thirdFlagLow = (int) (thirdFlagKey << 48 >>> 48);
      // Read once here; this value controls both the top-level branch and later choices such as
      // whether a resolver hit adds a line.
      String override = AppSettings.value();
      ArrayList list = new ArrayList<>();
      // Single-string path: every piece is appended to one StringBuilder and only the final string
      // is turned into a List.
      if (override == null && !(ticket instanceof Presentable)) {
        StringBuilder builder = new StringBuilder();
        // The ticket's date comes from a method chosen by the date key's three parts; the
        // Presentable path below uses the same method id and parts to read its end date.
        Object[] argv = ReflectionHelper.args((char) dateHigh, dateMiddle, (char) dateLow);
        Method method = ReflectionHelper.method(-8317110473317626318L, format);
        Date date;
        try {
          date = (Date) method.invoke(ticket, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
        String details;
        // Date text is added only for a positive format and a non-null date. A zero format or a
        // null date goes to the third-flag branch, which adds no date.
        if (format > 0L && date != null) {
          // Non-Filter tickets get line variants that embed the date text. Filter tickets get
          // variants with no parameters, and nothing at all when neither flag is set.
          boolean plain = !(ticket instanceof Filter);
          String dateTextId = decodeString(319024380 - (char) -5120, 319024380 - 30781, (int) format);
          Object[] params = new Object[1];
          // The date is first formatted by a static method, and that string is the single
          // parameter of the dateTextId message, giving dateText.
          argv = ReflectionHelper.args(date);
          method = ReflectionHelper.method(-8256590450084041330L, format);
          String formatted;
          try {
            formatted = (String) method.invoke(null, argv);
          } catch (InvocationTargetException tst) {
            throw tst.getTargetException();
          }
          params[0] = formatted;
          argv = ReflectionHelper.args(bundleKey, dateTextId, params);
          method = ReflectionHelper.method(-8120514396753168903L, format);
          String dateText;
          try {
            dateText = (String) method.invoke(null, argv);
          } catch (InvocationTargetException tst) {
            throw tst.getTargetException();
          }
          argv = ReflectionHelper.args((char) firstFlagHigh, firstFlagMiddle, (char) firstFlagLow);
          method = ReflectionHelper.method(-8316729111878846373L, format);
          boolean firstFlag;
          try {
            firstFlag = (Boolean) method.invoke(ticket, argv);
          } catch (InvocationTargetException tst) {
            throw tst.getTargetException();
          }
          // firstFlag takes priority. If firstFlag is true, one line is added. If it is false and
          // secondFlag is true, another line is added. If both are false, dateText alone is added
          // for plain tickets and nothing for Filter tickets.
          if (firstFlag) {
            if (plain) {
              argv = ReflectionHelper.args(bundleKey, decodeString(319024380 - (char) -5119, 319024380 - (char) -12515, (int) format),
                  new Object[] {dateText});
            } else {
              argv = ReflectionHelper.args(bundleKey, decodeString(319024380 - (char) -5118, 319024380 - (char) -22288, (int) format),
                  new Object[0]);
            }
            method = ReflectionHelper.method(-8120514396753168903L, format);
            String line;
            try {
              line = (String) method.invoke(null, argv);
            } catch (InvocationTargetException tst) {
              throw tst.getTargetException();
            }
            builder.append(line);
          } else {
            argv = ReflectionHelper.args((char) secondFlagHigh, secondFlagMiddle, (char) secondFlagLow);
            method = ReflectionHelper.method(-8316637996862773277L, format);
            boolean secondFlag;
            try {
              secondFlag = (Boolean) method.invoke(ticket, argv);
            } catch (InvocationTargetException tst) {
              throw tst.getTargetException();
            }
            if (secondFlag) {
              if (plain) {
                argv = ReflectionHelper.args(bundleKey, decodeString(319024380 - (char) -5117, 319024380 - (char) -18705, (int) format),
                    new Object[] {dateText});
              } else {
                argv = ReflectionHelper.args(bundleKey, decodeString(319024380 - (char) -5116, -319024380 - -(char) -24860, (int) format),
                    new Object[0]);
              }
              method = ReflectionHelper.method(-8120514396753168903L, format);
              String line;
              try {
                line = (String) method.invoke(null, argv);
              } catch (InvocationTargetException tst) {
                throw tst.getTargetException();
              }
              builder.append(line);
            } else if (plain) {
              builder.append(dateText);
            }
          }
          // Free-form details are read from the ticket with textKey after the date line is
          // decided, so they always follow it in the builder.
          argv = ReflectionHelper.args(textKey);
          method = ReflectionHelper.method(-8305504407725280229L, format);
          try {
            details = (String) method.invoke(ticket, argv);
          } catch (InvocationTargetException tst) {
            throw tst.getTargetException();
          }
        } else if (format < 0L) {
          // A negative key ends in a ClassCastException
          details = (String) (Object) ticket;
        } else {
          // When thirdFlag is true, a line with no parameters is added; otherwise the builder
          // stays empty and only the details can give text.
          argv = ReflectionHelper.args((char) thirdFlagHigh, thirdFlagMiddle, (char) thirdFlagLow);
          method = ReflectionHelper.method(-8316075120283356172L, format);
          boolean thirdFlag;
          try {
            thirdFlag = (Boolean) method.invoke(ticket, argv);
          } catch (InvocationTargetException tst) {
            throw tst.getTargetException();
          }
          if (thirdFlag) {
            argv = ReflectionHelper.args(bundleKey, decodeString(319024380 - (char) -5115, -319024380 - -(char) -31002, (int) format),
                new Object[0]);
            method = ReflectionHelper.method(-8120514396753168903L, format);
            String line;
            try {
              line = (String) method.invoke(null, argv);
            } catch (InvocationTargetException tst) {
              throw tst.getTargetException();
            }
            builder.append(line);
          }
          argv = ReflectionHelper.args(textKey);
          method = ReflectionHelper.method(-8305504407725280229L, format);
          try {
            details = (String) method.invoke(ticket, argv);
          } catch (InvocationTargetException tst) {
            throw tst.getTargetException();
          }
        }
        Object result;
        // Null or empty details leave the builder's text as the whole result, which may itself be
        // empty.
        if (details == null || details.isEmpty()) {
          result = builder.toString();
        } else {
          // hasText is taken before details are appended. With a positive format, text "A" and
          // details "B" become "A", a separator, then "B"; with an empty builder only "B" is
          // added, with no separator.
          boolean hasText = !builder.isEmpty();
          if (format > 0L && hasText) {
            builder.append(decodeString(319024380 - (char) -5114, 319024380 - (char) -32216, (int) format));
          }
          if (format > 0L) {
            builder.append(details);
          }
          if (hasText && format <= 0L) {
            return (List) (Object) details;
          }
          if (hasText && !details.endsWith("")) {
            builder.append("");
          }
          result = builder.toString();
        }
        // The finished string goes to a static method whose return value is cast to List and
        // returned from the method.
        argv = ReflectionHelper.args(result);
        method = ReflectionHelper.method(-8337033289663001039L, format);
        try {
          return (List) method.invoke(null, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
      }
      // Presentable path: lines are collected as separate entries in list instead of one string.
      Presentable presentable = (Presentable) ticket;
      // The resolver comes from the presentable ticket and answers both queries below; each query
      // passes queryKey plus a spec object.
      Object[] argv = ReflectionHelper.args(resolverKey);
      Method method = ReflectionHelper.method(-8112813515197446261L, format);
      SpecResolver resolver;
      try {
        resolver = (SpecResolver) method.invoke(presentable, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
      // Comparing with Boolean.TRUE.equals means a null or non-Boolean answer counts as no match
      // and does not throw.
      Boolean expected = Boolean.TRUE;
      argv = ReflectionHelper.args((char) codeHigh, codeMiddle, (char) codeLow);
      method = ReflectionHelper.method(-8122642040748697293L, format);
      String code;
      try {
        code = (String) method.invoke(product, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
      argv = ReflectionHelper.args(startKey);
      method = ReflectionHelper.method(-8300351049840198259L, format);
      Date start;
      try {
        start = (Date) method.invoke(presentable, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
      // The first query's FieldSpec combines the product code, the spec key's three parts and the
      // ticket's start date.
      argv = ReflectionHelper.args(queryKey, new FieldSpec(code, (char) specHigh, start, specMiddle, (char) specLow));
      method = ReflectionHelper.method(-8112755667322444126L, format);
      Object matched;
      try {
        matched = method.invoke(resolver, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
      boolean equals = expected.equals(matched);
      // A fixed message line is added only when there is no override and the resolver answered
      // TRUE for the FieldSpec.
      if (override == null && equals) {
        argv = ReflectionHelper.args(bundleKey, decodeString(319024380 - (char) -5123, 319024380 - (char) -10711, (int) format),
            new Object[0]);
        method = ReflectionHelper.method(-8120514396753168903L, format);
        Object line;
        try {
          line = method.invoke(null, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
        argv = ReflectionHelper.args(line);
        method = ReflectionHelper.method(-8113921257386535968L, format);
        try {
          ((Boolean) method.invoke(list, argv)).booleanValue();
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
      }
      argv = ReflectionHelper.args((char) dateHigh, dateMiddle, (char) dateLow);
      method = ReflectionHelper.method(-8317110473317626318L, format);
      Date end;
      try {
        end = (Date) method.invoke(ticket, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
      argv = ReflectionHelper.args((char) codeHigh, codeMiddle, (char) codeLow);
      method = ReflectionHelper.method(-8122642040748697293L, format);
      String productCode;
      try {
        productCode = (String) method.invoke(product, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
      // The second query's DateSpec combines dateSpecKey and the product code; its answer is cast
      // to Date as the limit.
      argv = ReflectionHelper.args(queryKey, new DateSpec(dateSpecKey, productCode));
      method = ReflectionHelper.method(-8112755667322444126L, format);
      Object resolved;
      try {
        resolved = method.invoke(resolver, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
      Date limit = (Date) resolved;
      Object checked = limit;
      // With a positive format and no override, a non-null limit is replaced by end, so the dated
      // line below needs both limit and end to be non-null. With an override, only limit is
      // checked.
      if (format > 0L && override == null && checked != null) {
        checked = end;
      }
      String details;
      if (format <= 0L) {
        details = (String) checked;
      } else {
        // passed comes from a Boolean method called on the current time with limit. If true, the
        // line formats end; otherwise it formats limit. Both use NlsMessages.formatDateLong.
        if (checked != null) {
          Date now = new Date();
          argv = ReflectionHelper.args(limit);
          method = ReflectionHelper.method(-8090114932212895317L, format);
          boolean passed;
          try {
            passed = (Boolean) method.invoke(now, argv);
          } catch (InvocationTargetException tst) {
            throw tst.getTargetException();
          }
          if (passed) {
            argv = ReflectionHelper.args(bundleKey, decodeString(319024380 - (char) -5122, 319024380 - (char) -12727, (int) format),
                new Object[] {NlsMessages.formatDateLong(end)});
          } else {
            argv = ReflectionHelper.args(bundleKey, decodeString(319024380 - (char) -5121, -319024380 - -(char) -9569, (int) format),
                new Object[] {NlsMessages.formatDateLong(limit)});
          }
          method = ReflectionHelper.method(-8120514396753168903L, format);
          String line;
          try {
            line = (String) method.invoke(null, argv);
          } catch (InvocationTargetException tst) {
            throw tst.getTargetException();
          }
          argv = ReflectionHelper.args(line);
          method = ReflectionHelper.method(-8113921257386535968L, format);
          try {
            method.invoke(list, argv);
          } catch (InvocationTargetException tst) {
            throw tst.getTargetException();
          }
        }
        // Details are read again from the ticket with textKey; in this path they become their own
        // list entry rather than being joined to other text.
        argv = ReflectionHelper.args(textKey);
        method = ReflectionHelper.method(-8305504407725280229L, format);
        try {
          details = (String) method.invoke(ticket, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
      }
      if (format < 0L) {
        return (List) (Object) details;
      }
      // StringUtil.isEmpty treats null and "" alike, so missing details add no entry.
      if (!StringUtil.isEmpty(details)) {
        String line = override == null && details.endsWith("") ? details : details + "";
        argv = ReflectionHelper.args(line);
        method = ReflectionHelper.method(-8113921257386535968L, format);
        try {
          method.invoke(list, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
      }
      // The collected list is passed to a static method whose result is returned as the
      // description.
      argv = ReflectionHelper.args(list);
      method = ReflectionHelper.method(-8295301671052113617L, format);
      try {
        return (List) method.invoke(null, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * Shows a two-option dialog and may open a browser. The URL is chosen before the dialog: a
   * product-specific one when show_suggestions is set, else a default one from the same holder
   * object. The dialog runs on the event dispatch thread, and its exit code leaves the lambda
   * through exitCode. The returned DialogResult is read from a static field and does not depend on
   * the choice.
   */
  @Override
  public DialogResult showHelpDialog(ProductInfo context, long resource, boolean show_suggestions, boolean exclude_translator) {
    try {
      long codeKey = resource ^ 0x160930d517b6L;
      int codeHigh = (int) (codeKey >>> 48);
      int codeMiddle = (int) (codeKey << 16 >>> 32);
      int codeLow = (int) (codeKey << 48 >>> 48);
      long urlKey = resource ^ 0x7ec92edcc304L;
      int urlHigh = (int) (urlKey >>> 48);
      int urlMiddle = (int) (urlKey << 16 >>> 32);
      int urlLow = (int) (urlKey << 48 >>> 48);
      long defaultUrlKey = resource ^ 0x752e175608bcL;
      // One-element array so the lambda can write the exit code. It stays -1 if the lambda fails
      // before the dialog finishes, and -1 never triggers browsing.
      int[] exitCode = {-1};
      String url;
      // The product-specific URL needs the product code from context, passed with the URL key's
      // three parts. The default URL needs only defaultUrlKey.
      if (show_suggestions) {
        Object urls = ReflectionHelper.field(4345024071912736190L, resource).get(this);
        Object[] argv = ReflectionHelper.args((char) codeHigh, codeMiddle, (char) codeLow);
        Method method = ReflectionHelper.method(4494871769329739797L, resource);
        Object code;
        try {
          code = method.invoke(context, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
        argv = ReflectionHelper.args((char) urlHigh, urlMiddle, (char) urlLow, code);
        method = ReflectionHelper.method(4345778992220910259L, resource);
        try {
          url = (String) method.invoke(urls, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
      } else {
        Object urls = ReflectionHelper.field(4345024071912736190L, resource).get(this);
        Object[] argv = ReflectionHelper.args(defaultUrlKey);
        Method method = ReflectionHelper.method(4345756918161862322L, resource);
        try {
          url = (String) method.invoke(urls, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
      }
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            // A fixed key drives every lookup in the lambda; nameKey, bundleKey and dialogKey are
            // XOR variants of it.
            long key = 134493344594868L;
            long nameKey = key ^ 0x7d5df0bf9b1dL;
            long bundleKey = key ^ 0x7871faeb2000L;
            long dialogKey = key ^ 0x79d7481f504L;
            String override = AppSettings.value();
            // The product name comes from a static method taking the product, the suggestions flag
            // and nameKey, and it is inserted into both title and body.
            Object[] argv = ReflectionHelper.args(context, show_suggestions, nameKey);
            Method method = ReflectionHelper.method(8653330982646236431L, key);
            String productName;
            try {
              productName = (String) method.invoke(null, argv);
            } catch (InvocationTargetException tst) {
              throw tst.getTargetException();
            }
            String titleId;
            // Without an override and with suggestions, exclude_translator picks between two title
            // ids. In the other cases the pick is between two further ids, decided by
            // show_suggestions when an override exists and by exclude_translator when it does not.
            if (override == null && show_suggestions) {
              titleId = exclude_translator
                  ? decodeString(-738710520 - -(char) -13930, -738710520 - -(char) -19065, (int) key)
                  : decodeString(-738710520 - -(char) -13929, -738710520 - -(char) -30368, (int) key);
            } else {
              boolean selector = override != null ? show_suggestions : exclude_translator;
              titleId = selector
                  ? decodeString(-738710520 - -(char) -13928, -738710520 - -(char) -15980, (int) key)
                  : decodeString(-738710520 - -(char) -13927, -738710520 - -24696, (int) key);
            }
            argv = ReflectionHelper.args(bundleKey, titleId, new Object[] {productName});
            method = ReflectionHelper.method(8804932799156912262L, key);
            String title;
            try {
              title = (String) method.invoke(null, argv);
            } catch (InvocationTargetException tst) {
              throw tst.getTargetException();
            }
            String text;
            // The first body id is kept only when exclude_translator is set and there is no
            // override. With an override it is fetched and then replaced by the second id's text,
            // and without exclude_translator only the second id is used.
            found: {
              if (exclude_translator) {
                argv = ReflectionHelper.args(bundleKey,
                    decodeString(-738710520 - -(char) -13919, -738710520 - -(char) -11298, (int) key), new Object[] {productName});
                method = ReflectionHelper.method(8804932799156912262L, key);
                try {
                  text = (String) method.invoke(null, argv);
                } catch (InvocationTargetException tst) {
                  throw tst.getTargetException();
                }
                if (override == null) {
                  break found;
                }
              }
              argv = ReflectionHelper.args(bundleKey,
                  decodeString(-738710520 - -(char) -13918, 738710520 - (char) -23244, (int) key), new Object[] {productName});
              method = ReflectionHelper.method(8804932799156912262L, key);
              try {
                text = (String) method.invoke(null, argv);
              } catch (InvocationTargetException tst) {
                throw tst.getTargetException();
              }
            }
            // Two option labels come from separate lookups; index 0 is the default, and browsing
            // later happens only for index 1.
            String[] options = new String[2];
            argv = ReflectionHelper.args(bundleKey, decodeString(-738710520 - -(char) -13917, 738710520 - (char) -13665, (int) key),
                new Object[0]);
            method = ReflectionHelper.method(8804932799156912262L, key);
            String firstOption;
            try {
              firstOption = (String) method.invoke(null, argv);
            } catch (InvocationTargetException tst) {
              throw tst.getTargetException();
            }
            options[0] = firstOption;
            argv = ReflectionHelper.args(bundleKey, decodeString(-738710520 - -(char) -13923, 738710520 - 31362, (int) key),
                new Object[0]);
            method = ReflectionHelper.method(8804932799156912262L, key);
            String secondOption;
            try {
              secondOption = (String) method.invoke(null, argv);
            } catch (InvocationTargetException tst) {
              throw tst.getTargetException();
            }
            options[1] = secondOption;
            // The dialog gets the root frame, dialogKey, the texts, the two options and default
            // index 0. Both flags are then logged through an EventId2 read from a static field,
            // and a no-argument method is invoked on the dialog before its exit code is read.
            ConsentDialog dialog = new ConsentDialog(JOptionPane.getRootFrame(), dialogKey, text, title, options, 0,
                Messages.getErrorIcon());
            ((EventId2) ReflectionHelper.field(8653467672032937670L, key).get(null)).log(show_suggestions, exclude_translator);
            Object[] noArgs = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(8653418752644779165L, key);
            try {
              method.invoke(dialog, noArgs);
            } catch (InvocationTargetException tst) {
              throw tst.getTargetException();
            }
            exitCode[0] = dialog.getExitCode();
          } catch (Throwable tst) {
            throw sneakyThrow(tst);
          }
        });
      } catch (Throwable ignored) {
      }
      // Browses only for a positive resource and exit code 1, the second option. For example, exit
      // code 0 or -1 leaves the browser closed, and the result below is returned either way.
      int choice = exitCode[0];
      if (resource > 0L && choice == 1) {
        BrowserUtil.browse(url);
      }
      return (DialogResult) ReflectionHelper.field(4345656096158261647L, resource).get(null);
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * Shows a dialog and returns a boolean built from the option the user picked. With forProduct or
   * an override, a three-option dialog may come first and may open the product URL. The later
   * two-option dialog is skipped in some of those cases. Dialog results leave the lambda through
   * ref and are read after invokeAndWaitIfNeeded returns.
   */
  @Override
  public boolean showChoiceDialog(ProductInfo product, boolean forProduct, boolean alternate, long key) {
    try {
      String override = AppSettings.value();
      // Ref carries the dialog's option index out of the lambda. Messages.showDialog returns the
      // chosen index, or -1 when the dialog is closed without a choice.
      Ref ref = new Ref();
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long lambdaKey = 27955929852661L;
            long nameKey = lambdaKey ^ 0x1e6323fc4a5cL;
            long bundleKey = lambdaKey ^ 0x1b4f29a8f141L;
            long codeKey = lambdaKey ^ 0x5bb5693c82aeL;
            int codeHigh = (int) (codeKey >>> 48);
            int codeMiddle = (int) (codeKey << 16 >>> 32);
            int codeLow = (int) (codeKey << 48 >>> 48);
            long urlKey = lambdaKey ^ 0x567fa6599ee4L;
            // The lambda reads AppSettings.value() again, while the outer override read earlier
            // decides how the result is mapped after the dialog.
            String innerOverride = AppSettings.value();
            Object[] argv = ReflectionHelper.args(product, forProduct, nameKey);
            Method method = ReflectionHelper.method(-6244331521591667634L, lambdaKey);
            String productName;
            try {
              productName = (String) method.invoke(null, argv);
            } catch (InvocationTargetException tst) {
              throw tst.getTargetException();
            }
            String titleId;
            // Title choice follows showHelpDialog: with no override and forProduct, alternate
            // picks one of two ids. Otherwise the pick is decided by forProduct when an override
            // exists and by alternate when none does.
            if (innerOverride == null && forProduct) {
              titleId = alternate
                  ? decodeString(12320580 - (char) -9627, 12320580 - (char) -12682, (int) lambdaKey)
                  : decodeString(12320580 - (char) -9626, 12320580 - (char) -25829, (int) lambdaKey);
            } else {
              boolean selector = innerOverride != null ? forProduct : alternate;
              titleId = selector
                  ? decodeString(12320580 - (char) -9629, 12320580 - (char) -15769, (int) lambdaKey)
                  : decodeString(12320580 - (char) -9628, 12320580 - (char) -24189, (int) lambdaKey);
            }
            argv = ReflectionHelper.args(bundleKey, titleId, new Object[] {productName});
            method = ReflectionHelper.method(-6093365330184449593L, lambdaKey);
            String title;
            try {
              title = (String) method.invoke(null, argv);
            } catch (InvocationTargetException tst) {
              throw tst.getTargetException();
            }
            // The body id depends only on alternate, and the product name is its single parameter.
            String textId = alternate
                ? decodeString(12320580 - (char) -9631, -12320580 - -(char) -3072, (int) lambdaKey)
                : decodeString(12320580 - (char) -9630, 12320580 - (char) -9937, (int) lambdaKey);
            argv = ReflectionHelper.args(bundleKey, textId, new Object[] {productName});
            method = ReflectionHelper.method(-6093365330184449593L, lambdaKey);
            String text;
            try {
              text = (String) method.invoke(null, argv);
            } catch (InvocationTargetException tst) {
              throw tst.getTargetException();
            }
            // Product-link block. It starts with choice 1 when forProduct and 0 otherwise. Without
            // an override the user's answer from the three-option dialog replaces that starting
            // value.
            if (innerOverride != null || forProduct) {
              int choice = forProduct ? 1 : 0;
              if (innerOverride == null) {
                Frame frame = JOptionPane.getRootFrame();
                String[] options = new String[3];
                argv = ReflectionHelper.args(bundleKey,
                    decodeString(12320580 - (char) -9633, -12320580 - -(char) -20487, (int) lambdaKey), new Object[0]);
                method = ReflectionHelper.method(-6093365330184449593L, lambdaKey);
                String firstOption;
                try {
                  firstOption = (String) method.invoke(null, argv);
                } catch (InvocationTargetException tst) {
                  throw tst.getTargetException();
                }
                options[0] = firstOption;
                argv = ReflectionHelper.args(bundleKey,
                    decodeString(12320580 - (char) -9632, -12320580 - -(char) -30853, (int) lambdaKey), new Object[0]);
                method = ReflectionHelper.method(-6093365330184449593L, lambdaKey);
                String secondOption;
                try {
                  secondOption = (String) method.invoke(null, argv);
                } catch (InvocationTargetException tst) {
                  throw tst.getTargetException();
                }
                options[1] = secondOption;
                argv = ReflectionHelper.args(bundleKey,
                    decodeString(12320580 - (char) -9635, -12320580 - -(char) -20988, (int) lambdaKey), new Object[0]);
                method = ReflectionHelper.method(-6093365330184449593L, lambdaKey);
                String thirdOption;
                try {
                  thirdOption = (String) method.invoke(null, argv);
                } catch (InvocationTargetException tst) {
                  throw tst.getTargetException();
                }
                options[2] = thirdOption;
                ref.set(Messages.showDialog(frame, text, title, options, 0, Messages.getErrorIcon()));
                choice = (Integer) ref.get();
              }
              // Any choice other than 1 ends the lambda here, so ref keeps the three-option
              // result, for example 0, 2 or -1, and no second dialog appears.
              if (choice != 1) {
                return;
              }
              // Choice 1 builds the product URL from the holder object and the product code, then
              // opens it; without an override the lambda then ends with ref holding 1.
              Object urls = ReflectionHelper.field(-6245105223991766874L, lambdaKey).get(this);
              argv = ReflectionHelper.args((char) codeHigh, codeMiddle, (char) codeLow);
              method = ReflectionHelper.method(-6090920912889234163L, lambdaKey);
              Object code;
              try {
                code = method.invoke(product, argv);
              } catch (InvocationTargetException tst) {
                throw tst.getTargetException();
              }
              argv = ReflectionHelper.args(code, urlKey);
              method = ReflectionHelper.method(-6244301146107103708L, lambdaKey);
              String url;
              try {
                url = (String) method.invoke(urls, argv);
              } catch (InvocationTargetException tst) {
                throw tst.getTargetException();
              }
              BrowserUtil.browse(url);
              if (innerOverride == null) {
                return;
              }
            }
            // Second dialog with two options; its index replaces whatever ref held.
            Frame frame = JOptionPane.getRootFrame();
            String[] options = new String[2];
            argv = ReflectionHelper.args(bundleKey, decodeString(12320580 - (char) -9634, 12320580 - (char) -22926, (int) lambdaKey),
                new Object[0]);
            method = ReflectionHelper.method(-6093365330184449593L, lambdaKey);
            String firstOption;
            try {
              firstOption = (String) method.invoke(null, argv);
            } catch (InvocationTargetException tst) {
              throw tst.getTargetException();
            }
            options[0] = firstOption;
            argv = ReflectionHelper.args(bundleKey, decodeString(12320580 - (char) -9637, -12320580 - -(char) -4918, (int) lambdaKey),
                new Object[0]);
            method = ReflectionHelper.method(-6093365330184449593L, lambdaKey);
            String secondOption;
            try {
              secondOption = (String) method.invoke(null, argv);
            } catch (InvocationTargetException tst) {
              throw tst.getTargetException();
            }
            options[1] = secondOption;
            ref.set(Messages.showDialog(frame, text, title, options, 0, Messages.getErrorIcon()));
          } catch (Throwable tst) {
            throw sneakyThrow(tst);
          }
        });
      } catch (Throwable ignored) {
      }
      // Without an override the index is inverted: 0 maps to 1 and any other value to 0. So
      // picking the first option returns true, while 1, 2 or -1 return false. With an override the
      // low bit is used directly, so 1 and -1 give true and 0 gives false.
      int choice = (Integer) ref.get();
      if (override == null) {
        choice = choice == 0 ? 1 : 0;
      }
      return (choice & 1) != 0;
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * Shows a two-option dialog and then may open a URL. Title and body ids depend on the key's
   * sign, the override, forProduct and alternate. The dialog runs on the calling thread without an
   * invokeAndWaitIfNeeded hand-off. Its choice, together with the key's sign and the override,
   * decides whether the product-specific URL, the default URL or no URL is opened.
   */
  @Override
  public void showBrowseDialog(ProductInfo product, boolean forProduct, long key, boolean alternate) {
    try {
      long nameKey = key ^ 0x301f3dde4364L;
      long bundleKey = key ^ 0x3533378af879L;
      long codeKey = key ^ 0x75c9771e8b96L;
      int codeHigh = (int) (codeKey >>> 48);
      int codeMiddle = (int) (codeKey << 16 >>> 32);
      int codeLow = (int) (codeKey << 48 >>> 48);
      long urlKey = key ^ 0x1d0969175f24L;
      int urlHigh = (int) (urlKey >>> 48);
      int urlMiddle = (int) (urlKey << 16 >>> 32);
      int urlLow = (int) (urlKey << 48 >>> 48);
      long defaultUrlKey = key ^ 0x16ee509d949cL;
      String override = AppSettings.value();
      Object[] argv = ReflectionHelper.args(product, forProduct, nameKey);
      Method method = ReflectionHelper.method(-6886140252404900490L, key);
      String productName;
      try {
        productName = (String) method.invoke(null, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
      String titleId;
      // With a positive key, no override and forProduct, alternate picks one of two title ids.
      // Otherwise the selector is alternate when the key is positive and there is no override, and
      // forProduct in every other case.
      if (key > 0L && override == null && forProduct) {
        titleId = alternate
            ? decodeString(513401190 - (char) -19597, -513401190 - -(char) -24904, (int) key)
            : decodeString(513401190 - (char) -19596, 513401190 - (char) -8592, (int) key);
      } else {
        boolean selector = key > 0L && override == null ? alternate : forProduct;
        if (key > 0L) {
          titleId = selector
              ? decodeString(513401190 - (char) -19599, 513401190 - 27130, (int) key)
              : decodeString(513401190 - (char) -19598, -513401190 - -(char) -14796, (int) key);
        } else {
          // For a non-positive key the selector itself, 0 or 1, is passed as decodeString's id.
          titleId = decodeString(selector ? 1 : 0, -513401190 - -(char) -14796, (int) key);
        }
      }
      argv = ReflectionHelper.args(bundleKey, titleId, new Object[] {productName});
      method = ReflectionHelper.method(-6753100395636139777L, key);
      String title;
      try {
        title = (String) method.invoke(null, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
      String textId;
      // Body ids follow the same pattern, except that the fallback test is key >= 0, so a zero key
      // uses the ordinary ids here but the selector-as-id form for the title.
      if (key > 0L && override == null && forProduct) {
        textId = alternate
            ? decodeString(513401190 - (char) -19601, -513401190 - -29919, (int) key)
            : decodeString(513401190 - (char) -19600, -513401190 - -(char) -11342, (int) key);
      } else {
        boolean selector = key > 0L && override == null ? alternate : forProduct;
        if (key >= 0L) {
          textId = selector
              ? decodeString(513401190 - (char) -19587, 513401190 - 25613, (int) key)
              : decodeString(513401190 - (char) -19586, -513401190 - -(char) -23837, (int) key);
        } else {
          textId = decodeString(selector ? 1 : 0, -513401190 - -(char) -23837, (int) key);
        }
      }
      argv = ReflectionHelper.args(bundleKey, textId, new Object[] {productName});
      method = ReflectionHelper.method(-6753100395636139777L, key);
      String text;
      try {
        text = (String) method.invoke(null, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
      // Starts at 1, so if building or showing the dialog throws, the swallowed failure is handled
      // as if the second option were chosen.
      int choice = 1;
      try {
        Frame frame = JOptionPane.getRootFrame();
        String[] options = new String[2];
        Object[] optionArgs = ReflectionHelper.args(bundleKey,
            decodeString(513401190 - (char) -19589, 513401190 - (char) -9696, (int) key), new Object[0]);
        Method optionMethod = ReflectionHelper.method(-6753100395636139777L, key);
        String firstOption;
        try {
          firstOption = (String) optionMethod.invoke(null, optionArgs);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
        options[0] = firstOption;
        optionArgs = ReflectionHelper.args(bundleKey, decodeString(513401190 - (char) -19588, -513401190 - -28194, (int) key),
            new Object[0]);
        optionMethod = ReflectionHelper.method(-6753100395636139777L, key);
        String secondOption;
        try {
          secondOption = (String) optionMethod.invoke(null, optionArgs);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
        options[1] = secondOption;
        choice = Messages.showDialog(frame, text, title, options, 0, Messages.getErrorIcon());
      } catch (Throwable ignored) {
      }
      int urlChoice = choice;
      // With a non-negative key and no override, any choice but 0 returns without browsing, and
      // choice 0 picks the product URL when forProduct is set and the default URL otherwise. In
      // other cases a non-zero choice, including -1, picks the product URL and 0 picks the
      // default.
      if (key >= 0L && override == null) {
        if (urlChoice != 0) {
          return;
        }
        urlChoice = forProduct ? 1 : 0;
      }
      String url;
      if (urlChoice != 0) {
        Object urls = ReflectionHelper.field(-6886914641999767138L, key).get(this);
        argv = ReflectionHelper.args((char) codeHigh, codeMiddle, (char) codeLow);
        method = ReflectionHelper.method(-6755225926690196427L, key);
        Object code;
        try {
          code = method.invoke(product, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
        argv = ReflectionHelper.args((char) urlHigh, urlMiddle, (char) urlLow, code);
        method = ReflectionHelper.method(-6886235588154544493L, key);
        try {
          url = (String) method.invoke(urls, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
      } else {
        Object urls = ReflectionHelper.field(-6886914641999767138L, key).get(this);
        argv = ReflectionHelper.args(defaultUrlKey);
        method = ReflectionHelper.method(-6886187293318548846L, key);
        try {
          url = (String) method.invoke(urls, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
      }
      BrowserUtil.browse(url);
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * Packs the three parts into a key as the constructor does. With forProduct, the product name is
   * looked up (false is passed as the flag) and inserted into one message. Otherwise a different
   * message with no parameters is returned.
   */
  @Override
  public String getProductText(char span, ProductInfo info, boolean forProduct, int k, char message) {
    try {
      long key = (long) span << 48 | (long) k << 32 >>> 16 | (long) message << 48 >>> 48;
      long nameKey = key ^ 0x25983568cefbL;
      long bundleKey = key ^ 0x20b43f3c75e6L;
      if (forProduct) {
        String textId = decodeString(372238800 - 18782, 372238800 - 753, (int) key);
        Object[] params = new Object[1];
        Object[] argv = ReflectionHelper.args(info, false, nameKey);
        Method method = ReflectionHelper.method(3310311115465265385L, key);
        String productName;
        try {
          productName = (String) method.invoke(null, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
        params[0] = productName;
        argv = ReflectionHelper.args(bundleKey, textId, params);
        method = ReflectionHelper.method(3447293855294575968L, key);
        try {
          return (String) method.invoke(null, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
      }
      Object[] argv = ReflectionHelper.args(bundleKey, decodeString(372238800 - 18781, 372238800 - 11055, (int) key), new Object[0]);
      Method method = ReflectionHelper.method(3447293855294575968L, key);
      try {
        return (String) method.invoke(null, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * Style 1 is DateFormat.LONG, and the English locale keeps the output independent of the default
   * locale.
   */
  private static String formatDate(Date date) {
    return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
  }

  /**
   * Returns the same URLs showHelpDialog chooses: with exclude_translator, a product-specific URL
   * built from the product code and the URL key's three parts; otherwise the default URL from
   * defaultUrlKey. Both come from a holder object read from this instance.
   */
  @Override
  public String getHelpUrl(ProductInfo context, boolean exclude_translator, long resource) {
    try {
      long codeKey = resource ^ 0x2bbcaf156e8eL;
      int codeHigh = (int) (codeKey >>> 48);
      int codeMiddle = (int) (codeKey << 16 >>> 32);
      int codeLow = (int) (codeKey << 48 >>> 48);
      long urlKey = resource ^ 0x437cb11cba3cL;
      int urlHigh = (int) (urlKey >>> 48);
      int urlMiddle = (int) (urlKey << 16 >>> 32);
      int urlLow = (int) (urlKey << 48 >>> 48);
      long defaultUrlKey = resource ^ 0x489b88967184L;
      if (exclude_translator) {
        Object urls = ReflectionHelper.field(5004798717570661510L, resource).get(this);
        Object[] argv = ReflectionHelper.args((char) codeHigh, codeMiddle, (char) codeLow);
        Method method = ReflectionHelper.method(5141074181195354413L, resource);
        Object code;
        try {
          code = method.invoke(context, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
        argv = ReflectionHelper.args((char) urlHigh, urlMiddle, (char) urlLow, code);
        method = ReflectionHelper.method(5005596240036940683L, resource);
        try {
          return (String) method.invoke(urls, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
      }
      Object urls = ReflectionHelper.field(5004798717570661510L, resource).get(this);
      Object[] argv = ReflectionHelper.args(defaultUrlKey);
      Method method = ReflectionHelper.method(5005477559429470090L, resource);
      try {
        return (String) method.invoke(urls, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * Packs the key like the constructor. When log_every_n is set it returns null without any
   * lookup.
   */
  @Override
  public String getHelpText(char sem, ProductInfo param_project, int y, char filter, boolean log_every_n) {
    try {
      long key = (long) sem << 48 | (long) y << 32 >>> 16 | (long) filter << 48 >>> 48;
      long defaultTextKey = key ^ 0x10bb3fb35c49L;
      long urlKey = key ^ 0x33a94eb435eL;
      int urlHigh = (int) (urlKey >>> 48);
      int urlMiddle = (int) (urlKey << 16 >>> 32);
      int urlLow = (int) (urlKey << 48 >>> 48);
      if (log_every_n) {
        return null;
      }
      // Otherwise a text is produced by a method invoked on this instance with defaultTextKey, and
      // that text, passed between the URL key's middle and low parts, is given to a method on the
      // holder object, whose String result is returned.
      Object urls = ReflectionHelper.field(6543389467379442492L, key).get(this);
      Object[] argv = ReflectionHelper.args(defaultTextKey);
      Method method = ReflectionHelper.method(6542868574728018774L, key);
      Object text;
      try {
        text = method.invoke(this, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
      argv = ReflectionHelper.args((char) urlHigh, urlMiddle, text, (char) urlLow);
      method = ReflectionHelper.method(6542336726990494838L, key);
      try {
        return (String) method.invoke(urls, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * Only the low 32 bits of maxLength act as decodeString's key, so values that differ only in
   * their upper bits return the same string.
   */
  protected String getDefaultText(long maxLength) {
    return decodeString(1647287760 - 4812, -1647287760 - -2030, (int) maxLength);
  }

  /**
   * One static lookup with no message parameters: the derived key is the packed key XORed with a
   * constant, and the text id comes from decodeString using the packed key's low 32 bits. The
   * remaining parameters do not enter the lookup.
   */
  @Override
  public String getProductLabel(char span, int k, ProductInfo info, char message, boolean flag) {
    try {
      long key = (long) span << 48 | (long) k << 32 >>> 16 | (long) message << 48 >>> 48;
      Object[] argv = ReflectionHelper.args(key ^ 0x45f7ad613d98L, decodeString(-2072872050 - -27777, -2072872050 - -6709, (int) key),
          new Object[0]);
      Method method = ReflectionHelper.method(7469600673456528670L, key);
      try {
        return (String) method.invoke(null, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * Same single-lookup shape as getProductLabel, with its own XOR constant, method id and text id.
   */
  @Override
  public String getVersionLabel(char span, int k, ProductInfo info, char message, boolean help) {
    try {
      long key = (long) span << 48 | (long) k << 32 >>> 16 | (long) message << 48 >>> 48;
      Object[] argv = ReflectionHelper.args(key ^ 0xb88ec576f54L,
          decodeString(-985384260 - -(char) -32752, -985384260 - -(char) -26434, (int) key), new Object[0]);
      Method method = ReflectionHelper.method(3847503738450431954L, key);
      try {
        return (String) method.invoke(null, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * Reads a field of this instance chosen by format and casts it to ActionCallbackHolder; a field
   * that holds another type makes the cast fail, and that failure is rethrown.
   */
  @Override
  public ActionCallbackHolder getContext(long format) {
    try {
      return (ActionCallbackHolder) ReflectionHelper.field(1129768488273868383L, format).get(this);
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * Returns a product name. With check, it comes from a method on info; without check, it is the
   * application's full product name. A non-null override returns that first result as is, even
   * when it is null.
   */
  private static String getProductName(ProductInfo info, boolean check, long second) {
    try {
      long nameKey = second ^ 0x55289bb29123L;
      int nameHigh = (int) (nameKey >>> 48);
      int nameMiddle = (int) (nameKey << 16 >>> 32);
      int nameLow = (int) (nameKey << 48 >>> 48);
      String override = AppSettings.value();
      String name;
      if (check) {
        Object[] argv = ReflectionHelper.args((char) nameHigh, nameMiddle, (char) nameLow);
        Method method = ReflectionHelper.method(-2221208764235656556L, second);
        try {
          name = (String) method.invoke(info, argv);
        } catch (InvocationTargetException tst) {
          throw tst.getTargetException();
        }
      } else {
        name = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      if (override != null) {
        return name;
      }
      if (name != null) {
        return name;
      }
      // Without an override and with a null name, the method on info is called; when check was set
      // this repeats the first call with the same arguments.
      Object[] argv = ReflectionHelper.args((char) nameHigh, nameMiddle, (char) nameLow);
      Method method = ReflectionHelper.method(-2221208764235656556L, second);
      try {
        return (String) method.invoke(info, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * Single static lookup with no parameters; its XOR constant and method id differ from the other
   * label getters.
   */
  @Override
  public String getCopyrightText(long context, ProductInfo info) {
    try {
      Object[] argv = ReflectionHelper.args(context ^ 0x1465af6beb19L,
          decodeString(-2038924920 - 15112, -2038924920 - 28454, (int) context), new Object[0]);
      Method method = ReflectionHelper.method(-5681278085267207265L, context);
      try {
        return (String) method.invoke(null, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * Single static lookup with no parameters, keyed by property XORed with a constant; the gf
   * argument does not take part.
   */
  @Override
  public String getSupportText(long property, ProductInfo gf) {
    try {
      Object[] argv = ReflectionHelper.args(property ^ 0x5fc8cec03e13L,
          decodeString(-405530580 - 11427, 405530580 + 21080, (int) property), new Object[0]);
      Method method = ReflectionHelper.method(7215399937864113813L, property);
      try {
        return (String) method.invoke(null, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * Packs sem, y and filter like the constructor, then performs one parameterless static lookup.
   */
  @Override
  public String getBuildText(ProductInfo info, char sem, int y, char filter) {
    try {
      long key = (long) sem << 48 | (long) y << 32 >>> 16 | (long) filter << 48 >>> 48;
      Object[] argv = ReflectionHelper.args(key ^ 0x332751a77111L,
          decodeString(2025162570 - (char) -7488, -2025162570 - -(char) -13256, (int) key), new Object[0]);
      Method method = ReflectionHelper.method(3107533136614085015L, key);
      try {
        return (String) method.invoke(null, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * The format string is passed twice as message parameters, so a message that refers to either
   * position gets the same value.
   */
  @Override
  public String getFormattedText(char sem, ProductInfo context, int query, String format, char product) {
    try {
      long key = (long) sem << 48 | (long) query << 32 >>> 16 | (long) product << 48 >>> 48;
      Object[] argv = ReflectionHelper.args(key ^ 0x2368923808daL, decodeString(-1154726700 - 26510, -1154726700 - 32756, (int) key),
          new Object[] {format, format});
      Method method = ReflectionHelper.method(5974936004035618908L, key);
      try {
        return (String) method.invoke(null, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * The caller's key string is the single message parameter; format2 provides both the derived
   * lookup key and decodeString's key.
   */
  @Override
  public String getLocalizedText(long format2, String key) {
    try {
      Object[] argv = ReflectionHelper.args(format2 ^ 0x67bf5d1d5538L,
          decodeString(1947044850 + (char) -2893, -1947175920 - -(char) -20735, (int) format2), new Object[] {key});
      Method method = ReflectionHelper.method(1083529626365031870L, format2);
      try {
        return (String) method.invoke(null, argv);
      } catch (InvocationTargetException tst) {
        throw tst.getTargetException();
      }
    } catch (Throwable tst) {
      throw sneakyThrow(tst);
    }
  }

  /**
   * Returns the string for an id, decoding it at most once per index and caching it. The index
   * depends on id and key together, so different pairs can reach the same entry.
   */
  private static String decodeString(int id, int mask, int key) {
    // Only the low 16 bits of the XOR matter, and the result must fall in 0..47. For example, if
    // id ^ key ends in 0x8e35, the index is 0x8e35 ^ 0x8e34 = 1.
    int index = (id ^ key ^ 0xffff8e34) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The low byte of the first encoded char picks the seed. Cases 0 to 254 are listed, so the
      // default applies only to 255.
      switch (chars[0] & 0xff) {
        case 0: seed = 250; break;
        case 1: seed = 28; break;
        case 2: seed = 88; break;
        case 3: seed = 62; break;
        case 4: seed = 23; break;
        case 5: seed = 89; break;
        case 6: seed = 159; break;
        case 7: seed = 163; break;
        case 8: seed = 137; break;
        case 9: seed = 38; break;
        case 10: seed = 18; break;
        case 11: seed = 114; break;
        case 12: seed = 105; break;
        case 13: seed = 149; break;
        case 14: seed = 112; break;
        case 15: seed = 32; break;
        case 16: seed = 118; break;
        case 17: seed = 204; break;
        case 18: seed = 71; break;
        case 19: seed = 121; break;
        case 20: seed = 8; break;
        case 21: seed = 252; break;
        case 22: seed = 178; break;
        case 23: seed = 180; break;
        case 24: seed = 59; break;
        case 25: seed = 233; break;
        case 26: seed = 147; break;
        case 27: seed = 179; break;
        case 28: seed = 125; break;
        case 29: seed = 227; break;
        case 30: seed = 99; break;
        case 31: seed = 13; break;
        case 32: seed = 83; break;
        case 33: seed = 241; break;
        case 34: seed = 201; break;
        case 35: seed = 234; break;
        case 36: seed = 243; break;
        case 37: seed = 80; break;
        case 38: seed = 22; break;
        case 39: seed = 36; break;
        case 40: seed = 167; break;
        case 41: seed = 66; break;
        case 42: seed = 31; break;
        case 43: seed = 135; break;
        case 44: seed = 52; break;
        case 45: seed = 162; break;
        case 46: seed = 224; break;
        case 47: seed = 82; break;
        case 48: seed = 39; break;
        case 49: seed = 211; break;
        case 50: seed = 24; break;
        case 51: seed = 181; break;
        case 52: seed = 221; break;
        case 53: seed = 5; break;
        case 54: seed = 12; break;
        case 55: seed = 190; break;
        case 56: seed = 251; break;
        case 57: seed = 57; break;
        case 58: seed = 65; break;
        case 59: seed = 249; break;
        case 60: seed = 0; break;
        case 61: seed = 138; break;
        case 62: seed = 85; break;
        case 63: seed = 78; break;
        case 64: seed = 67; break;
        case 65: seed = 156; break;
        case 66: seed = 86; break;
        case 67: seed = 128; break;
        case 68: seed = 126; break;
        case 69: seed = 84; break;
        case 70: seed = 218; break;
        case 71: seed = 120; break;
        case 72: seed = 51; break;
        case 73: seed = 10; break;
        case 74: seed = 154; break;
        case 75: seed = 229; break;
        case 76: seed = 98; break;
        case 77: seed = 35; break;
        case 78: seed = 104; break;
        case 79: seed = 168; break;
        case 80: seed = 96; break;
        case 81: seed = 186; break;
        case 82: seed = 161; break;
        case 83: seed = 77; break;
        case 84: seed = 188; break;
        case 85: seed = 196; break;
        case 86: seed = 133; break;
        case 87: seed = 185; break;
        case 88: seed = 93; break;
        case 89: seed = 134; break;
        case 90: seed = 228; break;
        case 91: seed = 145; break;
        case 92: seed = 223; break;
        case 93: seed = 143; break;
        case 94: seed = 131; break;
        case 95: seed = 3; break;
        case 96: seed = 197; break;
        case 97: seed = 198; break;
        case 98: seed = 124; break;
        case 99: seed = 75; break;
        case 100: seed = 21; break;
        case 101: seed = 48; break;
        case 102: seed = 150; break;
        case 103: seed = 141; break;
        case 104: seed = 184; break;
        case 105: seed = 11; break;
        case 106: seed = 239; break;
        case 107: seed = 111; break;
        case 108: seed = 130; break;
        case 109: seed = 206; break;
        case 110: seed = 16; break;
        case 111: seed = 101; break;
        case 112: seed = 115; break;
        case 113: seed = 160; break;
        case 114: seed = 117; break;
        case 115: seed = 148; break;
        case 116: seed = 247; break;
        case 117: seed = 97; break;
        case 118: seed = 53; break;
        case 119: seed = 37; break;
        case 120: seed = 208; break;
        case 121: seed = 81; break;
        case 122: seed = 54; break;
        case 123: seed = 242; break;
        case 124: seed = 165; break;
        case 125: seed = 209; break;
        case 126: seed = 129; break;
        case 127: seed = 189; break;
        case 128: seed = 55; break;
        case 129: seed = 142; break;
        case 130: seed = 123; break;
        case 131: seed = 255; break;
        case 132: seed = 34; break;
        case 133: seed = 139; break;
        case 134: seed = 164; break;
        case 135: seed = 58; break;
        case 136: seed = 173; break;
        case 137: seed = 94; break;
        case 138: seed = 46; break;
        case 139: seed = 217; break;
        case 140: seed = 113; break;
        case 141: seed = 29; break;
        case 142: seed = 132; break;
        case 143: seed = 87; break;
        case 144: seed = 207; break;
        case 145: seed = 136; break;
        case 146: seed = 254; break;
        case 147: seed = 177; break;
        case 148: seed = 27; break;
        case 149: seed = 248; break;
        case 150: seed = 183; break;
        case 151: seed = 155; break;
        case 152: seed = 70; break;
        case 153: seed = 109; break;
        case 154: seed = 76; break;
        case 155: seed = 194; break;
        case 156: seed = 225; break;
        case 157: seed = 108; break;
        case 158: seed = 6; break;
        case 159: seed = 210; break;
        case 160: seed = 158; break;
        case 161: seed = 20; break;
        case 162: seed = 172; break;
        case 163: seed = 203; break;
        case 164: seed = 9; break;
        case 165: seed = 236; break;
        case 166: seed = 182; break;
        case 167: seed = 215; break;
        case 168: seed = 92; break;
        case 169: seed = 195; break;
        case 170: seed = 68; break;
        case 171: seed = 174; break;
        case 172: seed = 43; break;
        case 173: seed = 95; break;
        case 174: seed = 49; break;
        case 175: seed = 110; break;
        case 176: seed = 119; break;
        case 177: seed = 4; break;
        case 178: seed = 240; break;
        case 179: seed = 191; break;
        case 180: seed = 219; break;
        case 181: seed = 63; break;
        case 182: seed = 235; break;
        case 183: seed = 152; break;
        case 184: seed = 166; break;
        case 185: seed = 69; break;
        case 186: seed = 42; break;
        case 187: seed = 79; break;
        case 188: seed = 175; break;
        case 189: seed = 61; break;
        case 190: seed = 30; break;
        case 191: seed = 214; break;
        case 192: seed = 73; break;
        case 193: seed = 220; break;
        case 194: seed = 50; break;
        case 195: seed = 44; break;
        case 196: seed = 72; break;
        case 197: seed = 193; break;
        case 198: seed = 231; break;
        case 199: seed = 216; break;
        case 200: seed = 116; break;
        case 201: seed = 230; break;
        case 202: seed = 153; break;
        case 203: seed = 200; break;
        case 204: seed = 144; break;
        case 205: seed = 40; break;
        case 206: seed = 127; break;
        case 207: seed = 199; break;
        case 208: seed = 237; break;
        case 209: seed = 17; break;
        case 210: seed = 33; break;
        case 211: seed = 91; break;
        case 212: seed = 212; break;
        case 213: seed = 7; break;
        case 214: seed = 140; break;
        case 215: seed = 90; break;
        case 216: seed = 41; break;
        case 217: seed = 246; break;
        case 218: seed = 60; break;
        case 219: seed = 245; break;
        case 220: seed = 47; break;
        case 221: seed = 146; break;
        case 222: seed = 107; break;
        case 223: seed = 14; break;
        case 224: seed = 205; break;
        case 225: seed = 157; break;
        case 226: seed = 2; break;
        case 227: seed = 122; break;
        case 228: seed = 192; break;
        case 229: seed = 169; break;
        case 230: seed = 103; break;
        case 231: seed = 202; break;
        case 232: seed = 213; break;
        case 233: seed = 56; break;
        case 234: seed = 74; break;
        case 235: seed = 15; break;
        case 236: seed = 1; break;
        case 237: seed = 64; break;
        case 238: seed = 25; break;
        case 239: seed = 222; break;
        case 240: seed = 45; break;
        case 241: seed = 100; break;
        case 242: seed = 232; break;
        case 243: seed = 106; break;
        case 244: seed = 187; break;
        case 245: seed = 170; break;
        case 246: seed = 244; break;
        case 247: seed = 102; break;
        case 248: seed = 238; break;
        case 249: seed = 26; break;
        case 250: seed = 19; break;
        case 251: seed = 176; break;
        case 252: seed = 226; break;
        case 253: seed = 171; break;
        case 254: seed = 151; break;
        default: seed = 253; break;
      }
      // mask ^ key supplies two bytes: bits 0–7 start the even-position key and bits 8–15 the
      // odd-position key, each reduced by seed modulo 256. For example, a low byte of 16 with seed
      // 250 gives 16 - 250 + 256 = 22.
      int mixed = mask ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use their own rolling key
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // After each char is decoded, its key is rotated right by 3 within 8 bits and XORed with
          // the decoded char, so later chars depend on earlier ones. For key 22 (00010110) the
          // rotation gives 194 (11000010) before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded string is interned and stored, so later calls with the same index skip
      // decoding.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so checked exceptions pass through
   * without being declared. The method never returns normally; callers write throw sneakyThrow(t)
   * only so the compiler sees that the path ends.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
