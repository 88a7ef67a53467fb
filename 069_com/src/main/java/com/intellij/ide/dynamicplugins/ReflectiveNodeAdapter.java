/*
 * Adapts a FeedbackUtil-backed node holder to ConsentContext. It answers queries about
 * ActionContext units (stored key, request state, children, per-unit entries, names, entry
 * removal) mostly by reading its own fields and invoking methods through ReflectionBridge, with
 * each Field or Method resolved from a fixed long id plus the current token. Callers pass that
 * token either as a long or split across char, short and int parameters, which are packed back
 * into one long before any lookup. Per-call salts, made by XORing the token with fixed constants,
 * become the extra long argument of the invoked methods, and some are split again into char, short
 * and int for callees with that shape. FeedbackUtil.isActive and FeedbackUtil.isSuspended choose
 * between direct and fallback branches in many methods, and scheduleUpdate gives a Runnable
 * calling updateInBackground to a method of the application executor service.
 */
package com.intellij.ide.dynamicplugins;

import com.intellij.ide.core.Element2;
import com.intellij.ide.core.Entry;
import com.intellij.ide.core.ActionContext;
import com.intellij.ide.core.ActivityListener;
import com.intellij.ide.consent2.ConsentContext;
import com.intellij.ide.consent2.FeedbackRequest;
import com.intellij.licensing.ConfirmationUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Every query follows the same pattern: resolve a Field or Method from ReflectionBridge by a fixed
 * id and the caller's token, invoke it, and unwrap InvocationTargetException so the target's own
 * exception propagates. Each method ends in catch (Throwable e) { throw rethrow(e); }, so checked
 * exceptions from reflection escape unwrapped and undeclared.
 */
final class ReflectiveNodeAdapter extends AbstractNodeHolder implements ConsentContext {
  /**
   * Assigned once from the constructor argument; no other statement in the class names it.
   */
  private final ActionContext key;
  /**
   * Assigned from the request argument in the constructor, which performs no null check of its
   * own.
   */
  @NotNull
  private final FeedbackRequest context;
  /**
   * Holds the listener passed to the constructor; nothing else in the class names it.
   */
  private final ActivityListener owner;
  /**
   * Maps an ActionContext to its BackgroundUpdate. It is created empty and not named again in this
   * class, so nothing here adds to it except possibly through the reflective field lookups.
   */
  private final Map<ActionContext, BackgroundUpdate> bindings = new HashMap<>();
  /**
   * Package-visible copy of the same FeedbackUtil that is handed to the superclass constructor.
   */
  final FeedbackUtil outer;

  /**
   * Stores the three collaborators, then walks an iterator obtained from a member of feedback. For
   * each BackgroundUpdate it yields, it computes a key from that item and a salted token and hands
   * key and item to a method on a field of this object. The token only steers the ReflectionBridge
   * lookups and the salt.
   */
  ReflectiveNodeAdapter(FeedbackUtil feedback, @NotNull ActionContext key, FeedbackRequest request, @NlsContexts.DetailedDescription long token,
                               @NlsContexts.DetailedDescription ActivityListener listener, String name) {
    super(feedback, name);

    outer = feedback;

    // The XOR with a fixed constant gives the salt that is the only argument of the per-item key
    // call below.
    long salt = token ^ 0x2c369c57484aL;
    // Read once before the loop. When isSuspended returns true, the do-while condition ends the
    // walk after the first item; otherwise it runs until hasNext reports false.
    boolean once = FeedbackUtil.isSuspended();
    this.key = key;
    this.context = request;
    this.owner = listener;

    try {
      Field field = ReflectionBridge.field(-1589633276427762149L, token);
      Object value = field.get(feedback);
      Method method = ReflectionBridge.method(-1652847201123878104L, token);
      Iterator iterator;
      // Unwrapping InvocationTargetException here and in every call below means callers see the
      // invoked method's own exception rather than the reflective wrapper, and the outer catch
      // passes it on unchanged.
      try { iterator = (Iterator) method.invoke(value, ReflectionBridge.noArgs()); } catch (InvocationTargetException e) { throw e.getTargetException(); }
      do {
        Object receiver = iterator;
        Method method1 = ReflectionBridge.method(-1651853722275198764L, token);
        boolean hasNext;
        // hasNext is asked before next, so an empty iterator leaves the loop without touching any
        // item, even on the first pass.
        try { hasNext = (Boolean) method1.invoke(receiver, ReflectionBridge.noArgs()); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        if (!hasNext) break;
        Object receiver1 = iterator;
        Method method2 = ReflectionBridge.method(-1651944462722004713L, token);
        Object result;
        try { result = method2.invoke(receiver1, ReflectionBridge.noArgs()); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        BackgroundUpdate item = (BackgroundUpdate) result;
        // The receiver of the store call is a field of this adapter, resolved again on every
        // iteration rather than kept from an earlier one.
        Field selfField = ReflectionBridge.field(-1571495332243873106L, token);
        Object receiver2 = selfField.get(this);
        Object arg = item;
        Method method3 = ReflectionBridge.method(-1586198196844157646L, token);
        Object idResult;
        // The salted token is the only argument. The returned object becomes the first argument of
        // the store call, and the item itself the second.
        try { idResult = method3.invoke(arg, ReflectionBridge.args(salt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        Object arg1 = item;
        Method method4 = ReflectionBridge.method(-1657034420407430871L, token);
        try { method4.invoke(receiver2, ReflectionBridge.args(idResult, arg1)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
      } while (!once);
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  public ActionContext resolveKey(char c, short s, int i) {
    try {
      // Packs the three parameters into one long: c fills bits 48 to 63, the low 16 bits of s fill
      // bits 32 to 47, and i fills the low 32 bits. The left shift drops the sign extension of s,
      // and the unsigned right shifts place the parts. For c = 1, s = 2, i = 3 the token is
      // 0x0001000200000003; a negative s such as -1 contributes only 0xFFFF in its slot.
      long token = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
      long salt = token ^ 0x55ea28509ef9L;
      boolean active = FeedbackUtil.isActive();
      Field field = ReflectionBridge.field(8513610251073549194L, token);
      Object value = field.get(this);
      ActionContext result = (ActionContext) value;
      if (!active) {
        return result;
      }
      if (result == null) {
        // The fallback call gets only the salt. Its result is not written back here, so each
        // active call that finds a null field repeats it.
        Method method = ReflectionBridge.method(8513677716707847901L, token);
        try { result = (ActionContext) method.invoke(this, ReflectionBridge.args(salt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
      }
      return result;
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  @NotNull
  public FeedbackRequest getState(long token) {
    try {
      Field field = ReflectionBridge.field(7263061749439919825L, token);
      Object value = field.get(this);
      FeedbackRequest request = (FeedbackRequest) value;
      if (token > 0L && request == null) {
        Method method = ReflectionBridge.method(7262285161692957369L, token);
        try { method.invoke(null, ReflectionBridge.args(1)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
      }
      return request;
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  public ActionContext findParent(long token) {
    return null;
  }

  @Override
  public Collection collectChildren(long token) {
    try {
      Field field = ReflectionBridge.field(6632601763384120469L, token);
      Object value = field.get(this);
      Method method = ReflectionBridge.method(6888565559631492967L, token);
      Object list;
      try { list = method.invoke(value, ReflectionBridge.noArgs()); } catch (InvocationTargetException e) { throw e.getTargetException(); }
      Method method1 = ReflectionBridge.method(6901007591003423415L, token);
      try { return (Collection) method1.invoke(null, ReflectionBridge.args(list)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  public Entry createEntry(long token, ActionContext unit) {
    try {
      long typeSalt = token ^ 0x548f84ea7827L;
      long roleSalt = token ^ 0x560cc31ee820L;
      long kindSalt = token ^ 0x262aee83f8c4L;
      // Splits kindSalt back into the (char, short, int) shape the token packing builds: top 16
      // bits, next 16 bits, low 32 bits. For a value 0x0001000200000003 this gives kindIdx 1,
      // roleIdx 2 and keyIdx 3. A middle part above 0x7FFF turns negative in the short cast below,
      // which packing maps back to the same 16 bits.
      int kindIdx = (int) (kindSalt >>> 48);
      int roleIdx = (int) (kindSalt << 16 >>> 48);
      int keyIdx = (int) (kindSalt << 32 >>> 32);
      // Not used for any lookup; it is only given to the Entry constructor as its second argument.
      long hinSalt = token ^ 0x2888c2d8a4f6L;

      Field field = ReflectionBridge.field(7491098806726225771L, token);
      Object value = field.get(this);
      Method method = ReflectionBridge.method(7234230928028059009L, token);
      Object binding;
      try { binding = method.invoke(value, ReflectionBridge.args(unit)); } catch (InvocationTargetException e) { throw e.getTargetException(); }

      Entry result = null;
      BackgroundUpdate binding1 = (BackgroundUpdate) binding;
      // A missing binding leaves result null, so callers must handle a null Entry.
      if (binding1 != null) {
        Method method1 = ReflectionBridge.method(7214538291073822717L, token);
        Element2 type;
        try { type = (Element2) method1.invoke(binding1, ReflectionBridge.args(typeSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        Method method2 = ReflectionBridge.method(7211229339534718963L, token);
        Object record;
        try { record = method2.invoke(binding1, ReflectionBridge.args(roleSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        Method method3 = ReflectionBridge.method(7209546328140554425L, token);
        boolean isDirty;
        // The record, obtained from the binding with roleSalt, is asked with the split kindSalt.
        // Its Boolean answer is unboxed, so a null answer would throw NullPointerException.
        try { isDirty = (Boolean) method3.invoke(record, ReflectionBridge.args((char) kindIdx, (short) roleIdx, keyIdx)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        result = new Entry(unit, hinSalt, type, true, isDirty);
      }
      return result;
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  public boolean hasEntry(long token, ActionContext unit) {
    try {
      long salt = token ^ 0x436f29bc9e62L;
      boolean active = FeedbackUtil.isActive();
      Field field = ReflectionBridge.field(-4450246306390390109L, token);
      Object value = field.get(this);
      Method method = ReflectionBridge.method(-4490915044491632567L, token);
      Object binding;
      try { binding = method.invoke(value, ReflectionBridge.args(unit)); } catch (InvocationTargetException e) { throw e.getTargetException(); }

      Object result = binding;
      if (token > 0L) {
        if (active && binding == null) {
          return false;
        }
        Method method1 = ReflectionBridge.method(-4482959099209791952L, token);
        try { result = method1.invoke(binding, ReflectionBridge.args(salt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
      }
      return (Boolean) result;
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  @NotNull
  public Collection getItems(ActionContext unit, long token) {
    try {
      long salt = token ^ 0x7051538ba872L;
      boolean active = FeedbackUtil.isActive();
      Field field = ReflectionBridge.field(5693883165827057562L, token);
      Object value = field.get(this);
      Method method = ReflectionBridge.method(5518071237352877424L, token);
      Object binding;
      try { binding = method.invoke(value, ReflectionBridge.args(unit)); } catch (InvocationTargetException e) { throw e.getTargetException(); }

      Collection result;
      if (token < 0L) {
        result = (Collection) binding;
      } else if (active && binding == null) {
        Method method2 = ReflectionBridge.method(5543803001958112634L, token);
        try { result = (List) method2.invoke(null, ReflectionBridge.noArgs()); } catch (InvocationTargetException e) { throw e.getTargetException(); }
      } else {
        Method method1 = ReflectionBridge.method(5538469563089904858L, token);
        try { result = (Collection) method1.invoke(binding, ReflectionBridge.args(salt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
      }
      // For a non-negative token, a null result triggers a static call with the argument 2 before
      // the null is returned. A negative token skips this check, just as getState skips it for
      // tokens of zero or below.
      if (token >= 0L && result == null) {
        Method method3 = ReflectionBridge.method(5694106210185748852L, token);
        try { method3.invoke(null, ReflectionBridge.args(2)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
      }
      return result;
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  public String nameOf(ActionContext unit) {
    try {
      long tempSalt = 106322692532833L;
      long summSalt = tempSalt ^ 0x284637f967fcL;
      long kiminSalt = tempSalt ^ 0x35bf8e0cbbdcL;
      // Splits kiminSalt into (char, short, int) parts the same way createEntry splits its salt:
      // top 16 bits, next 16 bits, low 32 bits.
      int kriminIdx = (int) (kiminSalt >>> 48);
      int subscriptorIdx = (int) (kiminSalt << 16 >>> 48);
      int deuteriumIdx = (int) (kiminSalt << 32 >>> 32);
      long fieldSalt = tempSalt ^ 0x1520d8e1eea4L;
      boolean active = FeedbackUtil.isActive();
      Field field = ReflectionBridge.field(-1717625289994706761L, tempSalt);
      Object value = field.get(this);
      Method method = ReflectionBridge.method(-1461038774872552867L, tempSalt);
      Object binding;
      try { binding = method.invoke(value, ReflectionBridge.args(unit)); } catch (InvocationTargetException e) { throw e.getTargetException(); }

      String result = null;
      BackgroundUpdate binding1 = (BackgroundUpdate) binding;
      if (!active || binding1 != null) {
        Method method1 = ReflectionBridge.method(-1454925830740182993L, tempSalt);
        Object record;
        try { record = method1.invoke(binding1, ReflectionBridge.args(summSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        Method method2 = ReflectionBridge.method(-1453460686945579031L, tempSalt);
        try { result = (String) method2.invoke(record, ReflectionBridge.args((char) kriminIdx, (short) subscriptorIdx, deuteriumIdx)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
      }
      // An inactive call returns here even when result is null; only an active call with a null
      // result reaches the fallback on unit.
      if (!active || result != null) {
        return result;
      }
      Method method3 = ReflectionBridge.method(-1448888278237821531L, tempSalt);
      try { result = (String) method3.invoke(unit, ReflectionBridge.args(fieldSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
      return result;
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  public Entry addEntry(char c, ActionContext unit, short s, int i, Element2 type) {
    try {
      long token = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
      long binSalt = token ^ 0x3755cc4b7d0bL;
      long tempSalt = token ^ 0x65f0fc99cb31L;
      long sovereignSalt = token ^ 0x3de9dfa4a0dL;
      long summSalt = token ^ 0x2abd70364df8L;
      long fieldSalt = token ^ 0x1f0cd8bfd8bfL;
      long typeSalt = token ^ 0x29a1f68ed755L;
      boolean active = FeedbackUtil.isActive();

      Field field = ReflectionBridge.field(-5719409841931667394L, token);
      Object value = field.get(this);
      Method method = ReflectionBridge.method(-5534907369255922988L, token);
      Object binding;
      try { binding = method.invoke(value, ReflectionBridge.args(unit)); } catch (InvocationTargetException e) { throw e.getTargetException(); }

      Object entry = this;
      BackgroundUpdate binding1 = (BackgroundUpdate) binding;
      if (binding1 != null) {
        if (s < 0) {
          return (Entry) entry;
        }
        if (active) {
          // The same field id is resolved three times in this branch. Each read returns the
          // field's value at that moment, so later calls act on whatever object it holds after the
          // earlier ones.
          Field field1 = ReflectionBridge.field(-5719320387816296287L, token);
          Object value1 = field1.get(entry);
          Method method1 = ReflectionBridge.method(-5523427244986942936L, token);
          Binding binding2;
          // The Binding is built from the looked-up binding, type, binSalt and a null fourth
          // argument. Its own salted check decides whether the binding and the field value are
          // updated.
          try { binding2 = (Binding) method1.invoke(value1, ReflectionBridge.args(binding1, type, binSalt, null)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
          Method method2 = ReflectionBridge.method(-5520261408330825434L, token);
          boolean targetCheck;
          try { targetCheck = (Boolean) method2.invoke(binding2, ReflectionBridge.args(tempSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
          if (targetCheck) {
            Method method3 = ReflectionBridge.method(-5528421052648148601L, token);
            try { method3.invoke(binding1, ReflectionBridge.args(type, sovereignSalt, true)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
            Field field2 = ReflectionBridge.field(-5719320387816296287L, token);
            Object value2 = field2.get(this);
            Method method4 = ReflectionBridge.method(-5518204141190717069L, token);
            try { method4.invoke(value2, ReflectionBridge.args(true, summSalt, null)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
            Field field3 = ReflectionBridge.field(-5719320387816296287L, token);
            Object value3 = field3.get(this);
            Method method5 = ReflectionBridge.method(-5523290095552653759L, token);
            try { method5.invoke(value3, ReflectionBridge.args(fieldSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
          }
        }
      }
      // Reached when no binding exists, when isActive is false, or when the check fails, so this
      // final lookup and call run in all of those cases.
      Method method6 = ReflectionBridge.method(-5719054397982555879L, token);
      try { return (Entry) method6.invoke(entry, ReflectionBridge.args(typeSalt, unit)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  public void removeEntries(char c, short s, int i, ActionContext unit) {
    try {
      long token = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
      long bookmarkSalt = token ^ 0x59875b4cfc3eL;
      long fieldSalt = token ^ 0x7587a4819e28L;
      long vertaSalt = token ^ 0x4ae05090f95dL;
      long permutatorSalt = token ^ 0x5901e6c7464aL;
      // The permutatorSalt parts feed the filter query: the top 16 bits become its char argument
      // when i is positive, and the other two parts become its short and int arguments.
      int permIdx = (int) (permutatorSalt >>> 48);
      int alphaIdx = (int) (permutatorSalt << 16 >>> 48);
      int betaIdx = (int) (permutatorSalt << 32 >>> 32);
      long sigmaSalt = token ^ 0x76181634039aL;
      // The sigmaSalt parts become the char, short and int arguments of the hand-off call for a
      // non-matching element.
      int ionIdx = (int) (sigmaSalt >>> 48);
      int accrediteIdx = (int) (sigmaSalt << 16 >>> 48);
      int gammaIdx = (int) (sigmaSalt << 32 >>> 32);
      long releaseSalt = token ^ 0x6914ce8bdb25L;
      // Read once and copied into x. When x is true, the first element whose call succeeds ends
      // the first pass, and the second pass returns right after reading an element's filter.
      boolean special = FeedbackUtil.isSuspended();

      Method method1 = ReflectionBridge.method(-5531692353110540435L, token);
      Collection collection;
      boolean x;
      try { collection = (Collection) method1.invoke(this, ReflectionBridge.args(unit, bookmarkSalt)); x = special; } catch (InvocationTargetException e) { throw e.getTargetException(); }

      try {
        Method method2 = ReflectionBridge.method(-5697026202980315665L, token);
        Iterator iterator;
        try { iterator = (Iterator) method2.invoke(collection, ReflectionBridge.noArgs()); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        boolean keepProcessing;
        boolean checked;

        // first pass: every element is notified, failures of single elements are ignored
        firstPass:
        while (true) {
          Method method3 = ReflectionBridge.method(-5757456789344611874L, token);
          boolean hasNext;
          try { hasNext = (Boolean) method3.invoke(iterator, ReflectionBridge.noArgs()); } catch (InvocationTargetException e) { throw e.getTargetException(); }
          Object current = null;
          if (hasNext) {
            Method method4 = ReflectionBridge.method(-5757547541602414563L, token);
            try { current = method4.invoke(iterator, ReflectionBridge.noArgs()); } catch (InvocationTargetException e) { throw e.getTargetException(); }
          }
          // first is true once the iterator is exhausted, which sends the inner loop straight to
          // the restart branch.
          boolean first = !hasNext;

          while (true) {
            keepProcessing = false;
            if (!first) {
              Element2 element = (Element2) current;
              boolean failed = false;
              try {
                Method method5 = ReflectionBridge.method(-5718309688583073392L, token);
                // Any throwable from an element's call is swallowed and only recorded in failed.
                // One element's failure therefore doesn't stop the pass, and with x false the loop
                // moves on to the next element.
                try { method5.invoke(element, ReflectionBridge.args(fieldSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
              } catch (Throwable ignored) {
                failed = true;
              }
              if (!failed) {
                keepProcessing = x;
                // A non-positive i ends the first pass after the first element that succeeds, with
                // checked true and keepProcessing equal to x. Example: for i = 0 and x false, only
                // the first element is called, and the second pass breaks at once because
                // keepProcessing is false.
                if (i <= 0) {
                  checked = true;
                  break firstPass;
                }
                if (keepProcessing) {
                  checked = false;
                  break firstPass;
                }
              }
              if (x) {
                first = true;
                continue;
              }
              break;
            }
            // Once the iterator is exhausted, a fresh iterator is taken from the same collection.
            // For i of zero or above it replaces the old one, and the second pass starts from the
            // first element with checked false.
            Method method6 = ReflectionBridge.method(-5697026202980315665L, token);
            Iterator restarted;
            try { restarted = (Iterator) method6.invoke(collection, ReflectionBridge.noArgs()); } catch (InvocationTargetException e) { throw e.getTargetException(); }
            if (i < 0) {
              current = restarted;
              first = false;
              continue;
            }
            iterator = restarted;
            checked = false;
            break firstPass;
          }
        }

        // second pass: the first element rejected by its filter is removed
        while (true) {
          // checked false means hasNext must be asked first. The tail of this loop stores that
          // answer in keepProcessing and sets checked, so each element is fetched only after a
          // fresh hasNext, and an exhausted iterator ends the loop with no hand-off.
          if (checked) {
            if (!keepProcessing) break;
            Method method7 = ReflectionBridge.method(-5757547541602414563L, token);
            Object next;
            try { next = method7.invoke(iterator, ReflectionBridge.noArgs()); } catch (InvocationTargetException e) { throw e.getTargetException(); }
            Element2 element1 = (Element2) next;
            Method method8 = ReflectionBridge.method(-5700830312236051331L, token);
            // Each element's salted call runs before its filter is read.
            try { method8.invoke(element1, ReflectionBridge.args(vertaSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
            Method method9 = ReflectionBridge.method(-5692604059334442365L, token);
            ConfirmationUtil.Filter filter;
            try { filter = (ConfirmationUtil.Filter) method9.invoke(element1, ReflectionBridge.noArgs()); } catch (InvocationTargetException e) { throw e.getTargetException(); }
            if (x) return;
            char code = 0;
            // Only a positive i skips an element whose filter is null and passes permIdx as the
            // char argument; otherwise the char argument stays 0.
            if (i > 0) {
              if (filter == null) {
                checked = false;
                continue;
              }
              code = (char) permIdx;
            }
            Method method10 = ReflectionBridge.method(-5709723922837921765L, token);
            boolean match;
            try { match = (Boolean) method10.invoke(filter, ReflectionBridge.args(code, (short) alphaIdx, betaIdx)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
            // A non-matching filter leads to exactly one hand-off, and the break stops the scan,
            // so later elements are not examined. A matching filter clears checked and moves on.
            if (!match) {
              Method method11 = ReflectionBridge.method(-5531785857967592241L, token);
              try { method11.invoke(this, ReflectionBridge.args((char) ionIdx, unit, (short) accrediteIdx, gammaIdx, element1)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
              break;
            }
            checked = false;
            continue;
          }
          Method method12 = ReflectionBridge.method(-5757456789344611874L, token);
          try { keepProcessing = (Boolean) method12.invoke(iterator, ReflectionBridge.noArgs()); } catch (InvocationTargetException e) { throw e.getTargetException(); }
          checked = true;
        }
      } catch (Throwable thrown) {
        // The same release call runs here before the throwable is rethrown, so the field's object
        // gets it whether the loops finish by break or throw.
        Field field = ReflectionBridge.field(-5531948179286953157L, token);
        Object value = field.get(this);
        Method method13 = ReflectionBridge.method(-5709681471727168037L, token);
        try { method13.invoke(value, ReflectionBridge.args(releaseSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        throw thrown;
      }
      Field field = ReflectionBridge.field(-5531948179286953157L, token);
      Object value = field.get(this);
      Method method14 = ReflectionBridge.method(-5709681471727168037L, token);
      try { method14.invoke(value, ReflectionBridge.args(releaseSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
    } catch (Throwable e) { throw rethrow(e); }
  }

  @Override
  public void scheduleUpdate(char c, boolean b, short s, int i) {
    try {
      long token = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Method method = ReflectionBridge.method(-2869913357841158104L, token);
      try { method.invoke(executor, ReflectionBridge.args((Runnable) () -> updateInBackground(b))); } catch (InvocationTargetException e) { throw e.getTargetException(); }
    } catch (Throwable e) { throw rethrow(e); }
  }

  /**
   * Uses the fixed pollSalt for every lookup. It first makes two chained calls starting from a
   * FeedbackUtil-typed field. When not suspended and triggerEvent is true, it makes one more call
   * on that field and returns. Otherwise, when not suspended, it queries with isSpecialItem as the
   * predicate and takes a boolean from the result. A false boolean leads to a call with nodeSalt.
   * A closing call that passes another field's value and releaseSalt runs afterwards, and also on
   * failure.
   */
  private void updateInBackground(boolean triggerEvent) {
    try {
      long pollSalt = 34356617235379L;
      long continueSalt = pollSalt ^ 0x5d21826c5126L;
      long apkSalt = pollSalt ^ 0xc890fe50e73L;
      long popularitySalt = pollSalt ^ 0x5d7fd4768dc6L;
      long edtSalt = pollSalt ^ 0x5fc1efc036ebL;
      long authorSalt = pollSalt ^ 0x2da19f9b4a3L;
      long nodeSalt = pollSalt ^ 0x793e7de46c5eL;
      long releaseSalt = pollSalt ^ 0x72eda5f139e4L;
      // Read once: when true, the query below is skipped and triggerEvent alone decides whether
      // the nodeSalt call runs.
      boolean flag = FeedbackUtil.isSuspended();
      Field field = ReflectionBridge.field(5331078951911590394L, pollSalt);
      Object value = field.get(this);
      Method method = ReflectionBridge.method(5336383191395509579L, pollSalt);
      Object mediator;
      try { mediator = method.invoke(value, ReflectionBridge.args(continueSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
      Method method1 = ReflectionBridge.method(5336444366477807491L, pollSalt);
      try { method1.invoke(mediator, ReflectionBridge.args(apkSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }

      boolean updateFlag = triggerEvent;
      if (!flag && updateFlag) {
        Field field2 = ReflectionBridge.field(5331078951911590394L, pollSalt);
        Object value2 = field2.get(this);
        Method method2 = ReflectionBridge.method(5345462063548715661L, pollSalt);
        try { method2.invoke(value2, ReflectionBridge.args(edtSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        // This early return skips both the nodeSalt check and the closing call below.
        return;
      }
      try {
        if (!flag) {
          // owner1 and mediator2 are two reads of the same field id. The query's third argument is
          // a Predicate that delegates to isSpecialItem.
          FeedbackUtil owner1 = (FeedbackUtil) ReflectionBridge.field(5331078951911590394L, pollSalt).get(this);
          Field field3 = ReflectionBridge.field(5331078951911590394L, pollSalt);
          Object mediator2 = field3.get(this);
          Method method3 = ReflectionBridge.method(5345859578706991144L, pollSalt);
          Object tooltip;
          try { tooltip = method3.invoke(mediator2, ReflectionBridge.args(false, authorSalt, (Predicate<ConfirmationUtil.Filter>) type2 -> isSpecialItem(type2))); } catch (InvocationTargetException e) { throw e.getTargetException(); }
          Method method4 = ReflectionBridge.method(5337707360829105817L, pollSalt);
          Object builder;
          try { builder = method4.invoke(owner1, ReflectionBridge.args(popularitySalt, tooltip)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
          Method method5 = ReflectionBridge.method(5368289715612127698L, pollSalt);
          // With flag false, updateFlag is overwritten by the builder's answer, so triggerEvent
          // matters past the early return only when flag is true.
          try { updateFlag = (Boolean) method5.invoke(builder, ReflectionBridge.noArgs()); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
        // Example: with flag true and triggerEvent false, the query is skipped and the nodeSalt
        // call runs. With flag true and triggerEvent true, only the closing call runs.
        if (!updateFlag) {
          Field field5 = ReflectionBridge.field(5331078951911590394L, pollSalt);
          Object value1 = field5.get(this);
          Method method6 = ReflectionBridge.method(5367732217660084851L, pollSalt);
          try { method6.invoke(value1, ReflectionBridge.args(nodeSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
      } catch (Throwable thrown) {
        // The closing call is repeated here so it also runs when any step in the try throws; the
        // throwable is rethrown afterwards.
        Field field5 = ReflectionBridge.field(5331078951911590394L, pollSalt);
        Object mediator3 = field5.get(this);
        Method method7 = ReflectionBridge.method(5346004738843312615L, pollSalt);
        try { method7.invoke(mediator3, ReflectionBridge.args(ReflectionBridge.field(5330312579078648774L, pollSalt).get(this), releaseSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        throw thrown;
      }
      Field field4 = ReflectionBridge.field(5331078951911590394L, pollSalt);
      FeedbackUtil mediator4 = (FeedbackUtil) field4.get(this);
      Method method7 = ReflectionBridge.method(5346004738843312615L, pollSalt);
      try { method7.invoke(mediator4, ReflectionBridge.args(ReflectionBridge.field(5330312579078648774L, pollSalt).get(this), releaseSalt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
    } catch (Throwable e) { throw rethrow(e); }
  }

  /**
   * Serves as the Predicate for the filter query. When isActive is false, it answers whether type
   * is a FeedbackEditor. When active, any other filter, null included, passes with true, and a
   * FeedbackEditor is asked a salted question whose Boolean answer is returned.
   */
  private static boolean isSpecialItem(ConfirmationUtil.Filter type) {
    try {
      long token = 134196308290828L;
      long salt = token ^ 0x5505483d6b09L;
      boolean result;
      boolean flag = FeedbackUtil.isActive();
      try {
        result = type instanceof FeedbackEditor;
        if (!flag) {
          return result;
        }
        if (!result) {
          return true;
        }
        Method method = ReflectionBridge.method(3213754986194856690L, token);
        try { result = (Boolean) method.invoke((FeedbackEditor) type, ReflectionBridge.args(salt)); } catch (InvocationTargetException e) { throw e.getTargetException(); }
        return result;
      } catch (IllegalArgumentException e) { throw checkThrowable(e); }
    } catch (Throwable e) { throw rethrow(e); }
  }

  /**
   * Builds a message with String.format from a format string and arguments taken from
   * decodeString, then throws it. Values 1 and 2 give an IllegalStateException and every other
   * value an IllegalArgumentException, so it never returns normally.
   */
  private static void fail(int var) {
    try {
      long token = 85400920828014L;
      boolean skip = FeedbackUtil.isActive();
      String fmt;
      try {
        switch (var) {
          case 1:
          case 2:
            // In each decodeString call here and below, the first argument with the token selects
            // a table slot, and the second argument with the token forms the decoding key.
            fmt = decodeString(208925580 - (char) -18037, 208925580 - (char) -9396, (int) token);
            break;
          default:
            fmt = decodeString(208925580 - (char) -18036, 208925580 - (char) -19984, (int) token);
        }
      } catch (IllegalArgumentException e) { throw checkThrowable(e); }
      int dim;
      // When isActive is true, the argument array has two slots for var 1 or 2 and three
      // otherwise. When it is false, its length is var itself.
      try { dim = var; if (skip) { switch (dim) { case 1: case 2: dim = 2; break; default: dim = 3; } } } catch (IllegalArgumentException e) { throw checkThrowable(e); }
      Object[] args = new Object[dim];
      // The first argument is filled only when skip is true, with one value shared by 1 and 2 and
      // another for all other values.
      try { if (skip) { switch (var) { case 1: case 2: args[0] = decodeString(208925580 - (char) -18039, -208925580 - -(char) -9141, (int) token); break; default: args[0] = decodeString(208925580 - (char) -18038, 208925580 - 32726, (int) token); } } } catch (IllegalArgumentException e) { throw checkThrowable(e); }
      // The cases fall through when skip is false, so every path ends in the last arm, whose value
      // wins. When skip is true, each case stops after its own assignment, so 1, 2 and all other
      // values each set a different second argument.
      try {
        switch (var) {
          default:
            args[1] = decodeString(208925580 - (char) -18040, 208925580 - (char) -20175, (int) token);
            if (skip) break;
          case 1:
            args[1] = decodeString(208925580 - (char) -18041, -208925580 - -(char) -21359, (int) token);
            if (skip) break;
          case 2:
            args[1] = decodeString(208925580 - (char) -18042, -208925580 - -(char) -4934, (int) token);
        }
      } catch (IllegalArgumentException e) { throw checkThrowable(e); }
      // Only values other than 1 and 2 fill the third slot, matching the three-slot array chosen
      // above when skip is true.
      try { switch (var) { case 1: case 2: break; default: args[2] = decodeString(208925580 - (char) -18043, 208925580 - (char) -6414, (int) token); } } catch (IllegalArgumentException e) { throw checkThrowable(e); }
      String msg;
      try { msg = String.format(fmt, args); } catch (IllegalArgumentException e) { throw checkThrowable(e); }
      RuntimeException ex;
      // The exception type follows the same split as the format string: 1 and 2 on one side,
      // everything else on the other.
      switch (var) { case 1: case 2: ex = new IllegalStateException(msg); break; default: ex = new IllegalArgumentException(msg); }
      throw ex;
    } catch (Throwable e) { throw rethrow(e); }
  }

  /**
   * Returns its argument unchanged, so the IllegalArgumentException catches that call it rethrow
   * the very same exception.
   */
  private static Throwable checkThrowable(Throwable t) {
    return t;
  }

  /**
   * Throws t under the type parameter T, which erasure makes Throwable at run time, so checked
   * exceptions pass through methods that don't declare them. The RuntimeException return type lets
   * callers write throw rethrow(e) to satisfy definite-return checks; the method itself never
   * returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  /**
   * Encoded entries filled once by the static initializer and indexed by decodeString.
   */
  private static final String[] stringTable;
  /**
   * Decoded strings at the same indexes; a null slot means that entry has not been decoded yet.
   */
  private static final String[] stringCache;

  // decrypts the encoded string table, chunk by chunk, from two sources
  static {
    // Splits each source string into chunks. The first chunk's length is the starting salt value,
    // and each later chunk's length is the character right after the previous chunk. Each
    // character is XORed with shift ^ a delta chosen by its position modulo 7, and the result is
    // interned into strs. After the first source is used up, the loop switches once to the second
    // source with its own start length and shift, and stops when that one is used up too.
    String[] strs = new String[8];
    int i = 0;
    String s = "";
    int len = s.length();
    int salt = '>';
    int idx = -1;
    int shift = 110;
    boolean lastSource = false;
    while (true) {
      idx++;
      String chunk = s.substring(idx, idx + salt);
      char[] data = chunk.toCharArray();
      int offset = 0;
      do {
        int deltas;
        // Example: position 8 gives 8 % 7 = 1, so delta 15, and with shift 110 the mask is 110 ^
        // 15 = 97.
        switch (offset % 7) {
          case 0: deltas = 27; break;
          case 1: deltas = 15; break;
          case 2: deltas = 15; break;
          case 3: deltas = 45; break;
          case 4: deltas = 108; break;
          case 5: deltas = 59; break;
          default: deltas = 48; break;
        }
        data[offset] = (char) (data[offset] ^ (shift ^ deltas));
        offset++;
      } while (offset < data.length);
      strs[i++] = new String(data).intern();
      // idx now points at the character after the chunk, which is read as the next chunk's length;
      // the idx++ at the top of the loop then steps past it.
      if ((idx += salt) < len) {
        salt = s.charAt(idx);
        continue;
      }
      // lastSource ensures the second source is read exactly once, after which the loop ends.
      if (lastSource) break;
      s = "";
      len = s.length();
      salt = '\u001a';
      idx = -1;
      shift = 68;
      lastSource = true;
    }
    stringTable = strs;
    // Eight cache slots match the eight table entries, so any slot computed in decodeString must
    // stay below 8.
    stringCache = new String[8];
  }

  // decrypts one entry of the string table and caches it
  private static String decodeString(int l1, int l2, int l3) {
    // The slot is the low 16 bits of l1 ^ l3 ^ 0xffff926e. A non-null cache entry is returned
    // without decoding again.
    int off = (l1 ^ l3 ^ 0xffff926e) & 0xffff;
    String result = stringCache[off];
    if (result == null) {
      char[] key = stringTable[off].toCharArray();
      int seed;
      // The low byte of the entry's first character selects a seed from this table of cases. The
      // value 255 is the only one that reaches the default arm.
      switch (key[0] & 0xff) {
        case 0: seed = 177; break;
        case 1: seed = 118; break;
        case 2: seed = 119; break;
        case 3: seed = 112; break;
        case 4: seed = 29; break;
        case 5: seed = 197; break;
        case 6: seed = 248; break;
        case 7: seed = 252; break;
        case 8: seed = 77; break;
        case 9: seed = 231; break;
        case 10: seed = 96; break;
        case 11: seed = 15; break;
        case 12: seed = 92; break;
        case 13: seed = 247; break;
        case 14: seed = 156; break;
        case 15: seed = 172; break;
        case 16: seed = 43; break;
        case 17: seed = 173; break;
        case 18: seed = 86; break;
        case 19: seed = 60; break;
        case 20: seed = 14; break;
        case 21: seed = 75; break;
        case 22: seed = 16; break;
        case 23: seed = 208; break;
        case 24: seed = 213; break;
        case 25: seed = 128; break;
        case 26: seed = 204; break;
        case 27: seed = 153; break;
        case 28: seed = 166; break;
        case 29: seed = 147; break;
        case 30: seed = 171; break;
        case 31: seed = 35; break;
        case 32: seed = 40; break;
        case 33: seed = 113; break;
        case 34: seed = 117; break;
        case 35: seed = 253; break;
        case 36: seed = 50; break;
        case 37: seed = 151; break;
        case 38: seed = 239; break;
        case 39: seed = 238; break;
        case 40: seed = 241; break;
        case 41: seed = 82; break;
        case 42: seed = 249; break;
        case 43: seed = 104; break;
        case 44: seed = 34; break;
        case 45: seed = 64; break;
        case 46: seed = 71; break;
        case 47: seed = 21; break;
        case 48: seed = 78; break;
        case 49: seed = 230; break;
        case 50: seed = 187; break;
        case 51: seed = 169; break;
        case 52: seed = 170; break;
        case 53: seed = 102; break;
        case 54: seed = 107; break;
        case 55: seed = 67; break;
        case 56: seed = 207; break;
        case 57: seed = 157; break;
        case 58: seed = 49; break;
        case 59: seed = 218; break;
        case 60: seed = 198; break;
        case 61: seed = 181; break;
        case 62: seed = 209; break;
        case 63: seed = 233; break;
        case 64: seed = 191; break;
        case 65: seed = 4; break;
        case 66: seed = 236; break;
        case 67: seed = 127; break;
        case 68: seed = 189; break;
        case 69: seed = 240; break;
        case 70: seed = 70; break;
        case 71: seed = 221; break;
        case 72: seed = 5; break;
        case 73: seed = 22; break;
        case 74: seed = 12; break;
        case 75: seed = 179; break;
        case 76: seed = 145; break;
        case 77: seed = 13; break;
        case 78: seed = 65; break;
        case 79: seed = 68; break;
        case 80: seed = 176; break;
        case 81: seed = 24; break;
        case 82: seed = 124; break;
        case 83: seed = 72; break;
        case 84: seed = 54; break;
        case 85: seed = 141; break;
        case 86: seed = 220; break;
        case 87: seed = 95; break;
        case 88: seed = 130; break;
        case 89: seed = 120; break;
        case 90: seed = 140; break;
        case 91: seed = 186; break;
        case 92: seed = 132; break;
        case 93: seed = 161; break;
        case 94: seed = 244; break;
        case 95: seed = 73; break;
        case 96: seed = 91; break;
        case 97: seed = 7; break;
        case 98: seed = 121; break;
        case 99: seed = 194; break;
        case 100: seed = 27; break;
        case 101: seed = 226; break;
        case 102: seed = 23; break;
        case 103: seed = 99; break;
        case 104: seed = 150; break;
        case 105: seed = 250; break;
        case 106: seed = 237; break;
        case 107: seed = 188; break;
        case 108: seed = 126; break;
        case 109: seed = 180; break;
        case 110: seed = 56; break;
        case 111: seed = 139; break;
        case 112: seed = 8; break;
        case 113: seed = 81; break;
        case 114: seed = 135; break;
        case 115: seed = 190; break;
        case 116: seed = 224; break;
        case 117: seed = 89; break;
        case 118: seed = 28; break;
        case 119: seed = 110; break;
        case 120: seed = 160; break;
        case 121: seed = 144; break;
        case 122: seed = 25; break;
        case 123: seed = 163; break;
        case 124: seed = 232; break;
        case 125: seed = 114; break;
        case 126: seed = 162; break;
        case 127: seed = 108; break;
        case 128: seed = 137; break;
        case 129: seed = 39; break;
        case 130: seed = 46; break;
        case 131: seed = 57; break;
        case 132: seed = 154; break;
        case 133: seed = 83; break;
        case 134: seed = 58; break;
        case 135: seed = 84; break;
        case 136: seed = 229; break;
        case 137: seed = 158; break;
        case 138: seed = 202; break;
        case 139: seed = 214; break;
        case 140: seed = 10; break;
        case 141: seed = 200; break;
        case 142: seed = 20; break;
        case 143: seed = 235; break;
        case 144: seed = 193; break;
        case 145: seed = 184; break;
        case 146: seed = 74; break;
        case 147: seed = 66; break;
        case 148: seed = 11; break;
        case 149: seed = 18; break;
        case 150: seed = 192; break;
        case 151: seed = 152; break;
        case 152: seed = 87; break;
        case 153: seed = 61; break;
        case 154: seed = 100; break;
        case 155: seed = 212; break;
        case 156: seed = 217; break;
        case 157: seed = 228; break;
        case 158: seed = 41; break;
        case 159: seed = 97; break;
        case 160: seed = 101; break;
        case 161: seed = 222; break;
        case 162: seed = 26; break;
        case 163: seed = 203; break;
        case 164: seed = 133; break;
        case 165: seed = 165; break;
        case 166: seed = 183; break;
        case 167: seed = 63; break;
        case 168: seed = 255; break;
        case 169: seed = 142; break;
        case 170: seed = 30; break;
        case 171: seed = 38; break;
        case 172: seed = 2; break;
        case 173: seed = 37; break;
        case 174: seed = 129; break;
        case 175: seed = 168; break;
        case 176: seed = 17; break;
        case 177: seed = 42; break;
        case 178: seed = 138; break;
        case 179: seed = 243; break;
        case 180: seed = 185; break;
        case 181: seed = 195; break;
        case 182: seed = 44; break;
        case 183: seed = 205; break;
        case 184: seed = 9; break;
        case 185: seed = 48; break;
        case 186: seed = 115; break;
        case 187: seed = 143; break;
        case 188: seed = 93; break;
        case 189: seed = 219; break;
        case 190: seed = 146; break;
        case 191: seed = 111; break;
        case 192: seed = 174; break;
        case 193: seed = 51; break;
        case 194: seed = 234; break;
        case 195: seed = 106; break;
        case 196: seed = 149; break;
        case 197: seed = 245; break;
        case 198: seed = 242; break;
        case 199: seed = 159; break;
        case 200: seed = 98; break;
        case 201: seed = 31; break;
        case 202: seed = 103; break;
        case 203: seed = 88; break;
        case 204: seed = 134; break;
        case 205: seed = 55; break;
        case 206: seed = 175; break;
        case 207: seed = 47; break;
        case 208: seed = 199; break;
        case 209: seed = 178; break;
        case 210: seed = 19; break;
        case 211: seed = 210; break;
        case 212: seed = 79; break;
        case 213: seed = 62; break;
        case 214: seed = 94; break;
        case 215: seed = 90; break;
        case 216: seed = 36; break;
        case 217: seed = 32; break;
        case 218: seed = 164; break;
        case 219: seed = 167; break;
        case 220: seed = 201; break;
        case 221: seed = 123; break;
        case 222: seed = 211; break;
        case 223: seed = 3; break;
        case 224: seed = 131; break;
        case 225: seed = 45; break;
        case 226: seed = 182; break;
        case 227: seed = 109; break;
        case 228: seed = 6; break;
        case 229: seed = 1; break;
        case 230: seed = 105; break;
        case 231: seed = 246; break;
        case 232: seed = 122; break;
        case 233: seed = 251; break;
        case 234: seed = 136; break;
        case 235: seed = 33; break;
        case 236: seed = 254; break;
        case 237: seed = 85; break;
        case 238: seed = 69; break;
        case 239: seed = 227; break;
        case 240: seed = 148; break;
        case 241: seed = 125; break;
        case 242: seed = 225; break;
        case 243: seed = 59; break;
        case 244: seed = 155; break;
        case 245: seed = 223; break;
        case 246: seed = 0; break;
        case 247: seed = 76; break;
        case 248: seed = 52; break;
        case 249: seed = 196; break;
        case 250: seed = 53; break;
        case 251: seed = 216; break;
        case 252: seed = 80; break;
        case 253: seed = 215; break;
        case 254: seed = 206; break;
        default: seed = 116;
      }
      int xorKey = l2 ^ l3;
      // Two running keys come from the low byte and the second byte of l2 ^ l3. Each is reduced by
      // seed and wrapped into 0 to 255: a low byte of 16 with seed 116 gives 16 - 116 = -100,
      // which becomes 156.
      int idx1 = (xorKey & 0xff) - seed;
      if (idx1 < 0) idx1 += 256;
      int idx2 = ((xorKey & 0xffff) >>> 8) - seed;
      if (idx2 < 0) idx2 += 256;
      // Even positions use idx1 and odd positions idx2, so the two keys advance independently of
      // each other.
      for (int i = 0; i < key.length; i++) {
        if (i % 2 == 0) {
          key[i] = (char) (key[i] ^ idx1);
          // After the XOR, the key is rotated right by three bits within a byte, mixed with the
          // just-decoded character and masked to 8 bits; for idx1 = 1 the rotation alone gives
          // 0x20. Each character's key thus depends on every earlier character of the same parity,
          // so an entry is decoded from its start in one pass.
          idx1 = (idx1 >>> 3 | idx1 << 5) ^ key[i];
          idx1 &= 0xff;
        } else {
          key[i] = (char) (key[i] ^ idx2);
          idx2 = (idx2 >>> 3 | idx2 << 5) ^ key[i];
          idx2 &= 0xff;
        }
      }
      // Interned and stored in the cache, so later calls that compute the same slot return this
      // string directly.
      result = new String(key).intern();
      stringCache[off] = result;
    }
    return result;
  }
}
