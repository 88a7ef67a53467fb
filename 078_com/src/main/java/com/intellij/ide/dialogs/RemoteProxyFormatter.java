/*
 * Builds display strings for Candidate descriptors and AssetStorage targets, as an implementation
 * of RemoteFormatter. Nearly every step resolves a method through AssetsRepository.resolveMethod,
 * using a numeric id and the caller's key, and invokes it reflectively. Each method derives
 * sub-keys by XORing its key with constants; some pass a key split into a high long and a low
 * char, which the callee recombines. Values come from AttributedCandidate attribute maps, and text
 * is formatted through a static message call given a pattern from the lazily decoded string table.
 * Null inputs and null results lead to a reflective error call with a numeric code;
 * throwFormatError switches on the same codes.
 */
package com.intellij.ide.dialogs;

import com.intellij.data.entries.Candidate;
import com.intellij.ide.remote.AssetStorage;
import com.intellij.ide.remote.proxy.AttributeMap;
import com.intellij.ide.remote.proxy.AttributedCandidate;
import com.intellij.ide.remote.proxy.DescriptionAttribute;
import com.intellij.ide.remote.proxy.DetailAttribute;
import com.intellij.ide.remote.proxy.FlagAttribute;
import com.intellij.ide.remote.proxy.NamedAttribute;
import com.intellij.ide.remote.proxy.TitleAttribute;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.AssetsRepository;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteProxyFormatter
  implements RemoteFormatter
{

  /**
   * Assigned once in the constructor and final afterwards. The constructor rejects a null value
   * before the assignment, so every constructed instance holds a non-null delegate.
   */
  @NotNull
  private final ClientSessionHost delegate;

  /**
   * A null delegate goes to throwFormatError with code 0, which always ends by throwing, so
   * construction fails before the field is set. Code 0 falls into the default branches of that
   * method's switches, both for the pattern and for the arguments.
   */
  public RemoteProxyFormatter(@NotNull ClientSessionHost delegate, long key) {
    super();
    if (delegate == null) throwFormatError(0);
    this.delegate = delegate;
  }

  /**
   * Turns an AssetStorage into text. With a non-negative key it rejects a null target with error
   * code 1. It then reads a field of this instance reflectively and calls a resolved method on
   * that field's value, with target as the only argument. A null String result is reported with
   * code 2. With a negative key both steps are skipped and target itself is cast to String.
   */
  @Override
  @NlsSafe
  @NotNull
  public String describeTarget(@NotNull AssetStorage target, long key) {
    // Every throwable raised inside, including the causes unwrapped from
    // InvocationTargetException, reaches the catch at the end and leaves through rethrowUnchecked
    // without being wrapped.
    try {
      Object result = target;
      if (key >= 0L) {
        try {
          if (result == null) {
            // The resolved error method is invoked with a null receiver, so it has to be static;
            // otherwise Method.invoke throws NullPointerException instead of reporting the code.
            Object[] errorArgs = AssetsRepository.packArgs(1);
            Method reportError = AssetsRepository.resolveMethod(30346683449943829L, key);
            try {
              reportError.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              // Unwrapping the reflective wrapper means callers see the exception that the invoked
              // method itself threw, not InvocationTargetException.
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          // wrapIllegalArgument returns its argument, so this rethrows the same
          // IllegalArgumentException; it then passes through the outer catch and rethrowUnchecked
          // unchanged.
          throw wrapIllegalArgument(e);
        }
        // The field value read from this becomes the receiver of the describing call below. If the
        // field holds null, invoking an instance method on it fails with NullPointerException.
        Object owner = AssetsRepository.resolveField(29688878575271950L, key).get(this);
        Object[] args = AssetsRepository.packArgs(target);
        Method method = AssetsRepository.resolveMethod(95761385793798500L, key);
        try {
          result = method.invoke(owner, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The reflective result is cast here, so a non-String value fails with ClassCastException
      // before the null check.
      String text = (String) result;
      // Code 2 is one of the two codes that throwFormatError turns into IllegalStateException,
      // since here the argument was present and only the result is missing.
      if (key >= 0L && text == null) {
        Object[] errorArgs = AssetsRepository.packArgs(2);
        Method reportError = AssetsRepository.resolveMethod(30346683449943829L, key);
        try {
          reportError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return text;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Picks one of two messages, or null, from up to three yes/no calls on this: a check, a filter
   * and an acceptance test. Example with a positive key and the active flag set: a check that
   * returns false, a filter that returns false and an accept that returns true leave selector 1
   * with no direct match, so the second slot's message is returned. An accept of false returns
   * null instead. With the flag cleared only the check runs, and a true result goes straight to
   * the second slot.
   */
  @Override
  @Nullable
  public String lookupValue(@NotNull Candidate descriptor, long key) {
    try {
      // checkKey is split below into a high long (bits 16 and up) and a low char (bits 0 to 15). A
      // callee of shape (long, char, Candidate), such as checkState, rebuilds it exactly. Example:
      // 0x12345678 splits into 0x1234 and 0x5678, and 0x1234 << 16 | 0x5678 is 0x12345678 again.
      long checkKey = key ^ 0x35ca4519af81L;
      long checkKeyHigh = checkKey >>> 16;
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long filterKey = key ^ 0x197e26640c3aL;
      long messageKey = key ^ 0x141e2983e79eL;
      long acceptKey = key ^ 0x5726ce757bb3L;
      // Read once, so every branch below sees the same flag value even if it changes during the
      // reflective calls.
      boolean active = NotificationHelper.isActive();
      try {
        if (descriptor == null) {
          Object[] errorArgs = AssetsRepository.packArgs(3);
          Method reportError = AssetsRepository.resolveMethod(6608069659996224714L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      // The split key and the descriptor are passed to a method invoked on this, and its Boolean
      // result is reduced to 0 or 1 so the same int can later act as a string id.
      Object[] checkArgs = AssetsRepository.packArgs(checkKeyHigh, (char) checkKeyLow, descriptor);
      Method checkMethod = AssetsRepository.resolveMethod(6608401566915129496L, key);
      // holds the match flag first and is reused as the message id afterwards
      int selector;
      try {
        selector = ((Boolean) checkMethod.invoke(this, checkArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matchedDirectly = false;
      // The filter fallback runs only for a strictly positive key. With a key of zero the filter
      // is skipped, and a failed check goes straight to the acceptance test in the next block.
      if (key > 0L && active) {
        if (selector != 0) {
          matchedDirectly = true;
        } else {
          Object[] filterArgs = AssetsRepository.packArgs(descriptor, filterKey);
          Method filterMethod = AssetsRepository.resolveMethod(6608379835590533081L, key);
          try {
            selector = ((Boolean) filterMethod.invoke(this, filterArgs)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // A nonzero selector here counts as a direct match, so a filter success from the previous
      // block also ends up as a direct match. Only a zero selector reaches the acceptance call,
      // and its result alone never sets matchedDirectly.
      if (!matchedDirectly && active) {
        if (selector != 0) {
          matchedDirectly = true;
        } else {
          Object[] acceptArgs = AssetsRepository.packArgs(descriptor, acceptKey);
          Method acceptMethod = AssetsRepository.resolveMethod(6608609471230658169L, key);
          try {
            selector = ((Boolean) acceptMethod.invoke(this, acceptArgs)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Direct matches use a fixed string slot and pass an empty argument array to the static
      // message call.
      if (matchedDirectly) {
        // (int) key keeps only the low 32 bits of the key, so the slot choice and the decoding
        // depend on those bits alone.
        Object[] messageArgs = AssetsRepository.packArgs(
          wrapIllegalArgumentSlot(-224391840 - 11556, -224391840 - 6671, (int) key), messageKey, new Object[0]);
        Method messageMethod = AssetsRepository.resolveMethod(6450693622367069241L, key);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For a non-negative key, a zero selector means nothing matched, so the method returns null.
      // A nonzero selector is replaced by a fixed id, which selects the second slot. For a
      // negative key the 0 or 1 left in selector is used as the id unchanged.
      if (key >= 0L) {
        if (selector == 0) {
          return null;
        }
        selector = -224391840 - 11555;
      }
      Object[] messageArgs = AssetsRepository.packArgs(
        wrapIllegalArgumentSlot(selector, 224391840 + 15356, (int) key), messageKey, new Object[0]);
      Method messageMethod = AssetsRepository.resolveMethod(6450693622367069241L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Asks the descriptor for a yes/no answer through a reflectively resolved instance method that
   * receives a derived key. The key arrives split into a high long and a 16-bit char and is
   * rebuilt before use. The null check with code 4 runs only while the suppressed flag is clear,
   * and the Boolean result is unboxed on return.
   */
  protected boolean checkState(@NotNull long key, char keyPart, @NotNull Candidate descriptor) {
    try {
      // (long) keyPart << 48 >>> 48 keeps the low 16 bits, which for a char is its whole value.
      // Example: key 0x1234 and keyPart 0x5678 give 0x12345678.
      long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
      long stateKey = combinedKey ^ 0x589bb1c48d25L;
      boolean suppressed = NotificationHelper.getSuppressed();
      if (!suppressed && descriptor == null) {
        Object[] errorArgs = AssetsRepository.packArgs(4);
        // The error method and the state method are resolved with the rebuilt key, not with the
        // high part that was passed in.
        Method reportError = AssetsRepository.resolveMethod(-849595304204971189L, combinedKey);
        try {
          reportError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = AssetsRepository.packArgs(stateKey);
      Method method = AssetsRepository.resolveMethod(-764246924498452857L, combinedKey);
      try {
        return (Boolean) method.invoke(descriptor, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Asks the descriptor, through an instance method resolved by id, whether it passes a filter,
   * passing a key derived by XOR. The null check with code 5 runs only when the active flag is
   * set; the Boolean answer is unboxed on return.
   */
  protected boolean matchesFilter(@NotNull Candidate descriptor, long key) {
    try {
      long filterKey = key ^ 0x7adbcf37a03aL;
      boolean active = NotificationHelper.isActive();
      if (active && descriptor == null) {
        Object[] errorArgs = AssetsRepository.packArgs(5);
        Method reportError = AssetsRepository.resolveMethod(6309135322768240880L, key);
        try {
          reportError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = AssetsRepository.packArgs(filterKey);
      Method method = AssetsRepository.resolveMethod(6259879637619267516L, key);
      try {
        return (Boolean) method.invoke(descriptor, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Answers true only when the descriptor is an AttributedCandidate whose attribute map returns a
   * value equal to Boolean.TRUE for a FlagAttribute selector. Any other value, including null,
   * gives false, and a descriptor of another type also gives false. While the suppressed flag is
   * set, the null check with code 6 and the instanceof test are both bypassed, and the comparison
   * result is returned directly.
   */
  protected boolean isAcceptable(@NotNull Candidate descriptor, long key) {
    try {
      long attributesKey = key ^ 0x7a1e9445c1daL;
      long attributeKey = key ^ 0x2bed61058b05L;
      boolean suppressed = NotificationHelper.getSuppressed();
      if (!suppressed && descriptor == null) {
        Object[] errorArgs = AssetsRepository.packArgs(6);
        Method reportError = AssetsRepository.resolveMethod(2308028284034156409L, key);
        try {
          reportError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (suppressed || descriptor instanceof AttributedCandidate) {
        AttributedCandidate license = (AttributedCandidate) descriptor;
        Boolean expected = Boolean.TRUE;
        // The attribute map is obtained from the descriptor with its own derived key. It is then
        // the receiver for the flag lookup, which uses a second derived key.
        Object[] attributesArgs = AssetsRepository.packArgs(attributesKey);
        Method attributesMethod = AssetsRepository.resolveMethod(2454042603082583513L, key);
        Object attributes;
        try {
          attributes = attributesMethod.invoke(license, attributesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A fresh FlagAttribute instance is passed together with a derived key as the arguments of
        // the lookup call on the attribute map.
        Object[] flagArgs = AssetsRepository.packArgs(attributeKey, new FlagAttribute());
        Method flagMethod = AssetsRepository.resolveMethod(2454170546880634189L, key);
        Object flag;
        try {
          flag = flagMethod.invoke(attributes, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // expected.equals is used instead of casting the flag, so a null or non-Boolean value
        // compares false instead of throwing.
        boolean equals = expected.equals(flag);
        // Both branches hand back the same comparison: the suppressed path returns it at once, and
        // otherwise a true result returns true and a false result falls through to the final
        // false.
        if (suppressed) {
          return equals;
        }
        if (equals) {
          return true;
        }
      }
      return false;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Builds a title text from the descriptor and formats it into a decoded pattern. For an
   * AttributedCandidate, while the suppressed flag is clear, the text is the TitleAttribute value,
   * followed by a decoded string and the DetailAttribute value when the detail is not empty. Any
   * other descriptor supplies the text through a reflective name call. A non-positive key returns
   * the decoded pattern without formatting. A null formatting result is reported with code 8, and
   * the suppressed path reports code 1.
   */
  @Override
  @NlsSafe
  @NotNull
  public String formatTitle(@NotNull Candidate descriptor, long key) {
    try {
      long attributesKey = key ^ 0x45219e9c5b6eL;
      long attributeKey = key ^ 0x14d26bdc11b1L;
      long nameKey = key ^ 0x1ade961c9aa0L;
      long messageKey = key ^ 0x7c07ed2f0699L;
      boolean suppressed = NotificationHelper.getSuppressed();
      // A null descriptor is reported with code 7, but only while the suppressed flag is clear.
      if (!suppressed && descriptor == null) {
        Object[] errorArgs = AssetsRepository.packArgs(7);
        Method reportError = AssetsRepository.resolveMethod(-4993370201498018355L, key);
        try {
          reportError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = descriptor;
      String text;
      // A non-positive key casts the descriptor itself to String as the text, skipping every
      // reflective lookup.
      if (key <= 0L) {
        text = (String) value;
      } else if (!suppressed && value instanceof AttributedCandidate) {
        AttributedCandidate attributed = (AttributedCandidate) descriptor;
        Object[] attributesArgs = AssetsRepository.packArgs(attributesKey);
        Method attributesMethod = AssetsRepository.resolveMethod(-5135584059578116243L, key);
        AttributeMap attributes;
        try {
          attributes = (AttributeMap) attributesMethod.invoke(attributed, attributesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The detail and the title come from the same resolved lookup method with the same derived
        // key. Only the attribute object differs: DetailAttribute here and TitleAttribute in the
        // second call.
        Object[] detailArgs = AssetsRepository.packArgs(attributeKey, new DetailAttribute());
        Method detailMethod = AssetsRepository.resolveMethod(-5135572371946452999L, key);
        Object detailValue;
        try {
          detailValue = detailMethod.invoke(attributes, detailArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String detail = String.valueOf(detailValue);
        Object[] titleArgs = AssetsRepository.packArgs(attributeKey, new TitleAttribute());
        Method titleMethod = AssetsRepository.resolveMethod(-5135572371946452999L, key);
        Object titleValue;
        try {
          titleValue = titleMethod.invoke(attributes, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String title = String.valueOf(titleValue);
        // StringUtil.isEmpty decides whether the suffix is added. Example: a title "A" with detail
        // "B" becomes "A", then the decoded string, then "B"; with an empty detail it stays "A".
        String suffix = StringUtil.isEmpty(detail)
          ? ""
          : wrapIllegalArgumentSlot(909363660 - (char) -14189, -909363660 - -26819, (int) key) + detail;
        text = title + suffix;
      } else {
        // Descriptors outside the attribute path, or any descriptor while the suppressed flag is
        // set, supply the text through an instance call given nameKey; the result is cast to
        // String.
        Object[] nameArgs = AssetsRepository.packArgs(nameKey);
        Method nameMethod = AssetsRepository.resolveMethod(-5135931482510522561L, key);
        try {
          value = nameMethod.invoke(value, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        text = (String) value;
      }
      // The pattern slot is decoded before the key test, so the early return for a non-positive
      // key and the formatting path below use the same cached string.
      String result = wrapIllegalArgumentSlot(909363660 - (char) -14188, 909363660 - (char) -26318, (int) key);
      if (key <= 0L) {
        return result;
      }
      // errorCode stays 1 on the suppressed path, which reports code 1 without formatting. When
      // formatting runs and yields null, it becomes 8, which throwFormatError maps to
      // IllegalStateException.
      int errorCode = 1;
      if (!suppressed) {
        // The text is the single format argument, and the static message call receives the
        // pattern, messageKey and that one-element array.
        Object[] messageArgs = AssetsRepository.packArgs(result, messageKey, new Object[]{text});
        Method messageMethod = AssetsRepository.resolveMethod(-5151520157872569026L, key);
        try {
          result = (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (result != null) {
          return result;
        }
        errorCode = 8;
      }
      Object[] errorArgs = AssetsRepository.packArgs(errorCode);
      Method reportError = AssetsRepository.resolveMethod(-4993370201498018355L, key);
      try {
        // The value returned after a normal return from the error call is the pattern on the
        // suppressed path, or the null formatting result otherwise.
        reportError.invoke(null, errorArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Loads a start date and an end date through two calls on this, compares dates through a
   * reflective call, and turns the Boolean result into one of two messages. Example with the
   * active flag set and a positive key: a null start or a null end returns null; otherwise the
   * current time is compared with the end date. A true result selects the first fixed slot, and
   * false selects the second through a fixed id.
   */
  @Override
  @NlsSafe
  @Nullable
  public String formatDateRange(@NotNull long key, @NotNull Candidate descriptor, char guard) {
    try {
      // Same recombination as in checkState: the high part shifted left by 16 and OR-ed with the
      // 16-bit guard.
      long combinedKey = key << 16 | (long) guard << 48 >>> 48;
      // Each derived key below is split back into a high long and a low char, so a callee of shape
      // (long, Candidate, char), such as parseDate or readTimestamp, can rebuild it exactly.
      long startKey = combinedKey ^ 0xd699be70548L;
      long startKeyHigh = startKey >>> 16;
      int startKeyLow = (int) (startKey << 48 >>> 48);
      long endKey = combinedKey ^ 0x47eb5b6a98eeL;
      long endKeyHigh = endKey >>> 16;
      int endKeyLow = (int) (endKey << 48 >>> 48);
      long messageKey = combinedKey ^ 0x24709daf672L;
      boolean disabledByLease = NotificationHelper.isActive();
      try {
        // A null descriptor is reported with code 9 whatever the flag; the
        // IllegalArgumentException catch rethrows the same exception.
        if (descriptor == null) {
          Object[] errorArgs = AssetsRepository.packArgs(9);
          Method reportError = AssetsRepository.resolveMethod(5357174698088426790L, combinedKey);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      // The descriptor sits between the two key halves, matching the (long, Candidate, char)
      // parameter order of the date readers in this class.
      Object[] startArgs = AssetsRepository.packArgs(startKeyHigh, descriptor, (char) startKeyLow);
      Method startMethod = AssetsRepository.resolveMethod(5357443258581762114L, combinedKey);
      Date start;
      try {
        start = (Date) startMethod.invoke(this, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] endArgs = AssetsRepository.packArgs(endKeyHigh, descriptor, (char) endKeyLow);
      Method endMethod = AssetsRepository.resolveMethod(5357366920658248193L, combinedKey);
      Date end;
      try {
        end = (Date) endMethod.invoke(this, endArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // compared starts as the start date. With the active flag it is replaced by end once start
      // is known to be non-null, and then by the current time once end is known to be non-null.
      Object compared = start;
      if (guard >= '\0' && disabledByLease) {
        if (compared == null) {
          return null;
        }
        compared = end;
      }
      if (guard < '\0' || key > 0L) {
        if (disabledByLease) {
          if (compared == null) {
            return null;
          }
          compared = new Date();
        }
        // The comparison is invoked on compared with end as its argument, and its result must be a
        // Boolean, because the next statement unboxes it.
        Object[] compareArgs = AssetsRepository.packArgs(end);
        Method compareMethod = AssetsRepository.resolveMethod(5210989926782825878L, combinedKey);
        try {
          compared = compareMethod.invoke(compared, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // holds the comparison result first and is reused as the message id afterwards
      int selector = ((Boolean) compared).booleanValue() ? 1 : 0;
      // A true comparison picks a fixed slot with no arguments. A false one replaces selector with
      // a fixed id, so the shared call below decodes a different slot.
      if (guard >= '\0') {
        if (selector != 0) {
          Object[] messageArgs = AssetsRepository.packArgs(wrapIllegalArgumentSlot(-758764230 - -(char) -15206,
            758764230 - (char) -12540, (int) combinedKey), messageKey, new Object[]{});
          Method messageMethod = AssetsRepository.resolveMethod(5217809349191677397L, combinedKey);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        selector = -758764230 - -(char) -15205;
      }
      // Both message calls pass an empty argument array, so neither date appears in the returned
      // text.
      Object[] messageArgs = AssetsRepository.packArgs(wrapIllegalArgumentSlot(selector, 758764230 - 25648, (int) combinedKey),
        messageKey, new Object[]{});
      Method messageMethod = AssetsRepository.resolveMethod(5217809349191677397L, combinedKey);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Rebuilds the full key from its two halves, derives dateKey, and splits that again into a long
   * and a char for a reflective call on the descriptor that returns a Date, possibly null. The
   * null check with code 10 runs only when the active flag is set.
   */
  @Nullable
  protected Date parseDate(@NotNull long key, @NotNull Candidate descriptor, char keyPart) {
    try {
      long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
      long dateKey = combinedKey ^ 0x15861865584dL;
      long dateKeyHigh = dateKey >>> 16;
      int dateKeyLow = (int) (dateKey << 48 >>> 48);
      boolean active = NotificationHelper.isActive();
      if (active && descriptor == null) {
        Object[] errorArgs = AssetsRepository.packArgs(10);
        Method reportError = AssetsRepository.resolveMethod(5697211207688284270L, combinedKey);
        try {
          reportError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = AssetsRepository.packArgs(dateKeyHigh, (char) dateKeyLow);
      Method method = AssetsRepository.resolveMethod(5555880468008524552L, combinedKey);
      try {
        return (Date) method.invoke(descriptor, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Reads a Date stored in an AttributedCandidate's attribute map under a NamedAttribute built
   * from the descriptor's own name. A descriptor of another type returns null while the suppressed
   * flag is clear. A null descriptor is reported with code 11 whatever the flag. The looked-up
   * value is cast to Date, so a non-Date value fails with ClassCastException.
   */
  @Nullable
  protected Date readTimestamp(@NotNull long key, @NotNull Candidate descriptor, char keyPart) {
    try {
      long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
      long attributesKey = combinedKey ^ 0x7c8a2103336bL;
      long nameKey = combinedKey ^ 0x284340ce126aL;
      long attributeKey = combinedKey ^ 0x2ec69d5ed05fL;
      long lookupKey = combinedKey ^ 0x2d79d44379b4L;
      boolean suppressed = NotificationHelper.getSuppressed();
      try {
        if (descriptor == null) {
          Object[] errorArgs = AssetsRepository.packArgs(11);
          Method reportError = AssetsRepository.resolveMethod(-3263203270026332728L, combinedKey);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      // date starts null so the early return below hands back null for descriptors without
      // attributes.
      Date date = null;
      if (!suppressed && !(descriptor instanceof AttributedCandidate)) {
        return date;
      }
      AttributedCandidate attributed = (AttributedCandidate) descriptor;
      Object[] attributesArgs = AssetsRepository.packArgs(attributesKey);
      Method attributesMethod = AssetsRepository.resolveMethod(-3404857475714810008L, combinedKey);
      AttributeMap attributes;
      try {
        attributes = (AttributeMap) attributesMethod.invoke(attributed, attributesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The name is read from the same descriptor as the attribute map, with its own derived key.
      Object[] nameArgs = AssetsRepository.packArgs(nameKey);
      Method nameMethod = AssetsRepository.resolveMethod(-3405760693759967971L, combinedKey);
      String name;
      try {
        name = (String) nameMethod.invoke(attributed, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The NamedAttribute carries the name just read and attributeKey. lookupKey is passed
      // alongside it as a separate argument of the lookup call.
      Object[] lookupArgs = AssetsRepository.packArgs(lookupKey, new NamedAttribute(attributeKey, name));
      Method lookupMethod = AssetsRepository.resolveMethod(-3404737224094437380L, combinedKey);
      Object value;
      try {
        value = lookupMethod.invoke(attributes, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      date = (Date) value;
      return date;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  @NlsSafe
  @Nullable
  public String fetchLabel(@NotNull long key, char beyondCapacity, @NotNull Candidate descriptor) {
    try {
      long combinedKey = key << 16 | (long) beyondCapacity << 48 >>> 48;
      long labelKey = combinedKey ^ 0x39a3c1e55728L;
      boolean suppressed = NotificationHelper.getSuppressed();
      if (!suppressed && descriptor == null) {
        Object[] errorArgs = AssetsRepository.packArgs(12);
        Method reportError = AssetsRepository.resolveMethod(-2998014035640389350L, combinedKey);
        try {
          reportError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = AssetsRepository.packArgs(labelKey);
      Method method = AssetsRepository.resolveMethod(-3139274653312514906L, combinedKey);
      try {
        return (String) method.invoke(descriptor, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Reads the DescriptionAttribute value from an AttributedCandidate. For a non-negative key with
   * the active flag set, it formats that value into a decoded pattern as the only argument. If the
   * value is missing, or the descriptor has another type while the flag is set, text is null and
   * the method returns null. A null descriptor is reported with code 13 only when the flag is set.
   */
  @Override
  @NlsSafe
  @Nullable
  public String describeEntry(@NotNull Candidate descriptor, long key) {
    try {
      long attributesKey = key ^ 0x4e8ed5bd92f7L;
      long attributeKey = key ^ 0x1f7d20fdd828L;
      long messageKey = key ^ 0x77a8a60ecf00L;
      int active = NotificationHelper.isActive() ? 1 : 0;
      if (active != 0 && descriptor == null) {
        Object[] errorArgs = AssetsRepository.packArgs(13);
        Method reportError = AssetsRepository.resolveMethod(8298717867920151636L, key);
        try {
          reportError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text;
      // With the flag cleared the instanceof test is bypassed, so the attribute path runs for
      // every descriptor.
      if (active == 0 || descriptor instanceof AttributedCandidate) {
        AttributedCandidate attributed = (AttributedCandidate) descriptor;
        Object[] attributesArgs = AssetsRepository.packArgs(attributesKey);
        Method attributesMethod = AssetsRepository.resolveMethod(8152560061664845556L, key);
        AttributeMap attributes;
        try {
          attributes = (AttributeMap) attributesMethod.invoke(attributed, attributesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] valueArgs = AssetsRepository.packArgs(attributeKey, new DescriptionAttribute());
        Method valueMethod = AssetsRepository.resolveMethod(8152574757891706464L, key);
        Object value;
        try {
          value = valueMethod.invoke(attributes, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With the flag set, a null value leaves text null instead of calling toString on it.
        if (active == 0 || value != null) {
          text = value.toString();
        } else {
          text = null;
        }
        // A positive key with the flag cleared discards the text even after it was read.
        if (key > 0L && active == 0) {
          text = null;
        }
      } else {
        text = null;
      }
      String pattern = text;
      // the active flag doubles as the argument count when the key is negative
      int argCount = active;
      // For a non-negative key the argument array always has exactly one entry, and with the flag
      // set the decoded slot replaces the text as the pattern, while the text becomes that entry.
      if (key >= 0L) {
        if (argCount != 0) {
          if (pattern == null) {
            return null;
          }
          pattern = wrapIllegalArgumentSlot(2098430700 - (char) -17848, -2098430700 - -(char) -8026, (int) key);
        }
        argCount = 1;
      }
      Object[] formatArgs = new Object[argCount];
      formatArgs[0] = text;
      Object[] messageArgs = AssetsRepository.packArgs(pattern, messageKey, formatArgs);
      Method messageMethod = AssetsRepository.resolveMethod(8150130055035227303L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * For a positive keyPart, rejects a null candidate (code 14) or a null workspace (code 15), then
   * asks a filter call on this, given the candidate and a derived key, whether to continue. On
   * acceptance, a static provider call with a split key yields an object whose service call yields
   * a second object. That object's describe call receives describeKey, the workspace and false.
   * The method then returns a message from a fixed slot with no arguments; a rejected candidate
   * returns null.
   */
  @Override
  @Nullable
  public String buildDescription(@NotNull Candidate candidate, @NotNull long key, @NotNull AssetStorage workspace, char keyPart) {
    try {
      long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
      long filterKey = combinedKey ^ 0x17ba8e0c69e2L;
      long providerKey = combinedKey ^ 0x440695886f9dL;
      long providerKeyHigh = providerKey >>> 16;
      int providerKeyLow = (int) (providerKey << 48 >>> 48);
      long serviceKey = combinedKey ^ 0x2c4e31c2c40dL;
      long describeKey = combinedKey ^ 0x7864e940253eL;
      long messageKey = combinedKey ^ 0x1ada81eb8246L;
      try {
        if (candidate == null) {
          Object[] errorArgs = AssetsRepository.packArgs(14);
          Method reportError = AssetsRepository.resolveMethod(4498140125182826770L, combinedKey);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object accepted = workspace;
      // A zero keyPart skips the workspace null check and the filter, so accepted still refers to
      // the workspace when it is unboxed below.
      if (keyPart > '\0') {
        try {
          if (accepted == null) {
            Object[] errorArgs = AssetsRepository.packArgs(15);
            Method reportError = AssetsRepository.resolveMethod(4498140125182826770L, combinedKey);
            try {
              reportError.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw wrapIllegalArgument(e);
        }
        Object[] filterArgs = AssetsRepository.packArgs(candidate, filterKey);
        Method filterMethod = AssetsRepository.resolveMethod(4498428306513869313L, combinedKey);
        try {
          accepted = filterMethod.invoke(this, filterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The filter result is unboxed here, so it has to be a non-null Boolean.
      if ((Boolean) accepted) {
        // providerKey is split like the other keys so a (long, char) static callee can rebuild it;
        // the provider call has a null receiver.
        Object[] providerArgs = AssetsRepository.packArgs(providerKeyHigh, (char) providerKeyLow);
        Method providerMethod = AssetsRepository.resolveMethod(4354450620797469992L, combinedKey);
        Object provider;
        try {
          provider = providerMethod.invoke(null, providerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] serviceArgs = AssetsRepository.packArgs(serviceKey);
        Method serviceMethod = AssetsRepository.resolveMethod(4354678089461458835L, combinedKey);
        Object service;
        try {
          service = serviceMethod.invoke(provider, serviceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The literal false is boxed by packArgs as the third argument of the describe call.
        Object[] describeArgs = AssetsRepository.packArgs(describeKey, workspace, false);
        Method describeMethod = AssetsRepository.resolveMethod(4354626533686430659L, combinedKey);
        String description;
        try {
          description = (String) describeMethod.invoke(service, describeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] messageArgs = AssetsRepository.packArgs(
          wrapIllegalArgumentSlot(1526179080 - 7973, -1526179080 - -3049, (int) combinedKey), messageKey, new Object[]{});
        Method messageMethod = AssetsRepository.resolveMethod(4349766305721172449L, combinedKey);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Returns the exception it is given, so callers write throw wrapIllegalArgument(e) and rethrow e
   * unchanged.
   */
  private static IllegalArgumentException wrapIllegalArgument(IllegalArgumentException ex) {
    return ex;
  }

  // decodes the string at the slot picked by the arguments and caches it
  private static String wrapIllegalArgumentSlot(int id, int salt, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0xffffb8e0, and salt plays no part in it. Example:
    // id ^ key equal to 0xffffb8e5 gives slot 5. Callers' constants must put the slot inside the
    // 32-entry tables.
    int slot = (id ^ key ^ 0xffffb8e0) & 0xffff;
    // Each slot is decoded once. Later calls return the cached string whatever salt they pass, so
    // the first call for a slot fixes its text.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      // The low byte of the first encoded char selects a seed through a 256-way mapping; the first
      // char is still decoded in the loop like every other char.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 64;
          break;
        case 1:
          seed = 212;
          break;
        case 2:
          seed = 8;
          break;
        case 3:
          seed = 55;
          break;
        case 4:
          seed = 23;
          break;
        case 5:
          seed = 169;
          break;
        case 6:
          seed = 15;
          break;
        case 7:
          seed = 34;
          break;
        case 8:
          seed = 168;
          break;
        case 9:
          seed = 63;
          break;
        case 10:
          seed = 213;
          break;
        case 11:
          seed = 249;
          break;
        case 12:
          seed = 16;
          break;
        case 13:
          seed = 123;
          break;
        case 14:
          seed = 144;
          break;
        case 15:
          seed = 130;
          break;
        case 16:
          seed = 81;
          break;
        case 17:
          seed = 4;
          break;
        case 18:
          seed = 128;
          break;
        case 19:
          seed = 253;
          break;
        case 20:
          seed = 224;
          break;
        case 21:
          seed = 46;
          break;
        case 22:
          seed = 145;
          break;
        case 23:
          seed = 99;
          break;
        case 24:
          seed = 124;
          break;
        case 25:
          seed = 203;
          break;
        case 26:
          seed = 36;
          break;
        case 27:
          seed = 132;
          break;
        case 28:
          seed = 58;
          break;
        case 29:
          seed = 190;
          break;
        case 30:
          seed = 201;
          break;
        case 31:
          seed = 67;
          break;
        case 32:
          seed = 126;
          break;
        case 33:
          seed = 133;
          break;
        case 34:
          seed = 39;
          break;
        case 35:
          seed = 250;
          break;
        case 36:
          seed = 153;
          break;
        case 37:
          seed = 199;
          break;
        case 38:
          seed = 177;
          break;
        case 39:
          seed = 121;
          break;
        case 40:
          seed = 66;
          break;
        case 41:
          seed = 244;
          break;
        case 42:
          seed = 135;
          break;
        case 43:
          seed = 172;
          break;
        case 44:
          seed = 108;
          break;
        case 45:
          seed = 148;
          break;
        case 46:
          seed = 35;
          break;
        case 47:
          seed = 71;
          break;
        case 48:
          seed = 179;
          break;
        case 49:
          seed = 52;
          break;
        case 50:
          seed = 238;
          break;
        case 51:
          seed = 32;
          break;
        case 52:
          seed = 150;
          break;
        case 53:
          seed = 111;
          break;
        case 54:
          seed = 97;
          break;
        case 55:
          seed = 77;
          break;
        case 56:
          seed = 167;
          break;
        case 57:
          seed = 56;
          break;
        case 58:
          seed = 180;
          break;
        case 59:
          seed = 170;
          break;
        case 60:
          seed = 61;
          break;
        case 61:
          seed = 165;
          break;
        case 62:
          seed = 40;
          break;
        case 63:
          seed = 114;
          break;
        case 64:
          seed = 12;
          break;
        case 65:
          seed = 107;
          break;
        case 66:
          seed = 241;
          break;
        case 67:
          seed = 198;
          break;
        case 68:
          seed = 90;
          break;
        case 69:
          seed = 218;
          break;
        case 70:
          seed = 222;
          break;
        case 71:
          seed = 70;
          break;
        case 72:
          seed = 183;
          break;
        case 73:
          seed = 146;
          break;
        case 74:
          seed = 230;
          break;
        case 75:
          seed = 20;
          break;
        case 76:
          seed = 104;
          break;
        case 77:
          seed = 143;
          break;
        case 78:
          seed = 122;
          break;
        case 79:
          seed = 37;
          break;
        case 80:
          seed = 30;
          break;
        case 81:
          seed = 185;
          break;
        case 82:
          seed = 206;
          break;
        case 83:
          seed = 164;
          break;
        case 84:
          seed = 248;
          break;
        case 85:
          seed = 28;
          break;
        case 86:
          seed = 219;
          break;
        case 87:
          seed = 117;
          break;
        case 88:
          seed = 105;
          break;
        case 89:
          seed = 181;
          break;
        case 90:
          seed = 245;
          break;
        case 91:
          seed = 166;
          break;
        case 92:
          seed = 208;
          break;
        case 93:
          seed = 93;
          break;
        case 94:
          seed = 232;
          break;
        case 95:
          seed = 237;
          break;
        case 96:
          seed = 251;
          break;
        case 97:
          seed = 139;
          break;
        case 98:
          seed = 194;
          break;
        case 99:
          seed = 186;
          break;
        case 100:
          seed = 225;
          break;
        case 101:
          seed = 175;
          break;
        case 102:
          seed = 246;
          break;
        case 103:
          seed = 205;
          break;
        case 104:
          seed = 13;
          break;
        case 105:
          seed = 137;
          break;
        case 106:
          seed = 158;
          break;
        case 107:
          seed = 18;
          break;
        case 108:
          seed = 127;
          break;
        case 109:
          seed = 112;
          break;
        case 110:
          seed = 113;
          break;
        case 111:
          seed = 102;
          break;
        case 112:
          seed = 53;
          break;
        case 113:
          seed = 43;
          break;
        case 114:
          seed = 103;
          break;
        case 115:
          seed = 178;
          break;
        case 116:
          seed = 106;
          break;
        case 117:
          seed = 2;
          break;
        case 118:
          seed = 223;
          break;
        case 119:
          seed = 17;
          break;
        case 120:
          seed = 45;
          break;
        case 121:
          seed = 136;
          break;
        case 122:
          seed = 25;
          break;
        case 123:
          seed = 176;
          break;
        case 124:
          seed = 240;
          break;
        case 125:
          seed = 197;
          break;
        case 126:
          seed = 11;
          break;
        case 127:
          seed = 42;
          break;
        case 128:
          seed = 202;
          break;
        case 129:
          seed = 118;
          break;
        case 130:
          seed = 163;
          break;
        case 131:
          seed = 171;
          break;
        case 132:
          seed = 14;
          break;
        case 133:
          seed = 210;
          break;
        case 134:
          seed = 142;
          break;
        case 135:
          seed = 59;
          break;
        case 136:
          seed = 57;
          break;
        case 137:
          seed = 141;
          break;
        case 138:
          seed = 92;
          break;
        case 139:
          seed = 215;
          break;
        case 140:
          seed = 211;
          break;
        case 141:
          seed = 227;
          break;
        case 142:
          seed = 116;
          break;
        case 143:
          seed = 161;
          break;
        case 144:
          seed = 209;
          break;
        case 145:
          seed = 9;
          break;
        case 146:
          seed = 73;
          break;
        case 147:
          seed = 60;
          break;
        case 148:
          seed = 94;
          break;
        case 149:
          seed = 6;
          break;
        case 150:
          seed = 207;
          break;
        case 151:
          seed = 88;
          break;
        case 152:
          seed = 189;
          break;
        case 153:
          seed = 62;
          break;
        case 154:
          seed = 48;
          break;
        case 155:
          seed = 5;
          break;
        case 156:
          seed = 38;
          break;
        case 157:
          seed = 26;
          break;
        case 158:
          seed = 184;
          break;
        case 159:
          seed = 3;
          break;
        case 160:
          seed = 100;
          break;
        case 161:
          seed = 0;
          break;
        case 162:
          seed = 47;
          break;
        case 163:
          seed = 98;
          break;
        case 164:
          seed = 147;
          break;
        case 165:
          seed = 75;
          break;
        case 166:
          seed = 191;
          break;
        case 167:
          seed = 68;
          break;
        case 168:
          seed = 229;
          break;
        case 169:
          seed = 109;
          break;
        case 170:
          seed = 242;
          break;
        case 171:
          seed = 51;
          break;
        case 172:
          seed = 233;
          break;
        case 173:
          seed = 84;
          break;
        case 174:
          seed = 200;
          break;
        case 175:
          seed = 31;
          break;
        case 176:
          seed = 156;
          break;
        case 177:
          seed = 174;
          break;
        case 178:
          seed = 255;
          break;
        case 179:
          seed = 69;
          break;
        case 180:
          seed = 134;
          break;
        case 181:
          seed = 115;
          break;
        case 182:
          seed = 22;
          break;
        case 183:
          seed = 83;
          break;
        case 184:
          seed = 72;
          break;
        case 185:
          seed = 182;
          break;
        case 186:
          seed = 50;
          break;
        case 187:
          seed = 216;
          break;
        case 188:
          seed = 79;
          break;
        case 189:
          seed = 152;
          break;
        case 190:
          seed = 119;
          break;
        case 191:
          seed = 193;
          break;
        case 192:
          seed = 151;
          break;
        case 193:
          seed = 96;
          break;
        case 194:
          seed = 101;
          break;
        case 195:
          seed = 234;
          break;
        case 196:
          seed = 254;
          break;
        case 197:
          seed = 10;
          break;
        case 198:
          seed = 204;
          break;
        case 199:
          seed = 160;
          break;
        case 200:
          seed = 140;
          break;
        case 201:
          seed = 78;
          break;
        case 202:
          seed = 195;
          break;
        case 203:
          seed = 85;
          break;
        case 204:
          seed = 196;
          break;
        case 205:
          seed = 87;
          break;
        case 206:
          seed = 65;
          break;
        case 207:
          seed = 80;
          break;
        case 208:
          seed = 159;
          break;
        case 209:
          seed = 157;
          break;
        case 210:
          seed = 235;
          break;
        case 211:
          seed = 154;
          break;
        case 212:
          seed = 220;
          break;
        case 213:
          seed = 214;
          break;
        case 214:
          seed = 125;
          break;
        case 215:
          seed = 86;
          break;
        case 216:
          seed = 243;
          break;
        case 217:
          seed = 138;
          break;
        case 218:
          seed = 239;
          break;
        case 219:
          seed = 89;
          break;
        case 220:
          seed = 231;
          break;
        case 221:
          seed = 29;
          break;
        case 222:
          seed = 131;
          break;
        case 223:
          seed = 155;
          break;
        case 224:
          seed = 33;
          break;
        case 225:
          seed = 236;
          break;
        case 226:
          seed = 110;
          break;
        case 227:
          seed = 76;
          break;
        case 228:
          seed = 44;
          break;
        case 229:
          seed = 162;
          break;
        case 230:
          seed = 54;
          break;
        case 231:
          seed = 252;
          break;
        case 232:
          seed = 228;
          break;
        case 233:
          seed = 74;
          break;
        case 234:
          seed = 7;
          break;
        case 235:
          seed = 41;
          break;
        case 236:
          seed = 221;
          break;
        case 237:
          seed = 187;
          break;
        case 238:
          seed = 95;
          break;
        case 239:
          seed = 173;
          break;
        case 240:
          seed = 91;
          break;
        case 241:
          seed = 120;
          break;
        case 242:
          seed = 217;
          break;
        case 243:
          seed = 192;
          break;
        case 244:
          seed = 1;
          break;
        case 245:
          seed = 226;
          break;
        case 246:
          seed = 27;
          break;
        case 247:
          seed = 149;
          break;
        case 248:
          seed = 129;
          break;
        case 249:
          seed = 21;
          break;
        case 250:
          seed = 188;
          break;
        case 251:
          seed = 82;
          break;
        case 252:
          seed = 49;
          break;
        case 253:
          seed = 247;
          break;
        case 254:
          seed = 24;
          break;
        default:
          seed = 19;
          break;
      }
      // salt ^ key gives two start keys: its low byte for even positions and its second byte for
      // odd ones, each reduced by the seed modulo 256. Example: mixed 0x1234 with seed 0x40 gives
      // evenKey 52 - 64 + 256 = 244 and oddKey 18 - 64 + 256 = 210.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys. After each char is XORed, its key is
      // rotated right by 3 bits within a byte and mixed with the decoded char, so each char
      // depends on all earlier chars of the same parity. Example: 244 (binary 11110100) rotates to
      // 158 (10011110) before the XOR.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // The string is interned and cached only after the whole loop finishes, so an exception
      // midway leaves the slot null and a later call decodes it again.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // builds the message for the given error code and throws it
  private static void throwFormatError(int code) {
    // A fixed key decodes every string here, so the message text does not depend on any caller's
    // key.
    long key = 17765500741676L;
    boolean active = NotificationHelper.isActive();
    String pattern;
    // Codes 2 and 8, which the formatting methods report for a missing result, get their own
    // pattern. Every other code, including 0 from the constructor, shares the default pattern.
    switch (code) {
      case 2:
      case 8:
        pattern = wrapIllegalArgumentSlot(-1515955620 + -(char) -30313, -1515955620 + -(char) -22335, (int) key);
        break;
      default:
        pattern = wrapIllegalArgumentSlot(-1515955620 + -(char) -30312, -1515955620 - 25531, (int) key);
        break;
    }
    // With the active flag set, the array holds two entries for codes 2 and 8 and three for every
    // other code; with the flag clear, its length equals the code itself.
    int argCount = code;
    if (active) {
      argCount = (code == 2 || code == 8) ? 2 : 3;
    }
    Object[] args = new Object[argCount];
    if (active) {
      // The first argument groups the codes: 1 alone; 2 and 8; 3, 4, 5, 6 and 14; 7, 9, 10, 11, 12
      // and 13; 15 alone; every other code, such as 0, takes the default.
      switch (code) {
        case 1:
          args[0] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30315, -1515955620 + -(char) -28800, (int) key);
          break;
        case 2:
        case 8:
          args[0] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30308, 1515955620 + (char) -10960, (int) key);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 14:
          args[0] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30309, 1515955620 + (char) -15818, (int) key);
          break;
        case 7:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
          args[0] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30310, -1515955620 + -(char) -12931, (int) key);
          break;
        case 15:
          args[0] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30311, -1515955620 - 31587, (int) key);
          break;
        default:
          args[0] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30314, -1515955620 + -(char) -27819, (int) key);
          break;
      }
    }
    // without the active flag each assignment falls through to the following case
    switch (code) {
      default:
        // With the active flag set, codes 2 and 8 each get their own second argument, and every
        // other code gets this default one.
        args[1] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30336, 1515955620 + (char) -21775, (int) key);
        if (active) {
          break;
        }
      case 2:
        args[1] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30337, 1515955620 + (char) -32766, (int) key);
        if (active) {
          break;
        }
      case 8:
        args[1] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30338, -1515955620 + -(char) -21538, (int) key);
    }
    // With the active flag set, codes 2 and 8 leave the third entry unset, which fits their
    // two-entry array. Each of codes 1, 3 to 7 and 9 to 13 gets its own third argument, 14 and 15
    // share one, and the rest take the default.
    switch (code) {
      default:
        args[2] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30339, 1515955620 + (char) -10805, (int) key);
        if (active) {
          break;
        }
      case 1:
        args[2] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30332, -1515955620 + -(char) -30769, (int) key);
        if (active) {
          break;
        }
      case 2:
      case 8:
        if (active) {
          break;
        }
      case 3:
        args[2] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30333, -1515955620 + -(char) -17615, (int) key);
        if (active) {
          break;
        }
      case 4:
        args[2] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30334, -1515955620 + -(char) -18379, (int) key);
        if (active) {
          break;
        }
      case 5:
        args[2] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30335, -1515955620 - 27685, (int) key);
        if (active) {
          break;
        }
      case 6:
        args[2] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30328, -1515955620 + -(char) -15238, (int) key);
        if (active) {
          break;
        }
      case 7:
        args[2] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30329, -1515955620 - 25795, (int) key);
        if (active) {
          break;
        }
      case 9:
        args[2] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30330, -1515955620 + -(char) -13871, (int) key);
        if (active) {
          break;
        }
      case 10:
        args[2] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30331, 1515955620 + (char) -11928, (int) key);
        if (active) {
          break;
        }
      case 11:
        args[2] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30324, -1515955620 + -(char) -22480, (int) key);
        if (active) {
          break;
        }
      case 12:
        args[2] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30325, 1515955620 + (char) -26231, (int) key);
        if (active) {
          break;
        }
      case 13:
        args[2] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30326, -1515955620 + -(char) -10955, (int) key);
        if (active) {
          break;
        }
      case 14:
      case 15:
        args[2] = wrapIllegalArgumentSlot(-1515955620 + -(char) -30327, -1515955620 + -(char) -21039, (int) key);
    }
    // String.format fills the decoded pattern from the collected entries; with the active flag
    // set, the entries match the per-code choices above.
    String message = String.format(pattern, args);
    RuntimeException withMessage;
    // Codes 2 and 8 become IllegalStateException and all others IllegalArgumentException, so a
    // missing result and a rejected argument can be told apart by exception type.
    if (code == 2 || code == 8) {
      withMessage = new IllegalStateException(message);
    } else {
      withMessage = new IllegalArgumentException(message);
    }
    throw withMessage;
  }

  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // At the call sites T is inferred as RuntimeException, so no checked exception has to be
    // declared. Generics are erased, so the cast does nothing at runtime and the original
    // throwable, checked or not, propagates unwrapped. The declared return type lets callers write
    // throw rethrowUnchecked(t), which marks the path as ended for the compiler.
    throw (T) thrown;
  }

  /**
   * Filled once by the static initializer; wrapIllegalArgumentSlot reads an entry only the first
   * time its slot is requested.
   */
  private static final String[] encodedStrings;

  /**
   * Lazily filled cache with the same 32 entries as the encoded table; a null entry means that
   * slot has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // first decoding stage of the string table; a second block follows with its own key
  static {
    // The array has room for 32 chunks in total across both data blocks.
    String[] strings = new String[32];
    int count = 0;
    String data = "";
    int length = data.length();
    // The first chunk length is fixed. Each later length is the char right after the previous
    // chunk, so length chars and payloads alternate in the data.
    char chunkLength = 24;
    int offset = -1;
    int key = 12;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        // Each char is XORed with the block key combined with a mask that cycles through seven
        // values by position, so position 7 reuses the mask of position 0. Example: block key 12
        // and mask 58 give 12 ^ 58 = 54.
        int mask = switch (index % 7) {
          case 0 -> 58;
          case 1 -> 87;
          case 2 -> 115;
          case 3 -> 127;
          case 4 -> 20;
          case 5 -> 72;
          default -> 23;
        };
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // After a chunk, offset points at the next length char; the next pass skips past it with
      // offset++, and reaching the end of the data ends the block.
      if ((offset += chunkLength) < length) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // Switches once to the second block, with its own starting chunk length and key; lastBlock
      // makes the loop stop when that block is used up.
      data = "";
      length = data.length();
      chunkLength = '\f';
      offset = -1;
      key = 115;
      lastBlock = true;
    }
    encodedStrings = strings;
    // Starts empty and is filled one slot at a time by wrapIllegalArgumentSlot.
    decodedStrings = new String[32];
  }
}
