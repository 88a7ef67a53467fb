/*
 * Builds display strings (text for a node, titles, date ranges, labels, descriptions, action text)
 * from an ActionInfo or Node2, plus a wrapped ComponentContext. Each public method checks its
 * object argument, then gets values through ReflectionHelper calls chosen by a fixed long id and
 * the caller's key, and casts each result to String, Boolean, AttributeMap or Date. Most keys
 * passed on are the caller's key XORed with a per-purpose constant, so a key must arrive intact.
 * Final strings go to a message lookup together with a pattern taken from a string table. The
 * static initializer unpacks that table once; decrypt decodes entries lazily into a parallel
 * cache. fail builds the argument-error messages from the same table.
 */
package com.intellij.ide.about;

import com.intellij.BundleBase;
import com.intellij.ide.core.Node2;
import com.intellij.ide.core.cache.AttributeMap;
import com.intellij.ide.cache.CacheLoader;
import com.intellij.ide.cache.DateQuery;
import com.intellij.ide.core.cache.DefaultFilter;
import com.intellij.ide.cache.Filter;
import com.intellij.ide.core.cache.NameFilter;
import com.intellij.ide.core.cache.ReflectionHelper;
import com.intellij.ide.core.cache.ValueFilter;
import com.intellij.jba.model.ActionInfo;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Has one instance field, the ComponentContext fixed at construction. Every method reaches its
 * collaborators reflectively, so each one's behaviour depends on the ids and keys handed to
 * ReflectionHelper rather than on direct calls.
 */
public final class LabelFormatter implements Controller {
  /**
   * Set once in the constructor and never reassigned. The constructor's null check throws first,
   * so a built instance never holds null here.
   */
  private final @NotNull ComponentContext delegate;

  /**
   * Only the delegate is checked and stored. The three key parts do not reach any field.
   */
  public LabelFormatter(@NotNull int keyHigh, @NotNull ComponentContext delegate, short keyMid, int keyLow) {
    if (delegate == null) {
      // Code 0 matches none of the named cases in fail, so every switch there takes its default
      // branch and the call ends in an IllegalArgumentException with three format arguments. The
      // assignment below therefore runs only with a non-null delegate.
      fail(0);
    }
    this.delegate = delegate;
  }

  /**
   * Gets text for a node. For a keyCode of zero or more, it reads an instance field reflectively
   * and invokes a method on that field's value with node2. A negative keyCode skips the lookup,
   * and the cast then applies to node2 itself. A null node2 with a non-negative keyCode is
   * reported as code 1 before the lookup.
   */
  @Override
  public @NlsSafe @NotNull String formatText(@NotNull Node2 node2, long keyCode) {
    try {
      Object result = node2;
      if (keyCode >= 0) {
        if (node2 == null) {
          // reports the missing argument
          Object[] argsDecrypt = ReflectionHelper.args(1);
          ReflectionHelper.method(370719409971855702L, keyCode).invoke(null, argsDecrypt);
        }

        Object delegate1 = ReflectionHelper.field(370631920073773996L, keyCode).get(this);
        Object[] argsDecrypt = ReflectionHelper.args(node2);
        result = ReflectionHelper.method(359494958442815925L, keyCode).invoke(delegate1, argsDecrypt);
      }
      // The reflective result is cast directly. A non-String result fails here with
      // ClassCastException, which the generic catch below rethrows unchanged.
      String text = (String)result;

      // Only a strictly positive keyCode checks for a null result. It raises code 2, which fail
      // turns into an IllegalStateException rather than an IllegalArgumentException. A keyCode of
      // 0 does the lookup but returns null without complaint.
      if (keyCode > 0) {
        if (text == null) {
          Object[] argsDecrypt1 = ReflectionHelper.args(2);
          ReflectionHelper.method(370719409971855702L, keyCode).invoke(null, argsDecrypt1);
        }
      }

      return text;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Resolves a key string through the object in an instance field. The caller's three parts are
   * packed into keyCode, which selects the field and method. A derived key and the node are the
   * arguments. A null node is reported as code 3.
   */
  @Override
  public @Nullable String resolveKey(@NotNull int requestType, short context, @NotNull Node2 node2WithContext, int requestTypeKey) {
    try {
      // the three parts form one 64-bit key
      long keyCode = (long)requestType << 32 | (long)context << 48 >>> 32 | (long)requestTypeKey << 48 >>> 48;
      // The XOR constant changes the key handed on but not the id used for lookup. The called
      // method receives a value distinct from keyCode, and changing the constant changes what it
      // receives.
      long shiftedKey = keyCode ^ 0x2fc9f346f4f9L;
      if (node2WithContext == null) {
        Object[] argsDecrypt = ReflectionHelper.args(3);
        ReflectionHelper.method(7207023202393874551L, keyCode).invoke(null, argsDecrypt);
      }

      Object delegateValue = ReflectionHelper.field(7207393249591521933L, keyCode).get(this);
      Object[] argsDecrypt = ReflectionHelper.args(shiftedKey, node2WithContext);
      Object result = ReflectionHelper.method(7207512547883766412L, keyCode).invoke(delegateValue, argsDecrypt);
      return (String)result;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Picks a title message in up to three steps. A first check gets the split key parts. For
   * positive typeId a second check runs if the first fails. If neither passes, a third check runs.
   * The first two checks share one message pattern. The third has its own pattern. If none passes,
   * the result is null.
   */
  @Override
  public @Nullable String getTitle(@NotNull ActionInfo actionInfo, long typeId) {
    try {
      // The key parts are derived from typeId by XOR so the first check gets a key of its own,
      // separate from the enabled, message and checked keys below.
      long shiftedKey = typeId ^ 0x777997e2c0abL;
      // Splits shiftedKey back into the same layout the packing methods build: high 32 bits, bits
      // 16–31, bits 0–15. Example: 0x0000000700080009 gives keyHigh 7, keyMid 8, keyLow 9.
      int keyHigh = (int)(shiftedKey >>> 32);
      int keyMid = (int)(shiftedKey << 32 >>> 48);
      int keyLow = (int)(shiftedKey << 48 >>> 48);
      long enabledKey = typeId ^ 0x2e9afcb0a91fL;
      long messageKey = typeId ^ 0x4124dd9885ccL;
      long checkedKey = typeId ^ 0x1c951d9a6fa8L;
      if (actionInfo == null) {
        Object[] argsDecrypt = ReflectionHelper.args(4);
        ReflectionHelper.method(5088244942425244398L, typeId).invoke(null, argsDecrypt);
      }

      // The argument order (int, ActionInfo, short, int) is the one isMatch declares. Casting
      // keyMid to short wraps values above 32767 to negatives, but re-packing with <<48>>>32
      // restores the same 16 bits, so the round trip keeps the key.
      Object[] argsDecrypt = ReflectionHelper.args(keyHigh, actionInfo, (short)keyMid, keyLow);
      Object result = ReflectionHelper.method(5088052102024873570L, typeId).invoke(null, argsDecrypt);
      // Unboxing assumes the invoked method returns a non-null Boolean. A null would throw
      // NullPointerException, which the generic catch rethrows.
      boolean shouldLog = (Boolean)result;

      // Only a positive typeId gets the fallback check. Zero or negative typeId relies on the
      // first result alone. The (long, ActionInfo) order matches isEnabled.
      if (typeId > 0) {
        if (!shouldLog) {
          Object[] argsDecrypt4 = ReflectionHelper.args(enabledKey, actionInfo);
          Object result4 = ReflectionHelper.method(5087975400173039763L, typeId).invoke(null, argsDecrypt4);
          shouldLog = (Boolean)result4;
        }
      }

      if (shouldLog) {
        // The message call receives the message key, a decoded pattern and an empty argument
        // array, so the pattern is used without substitutions.
        Object[] argsDecrypt1 = ReflectionHelper.args(messageKey, decrypt(-1192737000 - 6919, 1192737000 + 10841, (int)typeId), new Object[0]);
        Object result1 = ReflectionHelper.method(4951771174417433132L, typeId).invoke(null, argsDecrypt1);
        return (String)result1;
      }

      // Reached only when neither earlier check passed. The (ActionInfo, long) order matches
      // isChecked.
      Object[] argsDecrypt2 = ReflectionHelper.args(actionInfo, checkedKey);
      Object result2 = ReflectionHelper.method(5088177782979407208L, typeId).invoke(null, argsDecrypt2);
      boolean altFlag = (Boolean)result2;

      if (altFlag) {
        Object[] argsDecrypt3 = ReflectionHelper.args(messageKey, decrypt(-1192737000 - 6920, -1192737000 - 12598, (int)typeId), new Object[0]);
        Object result3 = ReflectionHelper.method(4951771174417433132L, typeId).invoke(null, argsDecrypt3);
        return (String)result3;
      }

      return null;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Packs the key the same way resolveKey does and invokes a boolean method on the ActionInfo
   * itself with the XORed key. A null ActionInfo is reported as code 5, which fail maps to an
   * IllegalArgumentException.
   */
  private static boolean isMatch(@NotNull int requestType, @NotNull ActionInfo actionInfo, short contextFlags, int additionalHash) {
    try {
      long keyCode = (long)requestType << 32 | (long)contextFlags << 48 >>> 32 | (long)additionalHash << 48 >>> 48;
      long shiftedKey = keyCode ^ 0x24b04357ec39L;
      if (actionInfo == null) {
        Object[] argsDecrypt = ReflectionHelper.args(5);
        ReflectionHelper.method(-8775716148675247547L, keyCode).invoke(null, argsDecrypt);
      }

      Object[] argsDecrypt = ReflectionHelper.args(shiftedKey);
      Object result = ReflectionHelper.method(-8913194177626016603L, keyCode).invoke(actionInfo, argsDecrypt);
      return (Boolean)result;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Asks the ActionInfo a boolean question through a reflective call keyed by typeId. The receiver
   * is the ActionInfo, and the only argument is the derived key. A null ActionInfo is reported as
   * code 6.
   */
  private static boolean isEnabled(@NotNull long typeId, @NotNull ActionInfo actionInfo) {
    try {
      long shiftedKey = typeId ^ 0x441ab496c72L;
      if (actionInfo == null) {
        Object[] argsDecrypt = ReflectionHelper.args(6);
        ReflectionHelper.method(-1188319955047683087L, typeId).invoke(null, argsDecrypt);
      }

      Object[] argsDecrypt = ReflectionHelper.args(shiftedKey);
      Object result = ReflectionHelper.method(-1261814158953362349L, typeId).invoke(actionInfo, argsDecrypt);
      return (Boolean)result;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Is true only for CacheLoader instances whose attribute lookup, filtered by a new Filter,
   * yields Boolean.TRUE. Every other ActionInfo returns false without further calls. A null
   * ActionInfo is reported as code 7.
   */
  private static boolean isChecked(@NotNull ActionInfo actionInfo, long typeId) {
    try {
      long shiftedKey = typeId ^ 0xaf90e7e2966L;
      long filterKey = typeId ^ 0x3f552b397d08L;
      if (actionInfo == null) {
        Object[] argsDecrypt = ReflectionHelper.args(7);
        ReflectionHelper.method(2969296314572287302L, typeId).invoke(null, argsDecrypt);
      }

      if (actionInfo instanceof CacheLoader) {
        CacheLoader cacheLoader = (CacheLoader)actionInfo;
        Boolean trueBool = Boolean.TRUE;
        Object[] argsDecrypt = ReflectionHelper.args(shiftedKey);
        Object serviceValue = ReflectionHelper.method(3114220905095115573L, typeId).invoke(cacheLoader, argsDecrypt);
        Object[] argsDecrypt1 = ReflectionHelper.args(new Filter(), filterKey);
        Object filtered = ReflectionHelper.method(3114108873821932097L, typeId).invoke(serviceValue, argsDecrypt1);
        // Calling equals on TRUE rather than unboxing means a null or non-Boolean filter result
        // counts as false instead of throwing.
        return trueBool.equals(filtered);
      }

      return false;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds range text in one of three ways. For negative typeId it uses a no-argument call on the
   * ActionInfo and returns the raw pattern. A CacheLoader gets end and start labels joined. Any
   * other ActionInfo gets the same call as the negative case, but with textKey. The joined text
   * then fills a message pattern.
   */
  @Override
  public @NlsSafe @NotNull String describeRange(@NotNull ActionInfo actionInfo, long typeId) {
    try {
      long shiftedKey = typeId ^ 0x73905d1c3a8fL;
      long filterKey = typeId ^ 0x463c785b6ee1L;
      long textKey = typeId ^ 0x4949b7893b88L;
      long messageKey = typeId ^ 0x24d89360f98dL;
      if (actionInfo == null) {
        Object[] argsDecrypt = ReflectionHelper.args(8);
        ReflectionHelper.method(4241394886023528111L, typeId).invoke(null, argsDecrypt);
      }

      String finalText;
      if (typeId < 0) {
        // Passing a null Object[] to invoke means no arguments, so the target here is a
        // no-argument method. The branch at 256 passes one argument under the same id.
        Object error1Mark = ReflectionHelper.method(4098736775190170772L, typeId).invoke(actionInfo, (Object[])null);
        finalText = (String)error1Mark;
      }
      else if (actionInfo instanceof CacheLoader) {
        CacheLoader cacheLoader = (CacheLoader)actionInfo;
        Object[] argsDecrypt1 = ReflectionHelper.args(shiftedKey);
        AttributeMap service1 = (AttributeMap)ReflectionHelper.method(4097877639898341596L, typeId).invoke(cacheLoader, argsDecrypt1);

        Object[] argsDecrypt4 = ReflectionHelper.args(new NameFilter(), filterKey);
        Object service2 = ReflectionHelper.method(4097977610903902632L, typeId).invoke(service1, argsDecrypt4);
        String startLabel = String.valueOf(service2);

        Object[] argsDecrypt5 = ReflectionHelper.args(new DefaultFilter(), filterKey);
        Object service3 = ReflectionHelper.method(4097977610903902632L, typeId).invoke(service1, argsDecrypt5);
        String endLabel = String.valueOf(service3);

        if (StringUtil.isEmpty(startLabel)) {
          startLabel = "";
        }
        else {
          // A non-empty start label gets a decoded separator placed in front of it. An empty start
          // label is dropped entirely, so no stray separator appears.
          startLabel = decrypt(-166721040 - -18018, 166721040 - 22866, (int)typeId) + startLabel;
        }

        // The end label comes first. Example: end "B" and start "A" give "B", then the separator,
        // then "A". With an empty start label the result is just "B".
        finalText = endLabel + startLabel;
      }
      else {
        Object[] argsDecrypt1 = ReflectionHelper.args(textKey);
        Object error1Mark = ReflectionHelper.method(4098736775190170772L, typeId).invoke(actionInfo, argsDecrypt1);
        finalText = (String)error1Mark;
      }

      // For negative typeId the decoded pattern itself is returned, and finalText is not used.
      String route = decrypt(-166721040 - -18019, 166721040 - 25480, (int)typeId);
      if (typeId < 0) {
        return route;
      }

      // The joined text is the single substitution argument for the pattern.
      Object[] argsDecrypt2 = ReflectionHelper.args(messageKey, route, new Object[]{finalText});
      Object newRoute = ReflectionHelper.method(4105414074975911533L, typeId).invoke(null, argsDecrypt2);
      String routeMapping = (String)newRoute;

      // A null message is code 9, which fail reports as an IllegalStateException with two format
      // arguments.
      if (routeMapping == null) {
        Object[] argsDecrypt3 = ReflectionHelper.args(9);
        ReflectionHelper.method(4241394886023528111L, typeId).invoke(null, argsDecrypt3);
      }
      return routeMapping;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Produces a date message. The early and late dates come from calls with the (ActionInfo, long)
   * order of parseDate and toDate. The comparison result then picks either the early date or the
   * late date to format into one of two patterns. A null ActionInfo is reported as code 10.
   */
  @Override
  public @NlsSafe @Nullable String formatDateRange(@NotNull ActionInfo actionInfo, long typeId) {
    try {
      long shiftedKey = typeId ^ 0x301bc0d96806L;
      long lateKey = typeId ^ 0x5dde098c96d2L;
      long messageKey = typeId ^ 0x56f1581c231dL;
      if (actionInfo == null) {
        Object[] argsDecrypt = ReflectionHelper.args(10);
        ReflectionHelper.method(-2284446493493697473L, typeId).invoke(null, argsDecrypt);
      }

      Object[] argsDecrypt = ReflectionHelper.args(actionInfo, shiftedKey);
      Object result1 = ReflectionHelper.method(-2284183089466945103L, typeId).invoke(null, argsDecrypt);
      Date earlyDate = (Date)result1;

      Object[] argsDecrypt6 = ReflectionHelper.args(actionInfo, lateKey);
      Object result6 = ReflectionHelper.method(-2284250031464564856L, typeId).invoke(null, argsDecrypt6);
      Date lateDate = (Date)result6;

      Date comparedDate = earlyDate;
      Object[] argsDecrypt1 = null;
      // Trace for positive typeId: null early date gives null. Otherwise the late date is tested,
      // and null gives null. For typeId 0 only the early date is tested. Negative typeId skips
      // both tests and calls a no-argument method on the early date.
      if (typeId >= 0) {
        if (typeId > 0) {
          if (earlyDate == null) {
            return null;
          }
          comparedDate = lateDate;
        }
        if (comparedDate == null) {
          return null;
        }
        // Once the tests pass, the receiver becomes the current time and the late date is the
        // argument. The dates tested above only decide whether the method continues.
        comparedDate = new Date();
        argsDecrypt1 = ReflectionHelper.args(lateDate);
      }

      Object result2 = ReflectionHelper.method(-2117491937810173483L, typeId).invoke(comparedDate, argsDecrypt1);
      boolean compareResult = (Boolean)result2;

      if (compareResult) {
        // A true comparison formats the early date with DateFormatUtil into the first pattern.
        // Otherwise the late date fills the second pattern at 328.
        Object[] argsDecrypt7 = ReflectionHelper.args(messageKey, decrypt(1030472340 + (char) -14288, 1030472340 + (char) -6686, (int)typeId), new Object[] { DateFormatUtil.formatDate(earlyDate) });
        Object result7 = ReflectionHelper.method(-2132121888910007043L, typeId).invoke(null, argsDecrypt7);
        return (String)result7;
      }

      Object[] argsDecrypt8 = ReflectionHelper.args(messageKey, decrypt(1030472340 + (char) -14287, -1030603410 - -(char) -14734, (int)typeId), new Object[] { DateFormatUtil.formatDate(lateDate) });
      Object result8 = ReflectionHelper.method(-2132121888910007043L, typeId).invoke(null, argsDecrypt8);
      return (String)result8;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads a Date from the ActionInfo with one reflective call keyed by typeId. A null result
   * passes straight through. A null ActionInfo is reported as code 11.
   */
  private static @Nullable Date parseDate(@NotNull ActionInfo actionInfo, long typeId) {
    try {
      long shiftedKey = typeId ^ 0x7864693ca774L;
      if (actionInfo == null) {
        Object[] argsDecrypt = ReflectionHelper.args(11);
        ReflectionHelper.method(-8626024827348415431L, typeId).invoke(null, argsDecrypt);
      }

      Object[] argsDecrypt = ReflectionHelper.args(shiftedKey);
      Object result = ReflectionHelper.method(-8524334884843448962L, typeId).invoke(actionInfo, argsDecrypt);
      return (Date)result;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gets a Date only for CacheLoader instances. It takes the loader's attribute map and a query
   * string, wraps the string in a DateQuery with its own key, and runs that query against the map.
   * Other ActionInfo types give null.
   */
  private static @Nullable Date toDate(@NotNull ActionInfo actionInfo, long typeId) {
    try {
      long shiftedKey = typeId ^ 0x5c679fec76cdL;
      long queryKey = typeId ^ 0x4a9a87b77ea7L;
      long dateQueryKey = typeId ^ 0xce38eb2b7a1L;
      long resultKey = typeId ^ 0x69cbbaab22a3L;
      if (actionInfo == null) {
        Object[] argsDecrypt = ReflectionHelper.args(12);
        ReflectionHelper.method(8547367938039444205L, typeId).invoke(null, argsDecrypt);
      }

      if (actionInfo instanceof CacheLoader) {
        CacheLoader cacheLoader = (CacheLoader)actionInfo;
        Object[] argsDecrypt = ReflectionHelper.args(shiftedKey);
        AttributeMap serviceValue = (AttributeMap)ReflectionHelper.method(8402795476379266206L, typeId).invoke(cacheLoader, argsDecrypt);
        Object[] argsDecrypt1 = ReflectionHelper.args(queryKey);
        Object stringResult = ReflectionHelper.method(8591289580190967706L, typeId).invoke(cacheLoader, argsDecrypt1);
        String query = (String)stringResult;
        // DateQuery receives the raw query string as returned, with no null or empty check in this
        // method.
        Object[] query1 = ReflectionHelper.args(new DateQuery(query, dateQueryKey), resultKey);
        Object result6 = ReflectionHelper.method(8402836312119186922L, typeId).invoke(serviceValue, query1);
        return (Date)result6;
      }

      return null;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a string that the ActionInfo gives for the derived key, unchanged, so a null result
   * stays null. A null ActionInfo is reported as code 13.
   */
  @Override
  public @NlsSafe @Nullable String getLabel(@NotNull long typeId, @NotNull ActionInfo actionInfo) {
    try {
      long shiftedKey = typeId ^ 0x306b01af7a10L;
      if (actionInfo == null) {
        Object[] argsDecrypt = ReflectionHelper.args(13);
        ReflectionHelper.method(-4885154293449443257L, typeId).invoke(null, argsDecrypt);
      }

      Object[] argsDecrypt = ReflectionHelper.args(shiftedKey);
      Object result = ReflectionHelper.method(-4761254783197242621L, typeId).invoke(actionInfo, argsDecrypt);
      return (String)result;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Formats a description from a CacheLoader's ValueFilter attribute. The packed key's high part
   * decides the pattern: positive requestType uses a decoded pattern. Otherwise the attribute text
   * itself serves as the pattern. A null ActionInfo is reported as code 14.
   */
  @Override
  public @NlsSafe @Nullable String getDescription(@NotNull int requestType, @NotNull ActionInfo actionInfo, short contextFlags, int aHashCode) {
    try {
      long keyCode = (long)requestType << 32 | (long)contextFlags << 48 >>> 32 | (long)aHashCode << 48 >>> 48;
      long shiftedKey = keyCode ^ 0x4d0a57e4ab93L;
      long filterKey = keyCode ^ 0x78a672a3fffdL;
      long messageKey = keyCode ^ 0x1a4299986891L;
      if (actionInfo == null) {
        Object[] argsDecrypt = ReflectionHelper.args(14);
        ReflectionHelper.method(-6070772345680711757L, keyCode).invoke(null, argsDecrypt);
      }

      String fallbackDescription = null;

      if (actionInfo instanceof CacheLoader) {
        CacheLoader cacheLoaderStep1 = (CacheLoader)actionInfo;
        Object[] argsDecrypt = ReflectionHelper.args(shiftedKey);
        AttributeMap serviceObjectStep1 = (AttributeMap)ReflectionHelper.method(-6214219154127277632L, keyCode).invoke(cacheLoaderStep1, argsDecrypt);
        Object[] argsDecrypt1 = ReflectionHelper.args(new ValueFilter(), filterKey);
        Object extra1 = ReflectionHelper.method(-6214177525965862732L, keyCode).invoke(serviceObjectStep1, argsDecrypt1);
        // Only a non-null attribute is turned into text. Non-CacheLoader inputs and missing
        // attributes both leave the description null.
        if (extra1 != null) {
          fallbackDescription = extra1.toString();
        }
      }

      String token = fallbackDescription;
      // Example: requestType 1 with no attribute returns null early. requestType 1 with attribute
      // "x" formats the decoded pattern with "x". requestType 0 passes "x" as both pattern and
      // argument.
      if (requestType > 0) {
        if (fallbackDescription == null) {
          return null;
        }
        token = decrypt(-51903720 - -(char) -16846, -51903720 - -(char) -5094, (int)keyCode);
      }

      Object[] argsDecrypt2 = ReflectionHelper.args(messageKey, token, new Object[] { fallbackDescription });
      Object result2 = ReflectionHelper.method(-6204444319824515215L, keyCode).invoke(null, argsDecrypt2);
      return (String)result2;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds action text for a node. For positive hashCode a check on the ActionInfo decides whether
   * to continue. If it passes, a service found through a static configuration call produces text
   * for node2. That text fills a decoded message pattern, and null is returned when the check
   * fails.
   */
  @Override
  public @Nullable String getActionText(@NotNull int requestType, @NotNull ActionInfo actionInfo, @NotNull Node2 node2, short contextFlags, int hashCode) {
    try {
      long keyCode = (long)requestType << 32 | (long)contextFlags << 48 >>> 32 | (long)hashCode << 48 >>> 48;
      long checkKey = keyCode ^ 0x3d00d9a34bf9L;
      long configKey = keyCode ^ 0x10455d65f837L;
      long serviceKey = keyCode ^ 0x12919fe507d9L;
      long requestKey = keyCode ^ 0x614b3ad800b4L;
      // Splits requestKey into the high 32 bits and two 16-bit parts, as getTitle does. This
      // matches the (int, Node2, short, int, boolean) call made at 493.
      int requestHigh = (int)(requestKey >>> 32);
      int requestMid = (int)(requestKey << 32 >>> 48);
      int requestLow = (int)(requestKey << 48 >>> 48);
      long messageKey = keyCode ^ 0x52bef88b672aL;
      if (actionInfo == null) {
        Object[] argsDecrypt = ReflectionHelper.args(15);
        ReflectionHelper.method(-6594676906585710584L, keyCode).invoke(null, argsDecrypt);
      }

      Object resultCheck = node2;
      // The test reads the whole int, while keyCode keeps only its low 16 bits. For example,
      // 0x10000 is positive here but adds 0 to the key.
      if (hashCode > 0) {
        // A null node is code 16, checked only on this path. Its first format argument differs
        // from that of code 15, which is used for the ActionInfo check.
        if (node2 == null) {
          Object[] argsDecrypt = ReflectionHelper.args(16);
          ReflectionHelper.method(-6594676906585710584L, keyCode).invoke(null, argsDecrypt);
        }

        Object[] argsCheck = ReflectionHelper.args(checkKey, actionInfo);
        resultCheck = ReflectionHelper.method(-6594944198276902283L, keyCode).invoke(null, argsCheck);
      }
      boolean canResolve = (Boolean)resultCheck;

      if (canResolve) {
        Object[] argsDecrypt1 = ReflectionHelper.args(configKey);
        Object requestIdConfig = ReflectionHelper.method(-6475726863874159316L, keyCode).invoke(null, argsDecrypt1);
        Object[] argsDecrypt2 = ReflectionHelper.args(serviceKey);
        Object service = ReflectionHelper.method(-6467019142818697537L, keyCode).invoke(requestIdConfig, argsDecrypt2);
        Object[] request = ReflectionHelper.args(requestHigh, node2, (short)requestMid, requestLow, false);
        // The service call gets node2, the split request key parts and false as its final flag.
        Object result = ReflectionHelper.method(-6494799983397693961L, keyCode).invoke(service, request);
        String requestTypeStr = (String)result;

        // BundleBase.replaceMnemonicAmpersand converts mnemonic ampersand markers in the service
        // text before it becomes the single substitution argument.
        Object[] argsDecrypt3 = ReflectionHelper.args(messageKey, decrypt(-1644404220 + -(char) -27884, 1644404220 + (char) -8717, (int)keyCode), new Object[]{ BundleBase.replaceMnemonicAmpersand(requestTypeStr) });
        Object resultAction = ReflectionHelper.method(-6458678361752837942L, keyCode).invoke(null, argsDecrypt3);
        return (String)resultAction;
      }

      return null;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // builds the message for a missing argument and throws it
  private static void fail(int errorCode) {
    // A fixed key makes each table lookup below depend only on errorCode, not on the caller.
    long keyCode = 10598883833819L;

    String suffix;
    // Codes 2 and 9 are null-result failures and use their own pattern. Every other code,
    // including 0 and any unlisted value, uses the default pattern.
    switch (errorCode) {
      case 2:
      case 9: {
        suffix = decrypt(-1095483060 - -(char) -25166, -1095483060 - -(char) -27100, (int)keyCode);
        break;
      }
      default: {
        suffix = decrypt(-1095483060 - -(char) -25165, 1095483060 - 24035, (int)keyCode);
        break;
      }
    }

    // The two patterns take different argument counts, so null-result codes get two slots and
    // argument codes get three. steps[2] is left unset only for codes 2 and 9, matching this size.
    int argsLength;
    switch (errorCode) {
      case 2:
      case 9: {
        argsLength = 2;
        break;
      }
      default: {
        argsLength = 3;
        break;
      }
    }

    Object[] steps = new Object[argsLength];

    // The first argument is shared by groups of codes. For example, codes 4, 5, 6, 7 and 15 all
    // get the same entry, and codes 8 and 10 through 14 share another.
    switch (errorCode) {
      case 1:
      case 3:
        steps[0] = decrypt(-1095483060 - -(char) -25168, 1095483060 - (char) -29714, (int)keyCode);
        break;
      case 2:
      case 9:
        steps[0] = decrypt(-1095483060 - -(char) -25169, 1095483060 - (char) -19477, (int)keyCode);
        break;
      case 4:
      case 5:
      case 6:
      case 7:
      case 15:
        steps[0] = decrypt(-1095483060 - -(char) -25170, -1095483060 - -(char) -28809, (int)keyCode);
        break;
      case 8:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
        steps[0] = decrypt(-1095483060 - -(char) -25171, 1095483060 - (char) -21320, (int)keyCode);
        break;
      case 16:
        steps[0] = decrypt(-1095483060 - -(char) -25172, -1095483060 - -30744, (int)keyCode);
        break;
      default:
        steps[0] = decrypt(-1095483060 - -(char) -25167, -1095483060 - -16627, (int)keyCode);
        break;
    }

    // The second argument is distinct for codes 2 and 9 and shared by all other codes.
    switch (errorCode) {
      case 2:
        steps[1] = decrypt(-1095483060 - -(char) -25190, -1095483060 - -21863, (int)keyCode);
        break;
      case 9:
        steps[1] = decrypt(-1095483060 - -(char) -25191, -1095483060 - -31616, (int)keyCode);
        break;
      default:
        steps[1] = decrypt(-1095483060 - -(char) -25189, -1095483060 - -(char) -22120, (int)keyCode);
        break;
    }

    // Cases 2 and 9 break without writing because their array has only two slots. Writing steps[2]
    // would throw ArrayIndexOutOfBoundsException.
    switch (errorCode) {
      case 1:
        steps[2] = decrypt(-1095483060 - -(char) -25193, 1095483060 - 17885, (int)keyCode);
        break;
      case 2:
      case 9:
        break;
      case 3:
        steps[2] = decrypt(-1095483060 - -(char) -25194, -1095483060 - -30826, (int)keyCode);
        break;
      case 4:
        steps[2] = decrypt(-1095483060 - -(char) -25195, 1095483060 - 19855, (int)keyCode);
        break;
      case 5:
        steps[2] = decrypt(-1095483060 - -(char) -25196, -1095483060 - -(char) -32100, (int)keyCode);
        break;
      case 6:
        steps[2] = decrypt(-1095483060 - -(char) -25181, 1095483060 - 31194, (int)keyCode);
        break;
      case 7:
        steps[2] = decrypt(-1095483060 - -(char) -25182, -1095483060 - -(char) -30891, (int)keyCode);
        break;
      case 8:
        steps[2] = decrypt(-1095483060 - -(char) -25183, -1095483060 - -(char) -30875, (int)keyCode);
        break;
      case 10:
        steps[2] = decrypt(-1095483060 - -(char) -25184, -1095483060 - -(char) -24817, (int)keyCode);
        break;
      case 11:
        steps[2] = decrypt(-1095483060 - -(char) -25185, -1095483060 - -25713, (int)keyCode);
        break;
      case 12:
        steps[2] = decrypt(-1095483060 - -(char) -25186, -1095483060 - -28004, (int)keyCode);
        break;
      case 13:
        steps[2] = decrypt(-1095483060 - -(char) -25187, 1095483060 - 16959, (int)keyCode);
        break;
      case 14:
        steps[2] = decrypt(-1095483060 - -(char) -25188, -1095483060 - -(char) -20345, (int)keyCode);
        break;
      case 15:
      case 16:
        steps[2] = decrypt(-1095483060 - -(char) -25205, -1095483060 - -(char) -26132, (int)keyCode);
        break;
      default:
        steps[2] = decrypt(-1095483060 - -(char) -25192, 1095483060 - (char) -23087, (int)keyCode);
        break;
    }

    // The steps array is passed as the varargs array, so each element fills one placeholder in
    // order.
    String formatted = String.format(suffix, steps);

    // Example: code 9 (from describeRange) yields an IllegalStateException with two arguments.
    // Code 0 (from the constructor) takes every default and yields an IllegalArgumentException
    // with three.
    throw errorCode != 2 && errorCode != 9 ? new IllegalArgumentException(formatted) : new IllegalStateException(formatted);
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the same throwable object is thrown unchanged. The
    // RuntimeException return type lets callers write throw sneakyThrow(...), so the compiler sees
    // that the method does not return.
    throw (T)thrown;
  }

  // decodes the string table entry selected by selector and keyCode, caching the result
  private static String decrypt(int selector, int seed, int keyCode) {
    // Only the low 16 bits are kept. Example: if the XOR comes to 0x12340005, the id is 5. The id
    // must fall within the 33-entry tables, or the array access throws.
    int id = (selector ^ keyCode ^ 0x692c) & 0xFFFF;

    // The first request for an id decodes it. Later requests return the cached interned string
    // without decoding again.
    String result = decodedCache[id];
    if (result == null) {
      // toCharArray returns a fresh array, so decoding in place leaves the stored table entry
      // unchanged for later use.
      char[] data = decodedStrings[id].toCharArray();

      int b;

      // The low byte of the entry's first character picks the starting value b. Every value 0–255
      // has its own case, so the default is not reached after the & 0xFF mask.
      switch (data[0] & 0xFF) {
        case 254: {
          b = 185;
          break;
        }
        case 253: {
          b = 183;
          break;
        }
        case 252: {
          b = 101;
          break;
        }
        case 251: {
          b = 207;
          break;
        }
        case 250: {
          b = 52;
          break;
        }
        case 249: {
          b = 107;
          break;
        }
        case 248: {
          b = 64;
          break;
        }
        case 247: {
          b = 250;
          break;
        }
        case 246: {
          b = 204;
          break;
        }
        case 245: {
          b = 189;
          break;
        }
        case 244: {
          b = 216;
          break;
        }
        case 243: {
          b = 44;
          break;
        }
        case 242: {
          b = 11;
          break;
        }
        case 241: {
          b = 218;
          break;
        }
        case 240: {
          b = 111;
          break;
        }
        case 239: {
          b = 94;
          break;
        }
        case 238: {
          b = 139;
          break;
        }
        case 237: {
          b = 89;
          break;
        }
        case 236: {
          b = 143;
          break;
        }
        case 235: {
          b = 78;
          break;
        }
        case 234: {
          b = 220;
          break;
        }
        case 233: {
          b = 176;
          break;
        }
        case 232: {
          b = 168;
          break;
        }
        case 231: {
          b = 191;
          break;
        }
        case 230: {
          b = 0;
          break;
        }
        case 229: {
          b = 17;
          break;
        }
        case 228: {
          b = 130;
          break;
        }
        case 227: {
          b = 246;
          break;
        }
        case 226: {
          b = 48;
          break;
        }
        case 225: {
          b = 55;
          break;
        }
        case 224: {
          b = 150;
          break;
        }
        case 223: {
          b = 231;
          break;
        }
        case 222: {
          b = 73;
          break;
        }
        case 221: {
          b = 247;
          break;
        }
        case 220: {
          b = 5;
          break;
        }
        case 219: {
          b = 137;
          break;
        }
        case 218: {
          b = 200;
          break;
        }
        case 217: {
          b = 242;
          break;
        }
        case 216: {
          b = 234;
          break;
        }
        case 215: {
          b = 42;
          break;
        }
        case 214: {
          b = 24;
          break;
        }
        case 213: {
          b = 210;
          break;
        }
        case 212: {
          b = 15;
          break;
        }
        case 211: {
          b = 193;
          break;
        }
        case 210: {
          b = 225;
          break;
        }
        case 209: {
          b = 92;
          break;
        }
        case 208: {
          b = 245;
          break;
        }
        case 207: {
          b = 188;
          break;
        }
        case 206: {
          b = 54;
          break;
        }
        case 205: {
          b = 38;
          break;
        }
        case 204: {
          b = 84;
          break;
        }
        case 203: {
          b = 235;
          break;
        }
        case 202: {
          b = 142;
          break;
        }
        case 201: {
          b = 118;
          break;
        }
        case 200: {
          b = 230;
          break;
        }
        case 199: {
          b = 69;
          break;
        }
        case 198: {
          b = 197;
          break;
        }
        case 197: {
          b = 105;
          break;
        }
        case 196: {
          b = 4;
          break;
        }
        case 195: {
          b = 128;
          break;
        }
        case 194: {
          b = 86;
          break;
        }
        case 193: {
          b = 241;
          break;
        }
        case 192: {
          b = 6;
          break;
        }
        case 191: {
          b = 37;
          break;
        }
        case 190: {
          b = 208;
          break;
        }
        case 189: {
          b = 14;
          break;
        }
        case 188: {
          b = 240;
          break;
        }
        case 187: {
          b = 13;
          break;
        }
        case 186: {
          b = 2;
          break;
        }
        case 185: {
          b = 177;
          break;
        }
        case 184: {
          b = 74;
          break;
        }
        case 183: {
          b = 97;
          break;
        }
        case 182: {
          b = 178;
          break;
        }
        case 181: {
          b = 228;
          break;
        }
        case 180: {
          b = 141;
          break;
        }
        case 179: {
          b = 77;
          break;
        }
        case 178: {
          b = 25;
          break;
        }
        case 177: {
          b = 233;
          break;
        }
        case 176: {
          b = 8;
          break;
        }
        case 175: {
          b = 28;
          break;
        }
        case 174: {
          b = 88;
          break;
        }
        case 173: {
          b = 138;
          break;
        }
        case 172: {
          b = 129;
          break;
        }
        case 171: {
          b = 155;
          break;
        }
        case 170: {
          b = 22;
          break;
        }
        case 169: {
          b = 45;
          break;
        }
        case 168: {
          b = 114;
          break;
        }
        case 167: {
          b = 126;
          break;
        }
        case 166: {
          b = 75;
          break;
        }
        case 165: {
          b = 213;
          break;
        }
        case 164: {
          b = 148;
          break;
        }
        case 163: {
          b = 180;
          break;
        }
        case 162: {
          b = 72;
          break;
        }
        case 161: {
          b = 47;
          break;
        }
        case 160: {
          b = 12;
          break;
        }
        case 159: {
          b = 96;
          break;
        }
        case 158: {
          b = 131;
          break;
        }
        case 157: {
          b = 184;
          break;
        }
        case 156: {
          b = 119;
          break;
        }
        case 155: {
          b = 39;
          break;
        }
        case 154: {
          b = 243;
          break;
        }
        case 153: {
          b = 26;
          break;
        }
        case 152: {
          b = 109;
          break;
        }
        case 151: {
          b = 133;
          break;
        }
        case 150: {
          b = 251;
          break;
        }
        case 149: {
          b = 9;
          break;
        }
        case 148: {
          b = 93;
          break;
        }
        case 147: {
          b = 248;
          break;
        }
        case 146: {
          b = 170;
          break;
        }
        case 145: {
          b = 83;
          break;
        }
        case 144: {
          b = 21;
          break;
        }
        case 143: {
          b = 67;
          break;
        }
        case 142: {
          b = 80;
          break;
        }
        case 141: {
          b = 238;
          break;
        }
        case 140: {
          b = 102;
          break;
        }
        case 139: {
          b = 58;
          break;
        }
        case 138: {
          b = 154;
          break;
        }
        case 137: {
          b = 122;
          break;
        }
        case 136: {
          b = 140;
          break;
        }
        case 135: {
          b = 171;
          break;
        }
        case 134: {
          b = 62;
          break;
        }
        case 133: {
          b = 103;
          break;
        }
        case 132: {
          b = 19;
          break;
        }
        case 131: {
          b = 219;
          break;
        }
        case 130: {
          b = 36;
          break;
        }
        case 129: {
          b = 223;
          break;
        }
        case 128: {
          b = 149;
          break;
        }
        case 127: {
          b = 99;
          break;
        }
        case 126: {
          b = 194;
          break;
        }
        case 125: {
          b = 34;
          break;
        }
        case 124: {
          b = 125;
          break;
        }
        case 123: {
          b = 81;
          break;
        }
        case 122: {
          b = 190;
          break;
        }
        case 121: {
          b = 41;
          break;
        }
        case 120: {
          b = 60;
          break;
        }
        case 119: {
          b = 76;
          break;
        }
        case 118: {
          b = 172;
          break;
        }
        case 117: {
          b = 31;
          break;
        }
        case 116: {
          b = 30;
          break;
        }
        case 115: {
          b = 16;
          break;
        }
        case 114: {
          b = 160;
          break;
        }
        case 113: {
          b = 65;
          break;
        }
        case 112: {
          b = 132;
          break;
        }
        case 111: {
          b = 100;
          break;
        }
        case 110: {
          b = 255;
          break;
        }
        case 109: {
          b = 253;
          break;
        }
        case 108: {
          b = 244;
          break;
        }
        case 107: {
          b = 195;
          break;
        }
        case 106: {
          b = 127;
          break;
        }
        case 105: {
          b = 222;
          break;
        }
        case 104: {
          b = 173;
          break;
        }
        case 103: {
          b = 120;
          break;
        }
        case 102: {
          b = 113;
          break;
        }
        case 101: {
          b = 134;
          break;
        }
        case 100: {
          b = 85;
          break;
        }
        case 99: {
          b = 63;
          break;
        }
        case 98: {
          b = 104;
          break;
        }
        case 97: {
          b = 249;
          break;
        }
        case 96: {
          b = 27;
          break;
        }
        case 95: {
          b = 68;
          break;
        }
        case 94: {
          b = 186;
          break;
        }
        case 93: {
          b = 98;
          break;
        }
        case 92: {
          b = 254;
          break;
        }
        case 91: {
          b = 61;
          break;
        }
        case 90: {
          b = 43;
          break;
        }
        case 89: {
          b = 147;
          break;
        }
        case 88: {
          b = 108;
          break;
        }
        case 87: {
          b = 209;
          break;
        }
        case 86: {
          b = 121;
          break;
        }
        case 85: {
          b = 227;
          break;
        }
        case 84: {
          b = 211;
          break;
        }
        case 83: {
          b = 212;
          break;
        }
        case 82: {
          b = 33;
          break;
        }
        case 81: {
          b = 1;
          break;
        }
        case 80: {
          b = 70;
          break;
        }
        case 79: {
          b = 144;
          break;
        }
        case 78: {
          b = 198;
          break;
        }
        case 77: {
          b = 56;
          break;
        }
        case 76: {
          b = 87;
          break;
        }
        case 75: {
          b = 23;
          break;
        }
        case 74: {
          b = 174;
          break;
        }
        case 73: {
          b = 51;
          break;
        }
        case 72: {
          b = 201;
          break;
        }
        case 71: {
          b = 57;
          break;
        }
        case 70: {
          b = 40;
          break;
        }
        case 69: {
          b = 239;
          break;
        }
        case 68: {
          b = 163;
          break;
        }
        case 67: {
          b = 152;
          break;
        }
        case 66: {
          b = 232;
          break;
        }
        case 65: {
          b = 151;
          break;
        }
        case 64: {
          b = 158;
          break;
        }
        case 63: {
          b = 66;
          break;
        }
        case 62: {
          b = 161;
          break;
        }
        case 61: {
          b = 124;
          break;
        }
        case 60: {
          b = 229;
          break;
        }
        case 59: {
          b = 206;
          break;
        }
        case 58: {
          b = 165;
          break;
        }
        case 57: {
          b = 3;
          break;
        }
        case 56: {
          b = 196;
          break;
        }
        case 55: {
          b = 205;
          break;
        }
        case 54: {
          b = 90;
          break;
        }
        case 53: {
          b = 252;
          break;
        }
        case 52: {
          b = 106;
          break;
        }
        case 51: {
          b = 214;
          break;
        }
        case 50: {
          b = 224;
          break;
        }
        case 49: {
          b = 71;
          break;
        }
        case 48: {
          b = 135;
          break;
        }
        case 47: {
          b = 156;
          break;
        }
        case 46: {
          b = 136;
          break;
        }
        case 45: {
          b = 116;
          break;
        }
        case 44: {
          b = 192;
          break;
        }
        case 43: {
          b = 115;
          break;
        }
        case 42: {
          b = 146;
          break;
        }
        case 41: {
          b = 159;
          break;
        }
        case 40: {
          b = 95;
          break;
        }
        case 39: {
          b = 82;
          break;
        }
        case 38: {
          b = 199;
          break;
        }
        case 37: {
          b = 49;
          break;
        }
        case 36: {
          b = 112;
          break;
        }
        case 35: {
          b = 237;
          break;
        }
        case 34: {
          b = 153;
          break;
        }
        case 33: {
          b = 181;
          break;
        }
        case 32: {
          b = 18;
          break;
        }
        case 31: {
          b = 117;
          break;
        }
        case 30: {
          b = 162;
          break;
        }
        case 29: {
          b = 221;
          break;
        }
        case 28: {
          b = 145;
          break;
        }
        case 27: {
          b = 123;
          break;
        }
        case 26: {
          b = 217;
          break;
        }
        case 25: {
          b = 79;
          break;
        }
        case 24: {
          b = 203;
          break;
        }
        case 23: {
          b = 32;
          break;
        }
        case 22: {
          b = 29;
          break;
        }
        case 21: {
          b = 35;
          break;
        }
        case 20: {
          b = 53;
          break;
        }
        case 19: {
          b = 59;
          break;
        }
        case 18: {
          b = 50;
          break;
        }
        case 17: {
          b = 164;
          break;
        }
        case 16: {
          b = 157;
          break;
        }
        case 15: {
          b = 20;
          break;
        }
        case 14: {
          b = 175;
          break;
        }
        case 13: {
          b = 7;
          break;
        }
        case 12: {
          b = 202;
          break;
        }
        case 11: {
          b = 226;
          break;
        }
        case 10: {
          b = 169;
          break;
        }
        case 9: {
          b = 10;
          break;
        }
        case 8: {
          b = 167;
          break;
        }
        case 7: {
          b = 166;
          break;
        }
        case 6: {
          b = 215;
          break;
        }
        case 5: {
          b = 182;
          break;
        }
        case 4: {
          b = 187;
          break;
        }
        case 3: {
          b = 46;
          break;
        }
        case 2: {
          b = 179;
          break;
        }
        case 1: {
          b = 91;
          break;
        }
        case 0: {
          b = 110;
          break;
        }
        default: {
          b = 236;
          break;
        }
      }

      // Keeps b in 0–255 so the subtractions below can wrap back into one byte with a single
      // adjustment.
      b &= 0xFF;

      // keyA starts from the low byte of seed XOR keyCode, minus b, modulo 256. Example: low byte
      // 0x10 and b 0x20 give -16, which is adjusted to 240.
      int keyA = (seed ^ keyCode);
      keyA &= 0xFF;
      keyA -= b;
      if (keyA < 0) {
        keyA += 0x100;
      }

      // keyB uses bits 8–15 of the same value instead. Example: 0x1234 gives 0x12 before b is
      // subtracted.
      int keyB = (seed ^ keyCode);
      keyB &= 0xFFFF;
      keyB = keyB >>> 8;
      keyB -= b;
      if (keyB < 0) {
        keyB += 0x100;
      }

      // even and odd positions use their own rolling key
      for (int cursor = 0; cursor < data.length; cursor++) {
        if (cursor % 2 == 0) {
          // The key stays below 256, so XOR changes only the low byte of the character and keeps
          // its high byte.
          int charCode = data[cursor];
          charCode ^= keyA;

          // The decoded byte feeds the next key, so each position depends on all earlier decoded
          // characters of the same parity, and entries must be decoded from the start.
          b = charCode & 0xFF;

          data[cursor] = (char)charCode;
          // Rotates the 8-bit key right by 3, then mixes in the decoded byte. Example: key 0x01
          // becomes 0x20 before the XOR.
          keyA = ((keyA >>> 3 | keyA << 5) & 0xFF);
          keyA ^= b;
        } else {
          int charCode = data[cursor];
          charCode ^= keyB;

          b = charCode & 0xFF;

          data[cursor] = (char)charCode;
          keyB = ((keyB >>> 3 | keyB << 5) & 0xFF);
          keyB ^= b;
        }
      }

      result = new String(data);
      // Interning gives equal decoded strings one shared instance, which is the instance the cache
      // stores.
      result = result.intern();

      // There is no locking. Concurrent first calls may each decode, but the decoding is
      // deterministic, so they store the same interned string.
      decodedCache[id] = result;
    }

    return decodedCache[id];
  }

  /**
   * Holds the encoded entries produced by the static initializer. decrypt reads them by id and
   * never changes them.
   */
  private static final String[] decodedStrings;
  /**
   * Parallel to decodedStrings and of the same size, 33. A null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedCache;

  // unpacks the length-prefixed string table in two passes
  static {
    // 33 slots shared by both passes. The second pass keeps filling from the current index rather
    // than starting over.
    String[] strings = new String[33];

    int index = 0;

    String s = "";
    int length = s.length();

    // The first segment's length comes from this value. Each later segment's length is the
    // character that comes just before it in the source.
    char delimiter = 0x18;
    int key = 55;

    int offset = -1;
    int mode = -1;
    while (true) {
      // The pre-increment skips the length character, and the substring takes exactly delimiter
      // characters after it.
      String substringData = s.substring(++offset, offset + delimiter);
      char[] charArray = substringData.toCharArray();

      for (int charIndex = 0, charLength = charArray.length; charIndex < charLength; charIndex++) {
        int charValue = charArray[charIndex];

        // The mask cycles with position modulo 7 and is combined with the pass key. Example:
        // position 9 gives remainder 2, mask 20, so with key 55 the character is XORed with 35.
        int modResult = charIndex % 7;
        int xorMask = (modResult == 0) ? 110 :
                        (modResult == 1) ? 11 :
                          (modResult == 2) ? 20 :
                            (modResult == 3) ? 50 :
                              (modResult == 4) ? 117 :
                                (modResult == 5) ? 41 : 29;

        charValue ^= key ^ xorMask;

        charArray[charIndex] = (char)charValue;
      }

      substringData = new String(charArray);
      substringData = substringData.intern();

      strings[index++] = substringData;

      // Moves to the character after the segment, which holds the next segment's length if the
      // source continues.
      offset += delimiter;
      if (offset < length) {
        delimiter = s.charAt(offset);
        continue;
      }

      // mode is -1 during the first pass and 0 during the second. Reaching the end of the source a
      // second time ends the loop.
      if (mode == 0) {
        break;
      }

      s = "";
      length = s.length();
      // The second pass uses its own first-segment length of 12 and key 70. It restarts the offset
      // so the first length character is again skipped by the pre-increment.
      delimiter = 12;
      offset = -1;
      key = 70;
      mode = 0;
    }

    // Both arrays are assigned only after both passes finish, so decrypt sees a complete table and
    // an empty cache of matching size.
    decodedStrings = strings;
    decodedCache = new String[33];
  }
}
