/*
 * Builds the display strings that Tz supplies through the TK methods it overrides, working from G
 * events and L sinks. Nearly every step is a reflective call: a Method or Field is looked up
 * through om using a constant and the caller's eventCode, its arguments are packed, it is invoked,
 * and any InvocationTargetException is unwrapped. The keys passed along come from XORing eventCode
 * with per-call constants, and some are split into three ints. Message patterns come from
 * decodeString, which decodes entries of the string table built by the static initializer the
 * first time each is used. The string from Tq.getState() is read in most methods and selects
 * between branches.
 */
package com.intellij.ide.T.R;

import com.intellij.BundleBase;
import com.intellij.T.n.G;
import com.intellij.ide.T.L;
import com.intellij.ide.T.e.B;
import com.intellij.ide.T.e.R3;
import com.intellij.ide.T.e.RB;
import com.intellij.ide.T.e.RW;
import com.intellij.ide.T.e.Rm;
import com.intellij.ide.T.e.TE;
import com.intellij.ide.T.e.Tj;
import com.intellij.ide.T.e.om;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds a single Tp per instance. All other state is static: the encoded string table and the
 * cache of decoded strings.
 */
public final class Tz implements TK {
  @NotNull
  private final Tp provider;
  /**
   * Filled once by the static initializer, one entry per chunk unpacked there. decodeString reads
   * an entry only the first time its index is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Cache that runs parallel to encodedStrings. A null slot means the entry has not been decoded
   * yet, and once set, a slot keeps its interned result for the life of the class.
   */
  private static final String[] decodedStrings;

  public Tz(@NotNull long eventCode, @NotNull Tp provider) {
    // reportError ends by throwing on every path, so a null provider stops construction here and
    // the field is never assigned null.
    if (provider == null) {
      reportError(0);
    }
    this.provider = provider;
  }

  /**
   * When eventCode is positive, the text comes from a method invoked on the value of the field
   * found through om.findField for this instance, with sink as its argument. A null result on that
   * positive path triggers one more call, passing code 2, before null is returned.
   */
  @Override
  @NlsSafe
  @NotNull
  public String getText(@NotNull long eventCode, @NotNull L sink) {
    try {
      Object result = sink;
      if (eventCode > 0L) {
        // sink is checked only on the positive path, and a null sink passes code 1 to the invoked
        // static method.
        if (result == null) {
          Object[] arguments = om.pack(1);
          Method m = om.findMethod(1645382188383992371L, eventCode);
          try {
            m.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            // Rethrows the exception raised inside the invoked method instead of the reflection
            // wrapper, so callers see the callee's own exception type. rethrowUnchecked lets even
            // checked exceptions leave this method unchanged.
            throw e.getTargetException();
          }
        }
        Object target = om.findField(1651425598341789267L, eventCode).get(this);
        Object[] arguments = om.pack(sink);
        Method m = om.findMethod(1674640926974161456L, eventCode);
        try {
          result = m.invoke(target, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String)result;
      if (eventCode > 0L && text == null) {
        Object[] arguments = om.pack(2);
        Method m = om.findMethod(1645382188383992371L, eventCode);
        try {
          m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return text;
    }
    catch (IllegalArgumentException e) {
      throw asIllegalArgument(e);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Derives its key as eventCode ^ 0x45985633af34 and passes the key and sink to a method invoked
   * on this instance's field value. The String result is returned as is, so a null result passes
   * through. Example: an eventCode of 0x45985633af35 gives a key of 1.
   */
  @Override
  @Nullable
  public String getLabel(@NotNull L sink, long eventCode) {
    try {
      long key = eventCode ^ 0x45985633af34L;
      // Unlike getText, the null check on sink here does not depend on eventCode, and it passes
      // code 3.
      if (sink == null) {
        Object[] arguments = om.pack(3);
        Method m = om.findMethod(7560352643922494477L, eventCode);
        try {
          m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object target = om.findField(7554045211050526829L, eventCode).get(this);
      Object[] arguments = om.pack(key, sink);
      Method m = om.findMethod(7553956935503512579L, eventCode);
      try {
        return (String)m.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (IllegalArgumentException e) {
      throw asIllegalArgument(e);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Runs up to three Boolean checks on event and returns one of two formatted messages, or null.
   * With no state and a positive eventCode, the order is: the first check, then the second only if
   * the first failed, and the third only if neither succeeded.
   */
  @Override
  @Nullable
  public String getDescription(@NotNull G event, long eventCode) {
    try {
      long activeKey = eventCode ^ 0x776f49ce0a9fL;
      long supportedKey = eventCode ^ 0x1af96c9420cdL;
      long messageKey = eventCode ^ 0x4feb1c123b43L;
      long checkedKey = eventCode ^ 0x1c6483304beL;
      // Splits the key into three ints: bits 32 to 63, bits 16 to 31, and bits 0 to 15. For
      // 0x123456789ABC they are 0x1234, 0x5678 and 0x9ABC. isChecked puts them back together with
      // the matching shifts.
      int checkedHigh = (int)(checkedKey >>> 32);
      int checkedMid = (int)(checkedKey << 32 >>> 48);
      int checkedLow = (int)(checkedKey << 48 >>> 48);
      // Read once per call. A null state enables the null checks and the branches below, while a
      // non-null state skips them.
      String state = Tq.getState();
      // Both conditions are needed, so with a non-null state a null event is passed on unchecked.
      // Code 4 goes to the invoked static method.
      if (state == null && event == null) {
        Object[] arguments = om.pack(4);
        Method m = om.findMethod(6674233685263626361L, eventCode);
        try {
          m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // holds the check result first and the message index afterwards
      int flag;
      // The first check receives event and activeKey, and its Boolean is folded into flag as 1 or
      // 0.
      Object[] arguments = om.pack(event, activeKey);
      Method m = om.findMethod(6674407155007493135L, eventCode);
      try {
        flag = ((Boolean)m.invoke(null, arguments)).booleanValue() ? 1 : 0;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == null) {
        // The second check runs only when the first returned false and eventCode is positive. With
        // eventCode zero or negative, a false first result stays false.
        if (flag == 0 && eventCode > 0L) {
          arguments = om.pack(supportedKey, event);
          m = om.findMethod(6674485552536440823L, eventCode);
          try {
            flag = ((Boolean)m.invoke(null, arguments)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Any true result so far returns the message for this table slot, formatted with
        // messageKey and an empty argument array.
        if (flag != 0) {
          arguments = om.pack(decodeString(-139065270 - -(char)-6769, -139065270 - -(char)-8319, (int)eventCode), messageKey,
                              new Object[0]);
          m = om.findMethod(6810896075968186637L, eventCode);
          try {
            return (String)m.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reached only when neither earlier check succeeded. The split key goes to a third check
        // whose result decides between null and the second message.
        arguments = om.pack(event, checkedHigh, checkedMid, checkedLow);
        m = om.findMethod(6674585569964665514L, eventCode);
        try {
          flag = ((Boolean)m.invoke(null, arguments)).booleanValue() ? 1 : 0;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For eventCode zero or above, a false flag means there is no description, and a true flag
      // is replaced by the slot passed to decodeString. With a negative eventCode, flag goes to
      // decodeString unchanged.
      if (eventCode >= 0L) {
        if (flag == 0) {
          return null;
        }
        flag = -139065270 - -(char)-6770;
      }
      arguments = om.pack(decodeString(flag, -139065270 - -(char)-20362, (int)eventCode), messageKey, new Object[0]);
      m = om.findMethod(6810896075968186637L, eventCode);
      try {
        return (String)m.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (IllegalArgumentException e) {
      throw asIllegalArgument(e);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Invokes a method on the event itself with eventCode ^ 0x16ed93f128f5 and unboxes the Boolean
   * it returns. With no state, a null event first passes code 5 to the invoked static method.
   */
  static private boolean isActive(@NotNull G event, long eventCode) {
    try {
      long key = eventCode ^ 0x16ed93f128f5L;
      String state = Tq.getState();
      if (state == null && event == null) {
        Object[] arguments = om.pack(5);
        Method m = om.findMethod(6197185374660049638L, eventCode);
        try {
          m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] arguments = om.pack(key);
      Method m = om.findMethod(6072047823106266121L, eventCode);
      try {
        return (Boolean)m.invoke(event, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (IllegalArgumentException e) {
      throw asIllegalArgument(e);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Has the same shape as isActive, but with another constant and the parameters reversed. A
   * method invoked on event with eventCode ^ 0x4afdcf4ce110 yields the Boolean, and code 6 is
   * passed first for a null event when state is null.
   */
  static private boolean isSupported(@NotNull long eventCode, @NotNull G event) {
    try {
      long key = eventCode ^ 0x4afdcf4ce110L;
      String state = Tq.getState();
      if (state == null && event == null) {
        Object[] arguments = om.pack(6);
        Method m = om.findMethod(8958432433959702708L, eventCode);
        try {
          m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] arguments = om.pack(key);
      Method m = om.findMethod(9048751783079161875L, eventCode);
      try {
        return (Boolean)m.invoke(event, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (IllegalArgumentException e) {
      throw asIllegalArgument(e);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Rebuilds a long from the three ints and derives an entry key and a value key from it. With no
   * state, any event that is not a Tj yields false. Otherwise an entry is fetched from the Tj, a
   * value is read from that entry with a new TE, and the value is compared with Boolean.TRUE.
   */
  static private boolean isChecked(@NotNull G event, int keyHigh, int keyMid, int keyLow) {
    try {
      // keyHigh 0x1234, keyMid 0x5678 and keyLow 0x9ABC give 0x123456789ABC. The left shift by 48
      // drops sign extension, so a keyLow of -25924 (0xFFFF9ABC) still contributes only 0x9ABC.
      long eventCode = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long entryKey = eventCode ^ 0x7ce9bdbfccc1L;
      // The entry key is split again with the same three shifts, because the entry lookup on the
      // Tj takes three ints.
      int entryHigh = (int)(entryKey >>> 32);
      int entryMid = (int)(entryKey << 32 >>> 48);
      int entryLow = (int)(entryKey << 48 >>> 48);
      long valueKey = eventCode ^ 0x459522df968L;
      String state = Tq.getState();
      if (state == null && event == null) {
        Object[] arguments = om.pack(7);
        Method m = om.findMethod(6350539376663377095L, eventCode);
        try {
          m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With no state, only a Tj event reaches the cast below.
      if (state == null && !(event instanceof Tj)) {
        return false;
      }
      Tj bucket = (Tj)event;
      Boolean expected = Boolean.TRUE;
      Object[] arguments = om.pack(entryHigh, entryMid, entryLow);
      Method m = om.findMethod(6493164502036095968L, eventCode);
      Object holder;
      try {
        holder = m.invoke(bucket, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = om.pack(new TE(), valueKey);
      m = om.findMethod(6493236228405127517L, eventCode);
      Object value;
      try {
        value = m.invoke(holder, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Boolean.TRUE.equals is false for null or any non-Boolean value, so a missing value counts
      // as unchecked instead of throwing.
      boolean equal = expected.equals(value);
      // Both branches return the same comparison result, so state only changes the path taken, not
      // the answer.
      if (state != null) {
        return equal;
      }
      if (equal) {
        return true;
      }
      return false;
    }
    catch (IllegalArgumentException e) {
      throw asIllegalArgument(e);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Formats a hint pattern with one details string and returns the result. The details come either
   * from two values of a Tj entry or from a method invoked on the event.
   */
  @Override
  @NlsSafe
  @NotNull
  public String getHint(@NotNull long eventCode, @NotNull G event) {
    try {
      long entryKey = eventCode ^ 0x27d4659dcb18L;
      int entryHigh = (int)(entryKey >>> 32);
      int entryMid = (int)(entryKey << 32 >>> 48);
      int entryLow = (int)(entryKey << 48 >>> 48);
      long valueKey = eventCode ^ 0x5f648a0ffeb1L;
      long nameKey = eventCode ^ 0x28c781cc9ce2L;
      long messageKey = eventCode ^ 0x15108c033824L;
      String state = Tq.getState();
      if (state == null && event == null) {
        Object[] arguments = om.pack(8);
        Method m = om.findMethod(6915557428373533470L, eventCode);
        try {
          m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String details;
      String hint;
      // The Tj branch needs eventCode zero or above and no state. Every other case takes its
      // details from the event.
      if (eventCode >= 0L && state == null && event instanceof Tj) {
        Tj bucket = (Tj)event;
        Object[] arguments = om.pack(entryHigh, entryMid, entryLow);
        Method m = om.findMethod(6756808514668831801L, eventCode);
        Rm holder;
        try {
          holder = (Rm)m.invoke(bucket, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The same entry method is invoked twice with the same valueKey, first with a new RB and
        // then with a new B. These two calls give the button text and the message.
        arguments = om.pack(new RB(), valueKey);
        m = om.findMethod(6757018814131138180L, eventCode);
        Object value;
        try {
          value = m.invoke(holder, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // String.valueOf turns a null value into the text "null", so buttonText and message are
        // never null at this point.
        String buttonText = String.valueOf(value);
        arguments = om.pack(new B(), valueKey);
        m = om.findMethod(6757018814131138180L, eventCode);
        try {
          value = m.invoke(holder, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String message = String.valueOf(value);
        String suffix;
        // StringUtil.isEmpty is true for null or an empty string, and an empty button text adds
        // nothing. Otherwise a decoded table entry is placed before it. Example: message "A" with
        // an empty buttonText gives details "A".
        if (StringUtil.isEmpty(buttonText)) {
          suffix = "";
        }
        else {
          suffix = decodeString(1739036760 + 22116, 1739036760 + 18896, (int)eventCode) + buttonText;
        }
        details = message + suffix;
        // On this branch hint starts as the state, which is null here, and becomes the decoded
        // pattern only for a positive eventCode.
        hint = state;
        if (eventCode > 0L) {
          hint = decodeString(1739036760 + 22117, 1739036760 - 1837, (int)eventCode);
        }
      }
      else {
        // With a negative eventCode, details is the event cast to String. Otherwise a method
        // invoked on the event with nameKey supplies it.
        Object value = event;
        if (eventCode >= 0L) {
          Object[] arguments = om.pack(nameKey);
          Method m = om.findMethod(6771764119455741659L, eventCode);
          try {
            value = m.invoke(value, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        details = (String)value;
        hint = decodeString(1739036760 + 22117, 1739036760 - 1837, (int)eventCode);
      }
      // Zero or negative eventCode returns the pattern unformatted and skips the call below.
      if (eventCode <= 0L) {
        return hint;
      }
      // errorCode first sizes the one-element argument array. A non-null formatted result returns
      // at once, while a null one sets the code to 9 for the call below. With a non-null state,
      // formatting is skipped and code 1 is passed before the pattern is returned.
      int errorCode = 1;
      if (state == null) {
        Object[] formatArguments = new Object[errorCode];
        formatArguments[0] = details;
        Object[] arguments = om.pack(hint, messageKey, formatArguments);
        Method m = om.findMethod(6765096165806344810L, eventCode);
        try {
          hint = (String)m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hint != null) {
          return hint;
        }
        errorCode = 9;
      }
      Object[] arguments = om.pack(errorCode);
      Method m = om.findMethod(6915557428373533470L, eventCode);
      try {
        m.invoke(null, arguments);
        return hint;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (IllegalArgumentException e) {
      throw asIllegalArgument(e);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Reports one of two dated messages, formatted either with the event's date or with its last
   * warning date, depending on a comparison made against the current time.
   */
  @Override
  @NlsSafe
  @Nullable
  public String getDateText(@NotNull long eventCode, @NotNull G event) {
    try {
      long dateKey = eventCode ^ 0x4d71b0320298L;
      long lastDateKey = eventCode ^ 0x3ad162cec70fL;
      long messageKey = eventCode ^ 0x33c05e7e0d88L;
      String state = Tq.getState();
      if (state == null && event == null) {
        Object[] arguments = om.pack(10);
        Method m = om.findMethod(7661986393131419314L, eventCode);
        try {
          m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Both dates are fetched up front with separate keys, before any null test.
      Object[] arguments = om.pack(event, dateKey);
      Method m = om.findMethod(7661939149125813598L, eventCode);
      Date date;
      try {
        date = (Date)m.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = om.pack(lastDateKey, event);
      m = om.findMethod(7668350499655921304L, eventCode);
      Date lastWarningDate;
      try {
        lastWarningDate = (Date)m.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = date;
      // For eventCode zero or above with no state, a null date ends the call with null. value then
      // switches to lastWarningDate, so the next null test checks that date instead.
      if (eventCode >= 0L && state == null) {
        if (value == null) {
          return null;
        }
        value = lastWarningDate;
      }
      // For a nonzero eventCode with no state, a null lastWarningDate returns null. Otherwise a
      // method is invoked on a new Date for the current time, with lastWarningDate as its
      // argument. The cast below requires that this call return a Boolean.
      if (eventCode != 0L) {
        if (state == null) {
          if (value == null) {
            return null;
          }
          value = new Date();
        }
        arguments = om.pack(lastWarningDate);
        m = om.findMethod(7546452354384333899L, eventCode);
        try {
          value = m.invoke(value, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // holds the comparison result first and the message index afterwards
      int index = ((Boolean)value).booleanValue() ? 1 : 0;
      // Example: eventCode positive, no state, both dates set, and a true comparison gives the
      // first message formatted with date. A false comparison switches index to another slot, and
      // the message is formatted with lastWarningDate.
      if (eventCode >= 0L) {
        if (index != 0) {
          arguments = om.pack(decodeString(-1243985370 - -(char)-28432, -1243985370 - -(char)-20595, (int)eventCode), messageKey,
                              new Object[]{DateFormatUtil.formatDate(date)});
          m = om.findMethod(7516039173397266374L, eventCode);
          try {
            return (String)m.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        index = -1243985370 - -(char)-28431;
      }
      // DateFormatUtil.formatDate renders the Date as text before it is passed as the single
      // format argument.
      arguments = om.pack(decodeString(index, -1243985370 - -(char)-29419, (int)eventCode), messageKey,
                          new Object[]{DateFormatUtil.formatDate(lastWarningDate)});
      m = om.findMethod(7516039173397266374L, eventCode);
      try {
        return (String)m.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (IllegalArgumentException e) {
      throw asIllegalArgument(e);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Reads a Date from a method invoked on event with eventCode ^ 0x58ce9ad308e1. Code 11 is passed
   * first for a null event when state is null, and a null Date is returned as is.
   */
  @Nullable
  static private Date findDate(@NotNull G event, long eventCode) {
    try {
      long key = eventCode ^ 0x58ce9ad308e1L;
      String state = Tq.getState();
      if (state == null && event == null) {
        Object[] arguments = om.pack(11);
        Method m = om.findMethod(7551575009841087530L, eventCode);
        try {
          m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] arguments = om.pack(key);
      Method m = om.findMethod(7569327650431450973L, eventCode);
      try {
        return (Date)m.invoke(event, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (IllegalArgumentException e) {
      throw asIllegalArgument(e);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Looks up an entry in a Tj event and asks it for a Date. The lookup uses a state string read
   * from the same Tj.
   */
  @Nullable
  static private Date computeDate(@NotNull long eventCode, @NotNull G event) {
    try {
      long entryKey = eventCode ^ 0x3bd5d52e39bbL;
      int entryHigh = (int)(entryKey >>> 32);
      int entryMid = (int)(entryKey << 32 >>> 48);
      int entryLow = (int)(entryKey << 48 >>> 48);
      long stateKey = eventCode ^ 0xe90f681de8dL;
      int stateHigh = (int)(stateKey >>> 32);
      int stateMid = (int)(stateKey << 32 >>> 48);
      int stateLow = (int)(stateKey << 48 >>> 48);
      long lookupKey = eventCode ^ 0x2a9e2cb94e9dL;
      long valueKey = eventCode ^ 0x43653abc0c12L;
      String state = Tq.getState();
      // Unlike the other methods, this null check does not depend on state, so a null event always
      // passes code 12 first.
      if (event == null) {
        Object[] arguments = om.pack(12);
        Method m = om.findMethod(-5954916669377265219L, eventCode);
        try {
          m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Date date = null;
      // With no state, a non-Tj event yields null.
      if (state == null && !(event instanceof Tj)) {
        return date;
      }
      Tj bucket = (Tj)event;
      Object[] arguments = om.pack(entryHigh, entryMid, entryLow);
      Method m = om.findMethod(-5807922190022584678L, eventCode);
      Rm holder;
      try {
        holder = (Rm)m.invoke(bucket, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The entry and the Tj's state string are read from the same Tj with separately split keys.
      // The state string is then wrapped together with lookupKey in an R3 and passed to the entry.
      arguments = om.pack(stateHigh, stateMid, stateLow);
      m = om.findMethod(-5996671102123604157L, eventCode);
      String entryState;
      try {
        entryState = (String)m.invoke(bucket, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = om.pack(new R3(lookupKey, entryState), valueKey);
      m = om.findMethod(-5807711891650700249L, eventCode);
      Object value;
      try {
        value = m.invoke(holder, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast needs a Date or null from the entry, and null is returned unchanged.
      date = (Date)value;
      return date;
    }
    catch (IllegalArgumentException e) {
      throw asIllegalArgument(e);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Returns the String from a method invoked on event with eventCode ^ 0x444c37710194, passing
   * null through. Code 13 is passed first for a null event when state is null.
   */
  @Override
  @NlsSafe
  @Nullable
  public String getValue(@NotNull G event, long eventCode) {
    try {
      long key = eventCode ^ 0x444c37710194L;
      String state = Tq.getState();
      if (state == null && event == null) {
        Object[] arguments = om.pack(13);
        Method m = om.findMethod(-2669003986477042157L, eventCode);
        try {
          m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] arguments = om.pack(key);
      Method m = om.findMethod(-2657802259183510846L, eventCode);
      try {
        return (String)m.invoke(event, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (IllegalArgumentException e) {
      throw asIllegalArgument(e);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Reads a value from a Tj entry and formats a decoded pattern with the value's text. It returns
   * null when there is no value.
   */
  @Override
  @NlsSafe
  @Nullable
  public String getSubtitle(@NotNull G event, long eventCode) {
    try {
      long entryKey = eventCode ^ 0x668029f80627L;
      int entryHigh = (int)(entryKey >>> 32);
      int entryMid = (int)(entryKey << 32 >>> 48);
      int entryLow = (int)(entryKey << 48 >>> 48);
      long valueKey = eventCode ^ 0x1e30c66a338eL;
      long messageKey = eventCode ^ 0x5444c066f51bL;
      String state = Tq.getState();
      if (state == null && event == null) {
        Object[] arguments = om.pack(14);
        Method m = om.findMethod(-7870111254270869983L, eventCode);
        try {
          m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String subtitle = null;
      String pattern;
      // With no state, a non-Tj event leaves both subtitle and pattern null.
      if (state == null && !(event instanceof Tj)) {
        pattern = subtitle;
      }
      else {
        Tj bucket = (Tj)event;
        Object[] arguments = om.pack(entryHigh, entryMid, entryLow);
        Method m = om.findMethod(-8000010458187798266L, eventCode);
        Rm holder;
        try {
          holder = (Rm)m.invoke(bucket, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = om.pack(new RW(), valueKey);
        m = om.findMethod(-7999939281582873669L, eventCode);
        Object value;
        try {
          value = m.invoke(holder, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With no state, subtitle is set only when the value is non-null.
        if (state != null || value != null) {
          subtitle = value.toString();
        }
        // For eventCode zero or below, pattern takes the state. For a positive eventCode, it takes
        // the subtitle, which is cleared first when a state is present.
        if (eventCode <= 0L) {
          pattern = state;
        }
        else {
          if (state != null) {
            subtitle = null;
          }
          pattern = subtitle;
        }
      }
      // A negative eventCode returns pattern unformatted.
      if (eventCode < 0L) {
        return pattern;
      }
      // Example: with no state, a positive eventCode and a value present, pattern becomes a
      // decoded table entry. The result is that entry formatted with messageKey and the subtitle
      // text as its one argument. A null pattern returns null instead.
      if (state == null) {
        if (pattern == null) {
          return null;
        }
        pattern = decodeString(734123070 + 20297, 734123070 + (char)-31099, (int)eventCode);
      }
      Object[] arguments = om.pack(pattern, messageKey, new Object[]{subtitle});
      Method m = om.findMethod(-8008189265121163435L, eventCode);
      try {
        return (String)m.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (IllegalArgumentException e) {
      throw asIllegalArgument(e);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Returns a formatted caption only when the support check succeeds, and null otherwise.
   */
  @Override
  @Nullable
  public String getCaption(@NotNull G event, @NotNull long eventCode, @NotNull L sink) {
    try {
      long supportedKey = eventCode ^ 0x209f41a0339fL;
      long instanceKey = eventCode ^ 0x6037af16a23fL;
      long serviceKey = eventCode ^ 0x132a0b691e9L;
      long textKey = eventCode ^ 0x6dc51e94150aL;
      long messageKey = eventCode ^ 0x758d31262811L;
      // The event null check does not depend on state, and it passes code 15.
      if (event == null) {
        Object[] arguments = om.pack(15);
        Method m = om.findMethod(5750426344100045611L, eventCode);
        try {
          m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // value starts as the sink and, for eventCode zero or above, is replaced by the Boolean from
      // the support check. The sink null check on that path passes code 16.
      Object value = sink;
      if (eventCode >= 0L) {
        if (value == null) {
          Object[] arguments = om.pack(16);
          Method m = om.findMethod(5750426344100045611L, eventCode);
          try {
            m.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] arguments = om.pack(supportedKey, event);
        Method m = om.findMethod(5760864070011804837L, eventCode);
        try {
          value = m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The unboxing needs a Boolean, which the negative-eventCode path gets only if the sink
      // itself is one.
      boolean supported = (Boolean)value;
      if (supported) {
        // The text comes from a chain of calls: a static call yields an instance, a method on that
        // instance yields a service, and the service is asked for text with textKey, the sink and
        // false.
        Object[] arguments = om.pack(instanceKey);
        Method m = om.findMethod(5595846407123906317L, eventCode);
        Object instance;
        try {
          instance = m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = om.pack(serviceKey);
        m = om.findMethod(5605197129742501046L, eventCode);
        Object service;
        try {
          service = m.invoke(instance, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = om.pack(textKey, sink, false);
        m = om.findMethod(5644187339297073439L, eventCode);
        String text;
        try {
          text = (String)m.invoke(service, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // BundleBase.replaceMnemonicAmpersand processes the mnemonic ampersand in the text before
        // it becomes the single format argument.
        arguments = om.pack(decodeString(-629004930 - -(char)-9970, -629004930 - -(char)-17207, (int)eventCode), messageKey,
                            new Object[]{BundleBase.replaceMnemonicAmpersand(text)});
        m = om.findMethod(5608973314662570591L, eventCode);
        try {
          return (String)m.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Unsupported events get no caption.
      return null;
    }
    catch (IllegalArgumentException e) {
      throw asIllegalArgument(e);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  // Throws the exception for a violated @NotNull contract; the code selects the message parts.
  static private void reportError(int code) {
    // eventCode is fixed here, so for a given code every decodeString call below reads the same
    // table slots.
    long eventCode = 119397369620711L;
    String state = Tq.getState();
    String pattern;
    // Codes 2 and 9 share one pattern, and every other code uses the second pattern.
    switch (code) {
      case 2:
      case 9:
        pattern = decodeString(-1573757490 - 17303, 1573757490 + 18509, (int)eventCode);
        break;
      default:
        pattern = decodeString(-1573757490 - 17304, 1573757490 + 5035, (int)eventCode);
    }

    // With no state, the array holds exactly the parts the pattern receives: two for codes 2 and
    // 9, and three for the rest.
    int size;
    if (state != null) {
      size = code;
    }
    else {
      switch (code) {
        case 2:
        case 9:
          size = 2;
          break;
        default:
          size = 3;
      }
    }

    Object[] parts = new Object[size];
    // parts[0] names a group of codes. For instance, codes 4, 5, 6, 7 and 15 share one entry, and
    // codes 8 and 10 to 14 share another. A code without its own case, such as 0, falls to the
    // default.
    if (state == null) {
      switch (code) {
        case 1:
        case 3:
          parts[0] = decodeString(-1573757490 - 17305, -1573757490 - 5525, (int)eventCode);
          break;
        case 2:
        case 9:
          parts[0] = decodeString(-1573757490 - 17308, 1573757490 + 10280, (int)eventCode);
          break;
        case 4:
        case 5:
        case 6:
        case 7:
        case 15:
          parts[0] = decodeString(-1573757490 - 17307, 1573757490 - 6518, (int)eventCode);
          break;
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
          parts[0] = decodeString(-1573757490 - 17310, -1573757490 - 14565, (int)eventCode);
          break;
        case 16:
          parts[0] = decodeString(-1573757490 - 17309, -1573757490 - 20586, (int)eventCode);
          break;
        default:
          parts[0] = decodeString(-1573757490 - 17306, 1573757490 - 7994, (int)eventCode);
      }
    }

    // without a state each case stops after its own entry, otherwise the following cases run too
    switch (code) {
      default:
        // parts[1] depends only on whether the code is 2, 9 or anything else. Example without
        // state: code 2 enters at case 2, sets parts[1] and breaks.
        parts[1] = decodeString(-1573757490 - 17312, -1573757490 - 22580, (int)eventCode);
        if (state == null) {
          break;
        }
      case 2:
        parts[1] = decodeString(-1573757490 - 17311, -1573757490 - 5789, (int)eventCode);
        if (state == null) {
          break;
        }
      case 9:
        parts[1] = decodeString(-1573757490 - 17314, 1573757490 + 21188, (int)eventCode);
    }

    // For the third part, codes 2 and 9 break without writing, which matches their two-element
    // array. Example without state: code 16 takes the entry it shares with 15, code 1 takes its
    // own entry, and code 0 takes the default.
    switch (code) {
      default:
        parts[2] = decodeString(-1573757490 - 17313, -1573757490 - -3014, (int)eventCode);
        if (state == null) {
          break;
        }
      case 1:
        parts[2] = decodeString(-1573757490 - 17316, 1573757490 - 3657, (int)eventCode);
        if (state == null) {
          break;
        }
      case 2:
      case 9:
        if (state == null) {
          break;
        }
      case 3:
        parts[2] = decodeString(-1573757490 - 17315, -1573757490 - 2932, (int)eventCode);
        if (state == null) {
          break;
        }
      case 4:
        parts[2] = decodeString(-1573757490 - 17318, -1573757490 - 7110, (int)eventCode);
        if (state == null) {
          break;
        }
      case 5:
        parts[2] = decodeString(-1573757490 - 17317, 1573757490 + 9906, (int)eventCode);
        if (state == null) {
          break;
        }
      case 6:
        parts[2] = decodeString(-1573757490 - 17320, 1573757490 + 23323, (int)eventCode);
        if (state == null) {
          break;
        }
      case 7:
        parts[2] = decodeString(-1573757490 - 17319, -1573757490 - 5157, (int)eventCode);
        if (state == null) {
          break;
        }
      case 8:
        parts[2] = decodeString(-1573757490 - 17322, 1573757490 + 15452, (int)eventCode);
        if (state == null) {
          break;
        }
      case 10:
        parts[2] = decodeString(-1573757490 - 17321, 1573757490 + 19284, (int)eventCode);
        if (state == null) {
          break;
        }
      case 11:
        parts[2] = decodeString(-1573757490 - 17324, 1573757490 + 21212, (int)eventCode);
        if (state == null) {
          break;
        }
      case 12:
        parts[2] = decodeString(-1573757490 - 17323, 1573757490 + 12863, (int)eventCode);
        if (state == null) {
          break;
        }
      case 13:
        parts[2] = decodeString(-1573757490 - 17326, 1573757490 + 13098, (int)eventCode);
        if (state == null) {
          break;
        }
      case 14:
        parts[2] = decodeString(-1573757490 - 17325, -1573757490 - -711, (int)eventCode);
        if (state == null) {
          break;
        }
      case 15:
      case 16:
        parts[2] = decodeString(-1573757490 - 17328, -1573757490 - -2185, (int)eventCode);
    }

    // parts is passed as the varargs array, so its elements fill the pattern's placeholders in
    // order.
    String message = String.format(pattern, parts);
    RuntimeException exception;
    // Codes 2 and 9 raise IllegalStateException and all other codes raise
    // IllegalArgumentException. The method never returns normally.
    switch (code) {
      case 2:
      case 9:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  /**
   * Returns its argument unchanged, and callers throw the result, so the exception keeps its
   * original stack trace.
   */
  static private IllegalArgumentException asIllegalArgument(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of the string table on first use and caches it.
  static private String decodeString(int slot, int index, int mask) {
    // slot and mask select the table index. Only the low 16 bits survive, and the result must be
    // below the table size of 33 or the array access throws.
    int idx = (slot ^ mask ^ 45785) & 65535;
    // Decoding runs once per index, and later calls return the cached string.
    if (decodedStrings[idx] == null) {
      char[] chars = encodedStrings[idx].toCharArray();
      int seed;
      // The low byte of the first encoded char picks a seed from this table. Values 0 to 254 have
      // their own case, and 255 takes the default.
      switch (chars[0] & 255) {
        case 0:
          seed = 145;
          break;
        case 1:
          seed = 151;
          break;
        case 2:
          seed = 138;
          break;
        case 3:
          seed = 193;
          break;
        case 4:
          seed = 235;
          break;
        case 5:
          seed = 21;
          break;
        case 6:
          seed = 79;
          break;
        case 7:
          seed = 89;
          break;
        case 8:
          seed = 30;
          break;
        case 9:
          seed = 114;
          break;
        case 10:
          seed = 234;
          break;
        case 11:
          seed = 32;
          break;
        case 12:
          seed = 27;
          break;
        case 13:
          seed = 228;
          break;
        case 14:
          seed = 143;
          break;
        case 15:
          seed = 248;
          break;
        case 16:
          seed = 31;
          break;
        case 17:
          seed = 149;
          break;
        case 18:
          seed = 245;
          break;
        case 19:
          seed = 148;
          break;
        case 20:
          seed = 75;
          break;
        case 21:
          seed = 2;
          break;
        case 22:
          seed = 116;
          break;
        case 23:
          seed = 44;
          break;
        case 24:
          seed = 216;
          break;
        case 25:
          seed = 163;
          break;
        case 26:
          seed = 19;
          break;
        case 27:
          seed = 58;
          break;
        case 28:
          seed = 67;
          break;
        case 29:
          seed = 97;
          break;
        case 30:
          seed = 49;
          break;
        case 31:
          seed = 51;
          break;
        case 32:
          seed = 182;
          break;
        case 33:
          seed = 38;
          break;
        case 34:
          seed = 72;
          break;
        case 35:
          seed = 252;
          break;
        case 36:
          seed = 126;
          break;
        case 37:
          seed = 128;
          break;
        case 38:
          seed = 139;
          break;
        case 39:
          seed = 64;
          break;
        case 40:
          seed = 185;
          break;
        case 41:
          seed = 84;
          break;
        case 42:
          seed = 240;
          break;
        case 43:
          seed = 17;
          break;
        case 44:
          seed = 113;
          break;
        case 45:
          seed = 66;
          break;
        case 46:
          seed = 189;
          break;
        case 47:
          seed = 196;
          break;
        case 48:
          seed = 146;
          break;
        case 49:
          seed = 194;
          break;
        case 50:
          seed = 221;
          break;
        case 51:
          seed = 167;
          break;
        case 52:
          seed = 73;
          break;
        case 53:
          seed = 83;
          break;
        case 54:
          seed = 190;
          break;
        case 55:
          seed = 60;
          break;
        case 56:
          seed = 150;
          break;
        case 57:
          seed = 68;
          break;
        case 58:
          seed = 156;
          break;
        case 59:
          seed = 93;
          break;
        case 60:
          seed = 207;
          break;
        case 61:
          seed = 144;
          break;
        case 62:
          seed = 254;
          break;
        case 63:
          seed = 200;
          break;
        case 64:
          seed = 57;
          break;
        case 65:
          seed = 173;
          break;
        case 66:
          seed = 206;
          break;
        case 67:
          seed = 170;
          break;
        case 68:
          seed = 212;
          break;
        case 69:
          seed = 82;
          break;
        case 70:
          seed = 5;
          break;
        case 71:
          seed = 112;
          break;
        case 72:
          seed = 3;
          break;
        case 73:
          seed = 195;
          break;
        case 74:
          seed = 197;
          break;
        case 75:
          seed = 125;
          break;
        case 76:
          seed = 169;
          break;
        case 77:
          seed = 130;
          break;
        case 78:
          seed = 43;
          break;
        case 79:
          seed = 56;
          break;
        case 80:
          seed = 22;
          break;
        case 81:
          seed = 94;
          break;
        case 82:
          seed = 203;
          break;
        case 83:
          seed = 220;
          break;
        case 84:
          seed = 186;
          break;
        case 85:
          seed = 77;
          break;
        case 86:
          seed = 162;
          break;
        case 87:
          seed = 222;
          break;
        case 88:
          seed = 9;
          break;
        case 89:
          seed = 29;
          break;
        case 90:
          seed = 81;
          break;
        case 91:
          seed = 181;
          break;
        case 92:
          seed = 42;
          break;
        case 93:
          seed = 250;
          break;
        case 94:
          seed = 92;
          break;
        case 95:
          seed = 70;
          break;
        case 96:
          seed = 172;
          break;
        case 97:
          seed = 249;
          break;
        case 98:
          seed = 159;
          break;
        case 99:
          seed = 154;
          break;
        case 100:
          seed = 1;
          break;
        case 101:
          seed = 85;
          break;
        case 102:
          seed = 153;
          break;
        case 103:
          seed = 188;
          break;
        case 104:
          seed = 109;
          break;
        case 105:
          seed = 105;
          break;
        case 106:
          seed = 202;
          break;
        case 107:
          seed = 8;
          break;
        case 108:
          seed = 62;
          break;
        case 109:
          seed = 28;
          break;
        case 110:
          seed = 210;
          break;
        case 111:
          seed = 155;
          break;
        case 112:
          seed = 251;
          break;
        case 113:
          seed = 161;
          break;
        case 114:
          seed = 78;
          break;
        case 115:
          seed = 101;
          break;
        case 116:
          seed = 177;
          break;
        case 117:
          seed = 217;
          break;
        case 118:
          seed = 14;
          break;
        case 119:
          seed = 134;
          break;
        case 120:
          seed = 231;
          break;
        case 121:
          seed = 137;
          break;
        case 122:
          seed = 123;
          break;
        case 123:
          seed = 33;
          break;
        case 124:
          seed = 91;
          break;
        case 125:
          seed = 229;
          break;
        case 126:
          seed = 237;
          break;
        case 127:
          seed = 178;
          break;
        case 128:
          seed = 214;
          break;
        case 129:
          seed = 12;
          break;
        case 130:
          seed = 69;
          break;
        case 131:
          seed = 110;
          break;
        case 132:
          seed = 46;
          break;
        case 133:
          seed = 107;
          break;
        case 134:
          seed = 211;
          break;
        case 135:
          seed = 115;
          break;
        case 136:
          seed = 215;
          break;
        case 137:
          seed = 0;
          break;
        case 138:
          seed = 253;
          break;
        case 139:
          seed = 165;
          break;
        case 140:
          seed = 227;
          break;
        case 141:
          seed = 118;
          break;
        case 142:
          seed = 26;
          break;
        case 143:
          seed = 205;
          break;
        case 144:
          seed = 124;
          break;
        case 145:
          seed = 4;
          break;
        case 146:
          seed = 13;
          break;
        case 147:
          seed = 25;
          break;
        case 148:
          seed = 136;
          break;
        case 149:
          seed = 246;
          break;
        case 150:
          seed = 63;
          break;
        case 151:
          seed = 52;
          break;
        case 152:
          seed = 174;
          break;
        case 153:
          seed = 35;
          break;
        case 154:
          seed = 160;
          break;
        case 155:
          seed = 204;
          break;
        case 156:
          seed = 102;
          break;
        case 157:
          seed = 255;
          break;
        case 158:
          seed = 247;
          break;
        case 159:
          seed = 213;
          break;
        case 160:
          seed = 199;
          break;
        case 161:
          seed = 121;
          break;
        case 162:
          seed = 20;
          break;
        case 163:
          seed = 50;
          break;
        case 164:
          seed = 183;
          break;
        case 165:
          seed = 34;
          break;
        case 166:
          seed = 175;
          break;
        case 167:
          seed = 100;
          break;
        case 168:
          seed = 120;
          break;
        case 169:
          seed = 54;
          break;
        case 170:
          seed = 39;
          break;
        case 171:
          seed = 238;
          break;
        case 172:
          seed = 127;
          break;
        case 173:
          seed = 88;
          break;
        case 174:
          seed = 7;
          break;
        case 175:
          seed = 239;
          break;
        case 176:
          seed = 225;
          break;
        case 177:
          seed = 90;
          break;
        case 178:
          seed = 23;
          break;
        case 179:
          seed = 191;
          break;
        case 180:
          seed = 103;
          break;
        case 181:
          seed = 179;
          break;
        case 182:
          seed = 65;
          break;
        case 183:
          seed = 40;
          break;
        case 184:
          seed = 6;
          break;
        case 185:
          seed = 122;
          break;
        case 186:
          seed = 141;
          break;
        case 187:
          seed = 129;
          break;
        case 188:
          seed = 232;
          break;
        case 189:
          seed = 74;
          break;
        case 190:
          seed = 59;
          break;
        case 191:
          seed = 192;
          break;
        case 192:
          seed = 209;
          break;
        case 193:
          seed = 86;
          break;
        case 194:
          seed = 201;
          break;
        case 195:
          seed = 87;
          break;
        case 196:
          seed = 119;
          break;
        case 197:
          seed = 10;
          break;
        case 198:
          seed = 243;
          break;
        case 199:
          seed = 11;
          break;
        case 200:
          seed = 168;
          break;
        case 201:
          seed = 236;
          break;
        case 202:
          seed = 184;
          break;
        case 203:
          seed = 218;
          break;
        case 204:
          seed = 80;
          break;
        case 205:
          seed = 132;
          break;
        case 206:
          seed = 104;
          break;
        case 207:
          seed = 176;
          break;
        case 208:
          seed = 55;
          break;
        case 209:
          seed = 16;
          break;
        case 210:
          seed = 15;
          break;
        case 211:
          seed = 131;
          break;
        case 212:
          seed = 187;
          break;
        case 213:
          seed = 37;
          break;
        case 214:
          seed = 233;
          break;
        case 215:
          seed = 152;
          break;
        case 216:
          seed = 157;
          break;
        case 217:
          seed = 18;
          break;
        case 218:
          seed = 108;
          break;
        case 219:
          seed = 45;
          break;
        case 220:
          seed = 223;
          break;
        case 221:
          seed = 226;
          break;
        case 222:
          seed = 76;
          break;
        case 223:
          seed = 61;
          break;
        case 224:
          seed = 180;
          break;
        case 225:
          seed = 198;
          break;
        case 226:
          seed = 219;
          break;
        case 227:
          seed = 166;
          break;
        case 228:
          seed = 164;
          break;
        case 229:
          seed = 95;
          break;
        case 230:
          seed = 140;
          break;
        case 231:
          seed = 242;
          break;
        case 232:
          seed = 171;
          break;
        case 233:
          seed = 24;
          break;
        case 234:
          seed = 244;
          break;
        case 235:
          seed = 208;
          break;
        case 236:
          seed = 142;
          break;
        case 237:
          seed = 98;
          break;
        case 238:
          seed = 117;
          break;
        case 239:
          seed = 48;
          break;
        case 240:
          seed = 36;
          break;
        case 241:
          seed = 53;
          break;
        case 242:
          seed = 99;
          break;
        case 243:
          seed = 133;
          break;
        case 244:
          seed = 241;
          break;
        case 245:
          seed = 41;
          break;
        case 246:
          seed = 106;
          break;
        case 247:
          seed = 47;
          break;
        case 248:
          seed = 230;
          break;
        case 249:
          seed = 96;
          break;
        case 250:
          seed = 111;
          break;
        case 251:
          seed = 71;
          break;
        case 252:
          seed = 158;
          break;
        case 253:
          seed = 147;
          break;
        case 254:
          seed = 135;
          break;
        default:
          seed = 224;
      }

      // index and mask give two key bytes, the low byte for even positions and the next byte for
      // odd ones. Each byte is reduced by the seed modulo 256. Example: keys 0x2010 with seed 30
      // give an even key of 0x10 - 30 = -14, corrected to 242, and an odd key of 0x20 - 30 = 2.
      int keys = index ^ mask;
      int evenKey = (keys & 255) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((keys & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Each char is XORed with the key of its position's parity. That key is then rotated right
      // by three bits within a byte and XORed with the just-decoded char, so every char depends on
      // all earlier ones of the same parity. Example: key 242 rotates to 0x5E, and a decoded 0x41
      // makes the next key 0x1F.
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }

      // Interning makes later decodes of equal text share one String instance.
      decodedStrings[idx] = new String(chars).intern();
    }

    return decodedStrings[idx];
  }

  /**
   * The cast to E is unchecked and erased, so the original Throwable, checked or not, is thrown
   * unchanged. The RuntimeException return type lets callers write throw rethrowUnchecked(t),
   * which satisfies the compiler's flow checks.
   */
  static private <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
    throw (E)thrown;
  }

  // Unpacks the string table from two packed parts; every chunk is preceded by its length.
  static {
    // Sized to match decodedStrings, with count as the next free slot.
    String[] strings = new String[33];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length is set here rather than read from the data. pos starts at -1
    // because each pass increments it before reading, which steps over the length char that
    // precedes every later chunk.
    char chunkLength = '\u0018';
    int pos = -1;
    int key = 116;
    boolean secondPart = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // Each char is XORed with the part's key combined with one of seven masks chosen by its
        // position modulo 7. Example: with key 116, position 0 uses 116 ^ 34 = 86, and position 7
        // uses the same value.
        switch (j % 7) {
          case 0:
            mask = 34;
            break;
          case 1:
            mask = 30;
            break;
          case 2:
            mask = 37;
            break;
          case 3:
            mask = 106;
            break;
          case 4:
            mask = 62;
            break;
          case 5:
            mask = 88;
            break;
          default:
            mask = 109;
        }
        chars[j] = (char)(chars[j] ^ (key ^ mask));
        j++;
      }
      while (j < chars.length);
      strings[count++] = new String(chars).intern();
      // Advancing past the chunk lands on the next length char. At the end of a part, the loop
      // either stops or switches to the second part.
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      // The second part restarts with its own data, an initial length of 12 and key 82. secondPart
      // makes the next end of data stop the loop.
      packed = "";
      packedLength = "".length();
      chunkLength = '\f';
      pos = -1;
      key = 82;
      secondPart = true;
    }
    // decodedStrings starts empty and receives each entry from decodeString on first use.
    encodedStrings = strings;
    decodedStrings = new String[33];
  }
}
