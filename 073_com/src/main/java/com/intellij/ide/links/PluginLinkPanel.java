/*
 * Builds and drives a panel that keeps a list of sessions, tracks which session is selected and
 * opens links in the browser. Nearly every step fetches a field or method from MemberLookup by a
 * numeric id and a long key, then runs it through invokeUnwrapped, so what a public method does
 * depends on the key its caller passes. Construction packs three key parts into one long, rejects
 * null arguments, stores the arguments and then makes two reflective calls on the new object.
 * buildPanel sets up property values, listeners, the session list and the first selection.
 * Throwables caught in these methods leave unchanged through rethrow, except in the Runnable built
 * by openLink, which logs Exceptions instead.
 */
package com.intellij.ide.links;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.remote.ProjectContext;
import com.intellij.ide.remote.Session;
import com.intellij.ide.remote.UrlBuilder;
import com.intellij.ide.eventlog.ConfigValue;
import com.intellij.ide.consent.ConsentContext;
import com.intellij.ide.remote.ui.ActionContext;
import com.intellij.ide.connection.ActionHandlerBase;
import com.intellij.ide.remote.ui.PanelSettings;
import com.intellij.ide.connection.SessionListener;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.remote.protocol.LinkInfo;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

// Members are resolved by numeric key through MemberLookup and called reflectively.
public class PluginLinkPanel extends MessageBusImpl implements DialogOwner {
  /**
   * Assigned as the last step of the static initializer, after both string tables are in place.
   */
  private static final Logger LOG;
  /**
   * Held from the constructor argument. The null check runs before this field is set, so it never
   * holds null.
   */
  @NotNull
  private final ProjectContext context;
  /**
   * The raw Map from the constructor, keyed by Session with ActionItem values. It is stored as
   * given, without a copy.
   */
  private final Map<Session, ActionItem> handlers;
  /**
   * Read back later through MemberLookup fields, so reflective code may use it without naming it.
   */
  private final SessionListener model;
  private final ConsentContext state;
  private final Executor executor = AppExecutorUtil.getAppExecutorService();
  /**
   * Holds twelve strings, one per chunk the static initializer produces. decrypt reads them by
   * slot and never changes them.
   */
  private static final String[] ENCODED;
  /**
   * A lazy cache with the same twelve slots as ENCODED. decrypt fills a slot the first time that
   * slot is asked for and returns the cached string after that.
   */
  private static final String[] DECODED;

  static {
    // Holds up to twelve chunks. A thirteenth chunk would overflow the array.
    String[] strings = new String[12];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The length of the first chunk. Each later chunk length is read from the character just after
    // the previous chunk.
    int chunkLength = '+';
    int position = -1;
    // The base XOR key for the first block. The second block switches to its own key.
    int key = 78;
    boolean secondBlock = false;
    // Walks two blocks of data in turn. Each chunk is cut out, XORed one character at a time and
    // stored. The loop ends only after the second block has no characters left.
    while (true) {
      // Steps past the length character, or from -1 to 0 on the first chunk. For a first chunk of
      // length 43, the chunk covers characters 0 to 42 and the next length is read at index 43.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // a chunk of at most one character is decoded before its length is checked
      boolean checkLength = chars.length > 1;
      while (!checkLength || index < chars.length) {
        int mask;
        // Cycles through seven masks, so character 7 uses the same mask as character 0. Every mask
        // is XORed with the block key before it is applied.
        switch (index % 7) {
          case 0:
            mask = 96;
            break;
          case 1:
            mask = 71;
            break;
          case 2:
            mask = 126;
            break;
          case 3:
            mask = 58;
            break;
          case 4:
            mask = 86;
            break;
          case 5:
            mask = 37;
            break;
          default:
            mask = 76;
            break;
        }
        // The XOR undoes itself, so applying the same key and mask again would give back the
        // stored characters.
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
        checkLength = true;
      }
      // Interning makes equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // When more data remains, the character at the current position is the length of the next
      // chunk, and the loop goes on from there.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The first time the data runs out, the loop resets for the second block. The second time,
      // it stops.
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      // The second block starts with a fixed chunk length of 16 and position -1, the same way the
      // first block starts.
      chunkLength = '\u0010';
      position = -1;
      key = 67;
      secondBlock = true;
    }
    ENCODED = strings;
    // Starts out all null. decrypt fills the slots on demand.
    DECODED = new String[12];
    LOG = Logger.getInstance(PluginLinkPanel.class);
  }

  /**
   * Takes its key in three pieces, a high int, a middle byte and a low int, spread through the
   * parameter list. The constructor rebuilds them into one long.
   */
  PluginLinkPanel(int keyHigh,
                  @NotNull ProjectContext context,
                  @NotNull ConsentContext state,
                  byte keyMiddle,
                  @NotNull SessionListener model,
                  @NotNull Map map,
                  int keyLow) throws IllegalAccessException {
    // The high int fills bits 32 to 63, the byte fills bits 24 to 31 and the low 24 bits of keyLow
    // fill the rest. For example, keyHigh 1, keyMiddle 2 and keyLow 3 give 0x102000003. Any bits
    // of keyLow above the low 24 are dropped.
    this(checkArguments((long)keyHigh << 32 | (long)keyMiddle << 56 >>> 32 | (long)keyLow << 40 >>> 40,
                        context, state, model, map), context, state, model, map);
  }

  /**
   * Receives the packed key and the arguments that were already checked. The superclass key and
   * both call keys are derived from it with fixed XOR constants.
   */
  private PluginLinkPanel(long key, ProjectContext context, ConsentContext state, SessionListener model, Map map)
    throws IllegalAccessException {
    // The superclass gets an ActionHandlerBase read from a static field, plus its own key variant.
    // This happens before any field of this object is set.
    super((ActionHandlerBase)MemberLookup.field(5443652042692053381L, key).get(null), key ^ 0x3bdcb2047f7cL);
    long initKey = key ^ 0x362b8c9db992L;
    long buildKey = key ^ 0x5462d5c89818L;
    // The fields are set before either reflective call, so both calls see this object fully
    // stored.
    try {
      this.context = context;
      this.handlers = map;
      this.model = model;
      this.state = state;
      // The first call takes arguments derived from initKey alone.
      Object[] initArgs = MemberLookup.args(initKey);
      Method initMethod = MemberLookup.method(5347879427580777350L, key);
      invokeUnwrapped(initMethod, this, initArgs);
      // buildKey is split again into an int, a byte and the low 24 bits, the reverse of the
      // packing in the public constructor. So the second call gets the three-part form of its key.
      Object[] buildArgs = MemberLookup.args((int)(buildKey >>> 32), (byte)(int)(buildKey << 32 >>> 56),
                                             (int)(buildKey << 40 >>> 40));
      Method buildMethod = MemberLookup.method(5347783320491959921L, key);
      invokeUnwrapped(buildMethod, this, buildArgs);
    }
    catch (Throwable t) {
      // Passes on whatever the reflective calls threw, with nothing wrapped around it.
      throw rethrow(t);
    }
  }

  // null arguments are reported before the superclass is set up
  private static long checkArguments(long key, ProjectContext context, ConsentContext state, SessionListener model, Map map) {
    // Checked in parameter order, so with several nulls only the first is reported. Index 0 is
    // context, then state, model and map.
    if (context == null) {
      throwNullArgument(0);
    }
    if (state == null) {
      throwNullArgument(1);
    }
    if (model == null) {
      throwNullArgument(2);
    }
    if (map == null) {
      throwNullArgument(3);
    }
    // The key comes back unchanged, which lets this check sit inside the this(...) argument list.
    return key;
  }

  /**
   * Reads a field of this as the call target. It then calls one method on it with an int, a byte,
   * a null and the low 24 bits taken from the XORed key.
   */
  @Override
  public void refresh(long key) {
    try {
      long argsKey = key ^ 0xa7a68f5bd50L;
      Object target = MemberLookup.field(-2668750093416248116L, key).get(this);
      // The null sits third, between the byte and the low part. The order must match the parameter
      // list of the method looked up below.
      Object[] arguments = MemberLookup.args((int)(argsKey >>> 32), (byte)(int)(argsKey << 32 >>> 56), null,
                                             (int)(argsKey << 40 >>> 40));
      Method method = MemberLookup.method(-2624903617818657693L, key);
      invokeUnwrapped(method, target, arguments);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Calls a static method. Its arguments are a field value of this, the high key part, true, null,
   * the byte part and the low part, in that order.
   */
  @Override
  public void update(long key) {
    try {
      long argsKey = key ^ 0x34e5be634d66L;
      Object[] arguments = MemberLookup.args(MemberLookup.field(4487541821166299260L, key).get(this),
                                             (int)(argsKey >>> 32), true, null,
                                             (byte)(int)(argsKey << 32 >>> 56), (int)(argsKey << 40 >>> 40));
      Method method = MemberLookup.method(4549850616780060723L, key);
      // The null target marks this as a static call.
      invokeUnwrapped(method, null, arguments);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Either runs the apply call at once, or first asks the listener whether it is ready and resets
   * another field's object. Which path runs depends on whether PanelOption.contexts() returns
   * non-null.
   */
  @Override
  public void applyChanges(long key) {
    try {
      long checkKey = key ^ 0x3fc3f8982ddaL;
      long resetKey = key ^ 0x73470ec2aee1L;
      long applyKey = key ^ 0x74a7d242057aL;
      ProjectContext[] contexts = PanelOption.contexts();
      SessionListener listener = (SessionListener)MemberLookup.field(-2719661614957086876L, key).get(this);
      // When contexts is null, the check and reset are skipped and the apply call runs straight on
      // the listener.
      if (contexts != null) {
        Object[] checkArgs = MemberLookup.args(checkKey);
        Method checkMethod = MemberLookup.method(-2716316535661576697L, key);
        // The reflective call returns a boxed Boolean. A false result ends the method here, so the
        // apply call does not run.
        boolean ready = (Boolean)invokeUnwrapped(checkMethod, listener, checkArgs);
        if (!ready) {
          return;
        }
        Object target = MemberLookup.field(-2719706827681346437L, key).get(this);
        Object[] resetArgs = MemberLookup.args(resetKey);
        Method resetMethod = MemberLookup.method(-2655912272202157108L, key);
        invokeUnwrapped(resetMethod, target, resetArgs);
        // Read again after the reset, so the apply call uses whatever the field holds after the
        // reset rather than the value fetched before it.
        listener = (SessionListener)MemberLookup.field(-2719661614957086876L, key).get(this);
      }
      Object[] applyArgs = MemberLookup.args(applyKey);
      Method applyMethod = MemberLookup.method(-2716236179958393162L, key);
      invokeUnwrapped(applyMethod, listener, applyArgs);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Hands a Runnable to a method on a field of this. When that Runnable runs, it gets a URL and
   * opens it in the browser. This method only registers it; the called method decides when, and
   * whether, it runs.
   */
  @Override
  public void openLink(long key) {
    try {
      Object target = MemberLookup.field(-5684343024200097465L, key).get(this);
      Object[] arguments = MemberLookup.args((Runnable)() -> {
        try {
          // The Runnable uses its own fixed key instead of openLink's argument. So lookups made
          // inside it do not depend on the key passed to openLink.
          long linkKey = 11517106528282L;
          long urlKey = linkKey ^ 0x5852e607035aL;
          try {
            Object[] urlArgs = MemberLookup.args(urlKey);
            Method urlMethod = MemberLookup.method(2471601493600492314L, linkKey);
            // A static call, with arguments derived from urlKey, supplies the address as a String.
            String url = (String)invokeUnwrapped(urlMethod, null, urlArgs);
            // An Exception here, or from the URL lookup, is logged through a static Logger field
            // and not passed on. Other throwables go to the outer catch.
            BrowserUtil.browse(url);
          }
          catch (Exception e) {
            ((Logger)MemberLookup.field(2531217410509204669L, linkKey).get(null)).error(e);
          }
        }
        catch (Throwable t) {
          // Reached when fetching the logger fails, or when a throwable that is not an Exception
          // escapes.
          throw rethrow(t);
        }
      });
      Method method = MemberLookup.method(-5737686571781441359L, key);
      invokeUnwrapped(method, target, arguments);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Asks a source field for a session. When the key is positive, it then checks that session
   * against another field. It throws IllegalStateException when the result is false.
   */
  private void verifySession(long key) {
    try {
      long sessionKey = key ^ 0x296b712e96L;
      Object source = MemberLookup.field(-888972054232850804L, key).get(this);
      Object[] sessionArgs = MemberLookup.args(sessionKey);
      Method sessionMethod = MemberLookup.method(-970919434103301345L, key);
      Session session = (Session)invokeUnwrapped(sessionMethod, source, sessionArgs);
      Object result = session;
      // Only a positive key takes the null check and the second lookup.
      if (key > 0L) {
        // A missing session ends the method quietly, without any error.
        if (result == null) {
          return;
        }
        Object target = MemberLookup.field(-889902538246913269L, key).get(this);
        Object[] checkArgs = MemberLookup.args(session);
        Method checkMethod = MemberLookup.method(-1072441748988997680L, key);
        result = invokeUnwrapped(checkMethod, target, checkArgs);
      }
      // A true result means the session passed. False falls through to the exception.
      if ((Boolean)result) {
        return;
      }
      // The message comes from decrypt. The seed is the low 32 bits of this method's key.
      throw new IllegalStateException(decrypt(-1799722170 - -(char) -3269, -1799722170 - -(char) -19423, (int)key));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Sets up the panel in one pass. It sets two property values, installs a factory, wires
   * listeners on the first session's group, fills the session list and chooses the selected
   * session. When contexts is non-null, it also applies settings, registers action contexts and
   * attaches this object.
   */
  private void buildPanel(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      // Uses the same packing as the public constructor. The keyHigh and keyLow arguments are
      // tested again further down, in their raw form, to choose branches.
      long key = (long)keyHigh << 32 | (long)keyMiddle << 56 >>> 32 | (long)keyLow << 40 >>> 40;
      long firstValueKey = key ^ 0x60d41b353734L;
      long propertyKey = key ^ 0x7d0d78cefdabL;
      int propertyHigh = (int)(propertyKey >>> 32);
      int propertyMiddle = (int)(propertyKey << 32 >>> 56);
      int propertyLow = (int)(propertyKey << 40 >>> 40);
      long secondValueKey = key ^ 0x227fbc430c09L;
      long factoryKey = key ^ 0x69d0cc3426c9L;
      long sessionKey = key ^ 0x626032240f1cL;
      long listenerKey = key ^ 0x338a726f80cfL;
      long optionKey = key ^ 0x3387c06b0ce5L;
      int optionHigh = (int)(optionKey >>> 32);
      int optionMiddle = (int)(optionKey << 32 >>> 56);
      int optionLow = (int)(optionKey << 40 >>> 40);
      long currentKey = key ^ 0x5deadd75c5a2L;
      long matchKey = key ^ 0x2e3f8a9ecffL;
      long settingsKey = key ^ 0x6d8057928cc4L;
      long itemKey = key ^ 0x24fc9fd5ba8fL;
      // groupKey uses the same constant as propertyKey, so the group parts are equal to the
      // property parts. In the same way, registerKey below equals optionKey.
      long groupKey = key ^ 0x7d0d78cefdabL;
      int groupHigh = (int)(groupKey >>> 32);
      int groupMiddle = (int)(groupKey << 32 >>> 56);
      int groupLow = (int)(groupKey << 40 >>> 40);
      long registerKey = key ^ 0x3387c06b0ce5L;
      int registerHigh = (int)(registerKey >>> 32);
      int registerMiddle = (int)(registerKey << 32 >>> 56);
      int registerLow = (int)(registerKey << 40 >>> 40);
      long attachKey = key ^ 0x14bf159f42feL;

      // The first two blocks repeat the same shape. Each reads a value from one source field,
      // converts it with one static method and stores it through one setter under a different
      // static property field.
      Object firstProperty = MemberLookup.field(-3212771674754173491L, key).get(null);
      Object firstSource = MemberLookup.field(-3304615395825531879L, key).get(this);
      Object[] firstValueArgs = MemberLookup.args(firstValueKey);
      Method firstValueMethod = MemberLookup.method(-3216807270354159247L, key);
      Object firstValue = invokeUnwrapped(firstValueMethod, firstSource, firstValueArgs);
      Object[] firstConvertArgs = MemberLookup.args(firstValue);
      Method firstConvertMethod = MemberLookup.method(-3214222929396704703L, key);
      Object firstConverted = invokeUnwrapped(firstConvertMethod, null, firstConvertArgs);
      // Arguments for the setter go in the order high int, property, value, byte, low. Every later
      // property write in this method calls the same setter with this order.
      Object[] firstSetArgs = MemberLookup.args(propertyHigh, firstProperty, firstConverted, (byte)propertyMiddle, propertyLow);
      Method firstSetMethod = MemberLookup.method(-3232373548832620806L, key);
      invokeUnwrapped(firstSetMethod, this, firstSetArgs);

      Object secondProperty = MemberLookup.field(-3214374247790089066L, key).get(null);
      Object secondSource = MemberLookup.field(-3304615395825531879L, key).get(this);
      Object[] secondValueArgs = MemberLookup.args(secondValueKey);
      Method secondValueMethod = MemberLookup.method(-3225778671208368375L, key);
      Object secondValue = invokeUnwrapped(secondValueMethod, secondSource, secondValueArgs);
      Object[] secondConvertArgs = MemberLookup.args(secondValue);
      Method secondConvertMethod = MemberLookup.method(-3214222929396704703L, key);
      Object secondConverted = invokeUnwrapped(secondConvertMethod, null, secondConvertArgs);
      Object[] secondSetArgs = MemberLookup.args(propertyHigh, secondProperty, secondConverted, (byte)propertyMiddle, propertyLow);
      Method secondSetMethod = MemberLookup.method(-3232373548832620806L, key);
      invokeUnwrapped(secondSetMethod, this, secondSetArgs);

      ProjectContext[] contexts = PanelOption.contexts();
      // Registers a Function that builds an ActionItem for each new Session through a factory
      // field. The static field passed second is the same property later used to store the
      // selected session.
      Object[] factoryArgs = MemberLookup.args(factoryKey,
                                               MemberLookup.field(-3302163991899172899L, key).get(null),
                                               MemberLookup.field(-3302079916275660617L, key).get(null),
                                               (Function<Session, ActionItem>)newSession -> {
        try {
          // Uses a fixed key, so items are made the same way whichever key buildPanel received.
          long createKey = 94015302826025L;
          long showKey = createKey ^ 0x3bc4088e5377L;
          ProjectContext[] createContexts = PanelOption.contexts();
          Object factory = MemberLookup.field(8867950053972347836L, createKey).get(this);
          Object[] createArgs = MemberLookup.args(newSession);
          Method createMethod = MemberLookup.method(8739888623560377498L, createKey);
          ActionItem created = (ActionItem)invokeUnwrapped(createMethod, factory, createArgs);
          // With no contexts, the new item is returned as built, without the extra call.
          if (createContexts == null) {
            return created;
          }
          // Only an ActionGroup gets the extra call, with arguments split from showKey.
          if (created instanceof ActionGroup) {
            Object[] showArgs = MemberLookup.args((int)(showKey >>> 32), (byte)(int)(showKey << 32 >>> 56),
                                                  (int)(showKey << 40 >>> 40));
            Method showMethod = MemberLookup.method(8867740381897796535L, createKey);
            invokeUnwrapped(showMethod, created, showArgs);
          }
          return created;
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method factoryMethod = MemberLookup.method(-3204439739276636922L, key);
      invokeUnwrapped(factoryMethod, this, factoryArgs);

      Object sessionSource = MemberLookup.field(-3304552608355139834L, key).get(this);
      Object[] sessionArgs = MemberLookup.args(sessionKey);
      Method sessionMethod = MemberLookup.method(-3238937357140165995L, key);
      Session firstSession = (Session)invokeUnwrapped(sessionMethod, sessionSource, sessionArgs);

      // Starts as the first session. When contexts is non-null, it is replaced by that session's
      // group.
      Object groupSource = firstSession;
      boolean noGroup = false;
      if (contexts != null) {
        // A null first session means there is no group to listen to. The property write further
        // down then stores true.
        if (groupSource == null) {
          noGroup = true;
        }
        else {
          Object groups = MemberLookup.field(-3302251153671708031L, key).get(this);
          Object[] groupLookupArgs = MemberLookup.args(firstSession);
          Method groupLookupMethod = MemberLookup.method(-3425242735494238809L, key);
          groupSource = invokeUnwrapped(groupLookupMethod, groups, groupLookupArgs);
        }
      }
      Object sessionsSource = null;
      boolean loadSessions = true;
      // Listeners are attached only when a group was found, or when contexts is null and no lookup
      // was made.
      if (!noGroup) {
        ActionGroup group = (ActionGroup)groupSource;
        // Each pair delivered to this listener holds a LinkTarget and a LinkInfo. The listener
        // turns the pair into one enabled flag for a static PanelOption.
        Object[] listenArgs = MemberLookup.args(MemberLookup.field(-3207800952679667254L, key).get(null), listenerKey,
                                                MemberLookup.field(-3211588733740278216L, key).get(null),
                                                (Consumer<Pair>)pair -> {
          try {
            long pairKey = 20077897156107L;
            long checkKey = pairKey ^ 0x6caab6d56df2L;
            long resolveKey = pairKey ^ 0x2dc17d5c223bL;
            long enableKey = pairKey ^ 0x7f4af532aab4L;
            ProjectContext[] pairContexts = PanelOption.contexts();
            LinkTarget target = (LinkTarget)pair.first;
            LinkInfo info = (LinkInfo)pair.second;
            PanelOption option = (PanelOption)MemberLookup.field(-8904158315068592030L, pairKey).get(null);
            Object resolved = target;
            boolean skipTarget = false;
            if (pairContexts != null) {
              Object[] checkArgs = MemberLookup.args((int)(checkKey >>> 32), (byte)(int)(checkKey << 32 >>> 56),
                                                     (int)(checkKey << 40 >>> 40));
              Method checkMethod = MemberLookup.method(-8900617493461219275L, pairKey);
              // When contexts is non-null, a true check skips the target. Otherwise the target is
              // resolved into another object, which may be null.
              if ((Boolean)invokeUnwrapped(checkMethod, resolved, checkArgs)) {
                skipTarget = true;
              }
              else {
                Object[] resolveArgs = MemberLookup.args(resolveKey);
                Method resolveMethod = MemberLookup.method(-8906762900065679285L, pairKey);
                resolved = invokeUnwrapped(resolveMethod, target, resolveArgs);
              }
            }
            // For example, a skipped target with a non-null info gives true. A resolved target of
            // null with a null info gives false. So a present info always enables the option.
            boolean available = !skipTarget && resolved != null || info != null;
            Object[] enableArgs = MemberLookup.args((int)(enableKey >>> 32), option, Boolean.valueOf(available),
                                                    (byte)(int)(enableKey << 32 >>> 56), (int)(enableKey << 40 >>> 40));
            Method enableMethod = MemberLookup.method(-8918447614235891227L, pairKey);
            invokeUnwrapped(enableMethod, this, enableArgs);
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method listenMethod = MemberLookup.method(-3202635453992000224L, key);
        invokeUnwrapped(listenMethod, group, listenArgs);
        // Registers a ConfigValue listener. Each value is passed to a change method on this,
        // together with a static field.
        Object[] optionArgs = MemberLookup.args(optionHigh, (byte)optionMiddle,
                                                MemberLookup.field(-3210652189134245445L, key).get(null),
                                                (Consumer<ConfigValue>)value -> {
          try {
            long valueKey = 119391618112399L;
            long changeKey = valueKey ^ 0x19e4c23b730L;
            Object[] changeArgs = MemberLookup.args((int)(changeKey >>> 32),
                                                    MemberLookup.field(-7356062319211709664L, valueKey).get(null),
                                                    value, (byte)(int)(changeKey << 32 >>> 56), (int)(changeKey << 40 >>> 40));
            Method changeMethod = MemberLookup.method(-7368115553449593759L, valueKey);
            invokeUnwrapped(changeMethod, this, changeArgs);
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }, optionLow);
        Method optionMethod = MemberLookup.method(-3210201437829143182L, key);
        invokeUnwrapped(optionMethod, group, optionArgs);
        // The contexts array becomes the session source unless the group collection is read below.
        sessionsSource = contexts;
        // A negative keyLow keeps contexts as the source. Otherwise a null contexts sets the
        // no-group flag before the sessions are loaded from the group collection.
        if (keyLow < 0) {
          loadSessions = false;
        }
        else if (sessionsSource == null) {
          noGroup = true;
        }
      }
      // Stores Boolean true under a static property. This happens whenever no group was found or
      // contexts is null.
      if (noGroup) {
        Object[] hideArgs = MemberLookup.args(propertyHigh, MemberLookup.field(-3210765853259552899L, key).get(null),
                                              Boolean.valueOf(true), (byte)propertyMiddle, propertyLow);
        Method hideMethod = MemberLookup.method(-3232373548832620806L, key);
        invokeUnwrapped(hideMethod, this, hideArgs);
      }
      // When set, the session source is replaced by everything the group collection returns from
      // its no-argument call.
      if (loadSessions) {
        Object groups = MemberLookup.field(-3302251153671708031L, key).get(this);
        Object[] allArgs = MemberLookup.noArgs();
        Method allMethod = MemberLookup.method(-3406951071894649116L, key);
        sessionsSource = invokeUnwrapped(allMethod, groups, allArgs);
      }

      Object[] toListArgs = MemberLookup.args(sessionsSource);
      Method toListMethod = MemberLookup.method(-3301995191735657393L, key);
      // A static call turns the chosen source into the List stored as the sessions property. Later
      // steps test membership in this same list and read its first element.
      List sessions = (List)invokeUnwrapped(toListMethod, null, toListArgs);
      Object[] sessionsPropertyArgs = MemberLookup.args(propertyHigh, MemberLookup.field(-3301928746451522382L, key).get(null),
                                                        sessions, (byte)propertyMiddle, propertyLow);
      Method sessionsPropertyMethod = MemberLookup.method(-3232373548832620806L, key);
      invokeUnwrapped(sessionsPropertyMethod, this, sessionsPropertyArgs);

      Object currentSource = MemberLookup.field(-3304552608355139834L, key).get(this);
      Object[] currentArgs = MemberLookup.args(currentKey);
      Method currentMethod = MemberLookup.method(-3239633919239829272L, key);
      Session current = (Session)invokeUnwrapped(currentMethod, currentSource, currentArgs);

      // Chooses the session to select. The choice depends on whether contexts is non-null, the
      // signs of keyHigh and keyLow, the current session and the first session.
      Session candidate = current;
      boolean checkListed = false;
      boolean select = false;
      // With contexts present, keyLow non-negative and a current session, the current session is
      // kept and checked against the list below. For example, if the list contains it, it stays
      // selected unchanged.
      if (keyLow >= 0 && contexts != null) {
        if (candidate != null) {
          checkListed = true;
        }
        else {
          candidate = firstSession;
        }
      }
      if (!checkListed) {
        boolean pickFromList = true;
        // With contexts present and a first session, that session becomes current. It is selected
        // only when keyHigh is positive, and is otherwise left unselected.
        if (contexts == null || candidate != null) {
          if (contexts != null) {
            candidate = firstSession;
          }
          current = candidate;
          if (keyHigh <= 0) {
            pickFromList = false;
          }
          else if (contexts != null) {
            pickFromList = false;
            select = true;
          }
        }
        if (pickFromList && keyLow >= 0) {
          Object picked = sessions;
          boolean empty = false;
          // The list is first asked whether it is empty. Only a non-empty list gives its element
          // at index 0.
          if (contexts != null) {
            Object[] emptyArgs = MemberLookup.noArgs();
            Method emptyMethod = MemberLookup.method(-3420304383573140677L, key);
            empty = (Boolean)invokeUnwrapped(emptyMethod, sessions, emptyArgs);
            if (!empty) {
              Object[] firstArgs = MemberLookup.args(0);
              Method firstMethod = MemberLookup.method(-3228544538478186825L, key);
              picked = invokeUnwrapped(firstMethod, sessions, firstArgs);
            }
          }
          // With no current and no first session, the first list element is selected. An empty
          // list leaves current null, and null is still written as the selection.
          select = true;
          if (!empty) {
            current = (Session)picked;
            if (contexts == null) {
              checkListed = true;
              select = false;
            }
          }
        }
      }
      // When the session is not listed, a static match test decides whether the static default
      // session replaces it. A listed session is kept as it is.
      if (checkListed) {
        Object[] containsArgs = MemberLookup.args(current);
        Method containsMethod = MemberLookup.method(-3233948506625944081L, key);
        boolean listed = (Boolean)invokeUnwrapped(containsMethod, sessions, containsArgs);
        boolean useDefault;
        if (contexts == null) {
          useDefault = listed;
        }
        else if (listed) {
          useDefault = false;
        }
        else {
          Object[] matchArgs = MemberLookup.args(current, matchKey);
          Method matchMethod = MemberLookup.method(-3301849913425516264L, key);
          useDefault = (Boolean)invokeUnwrapped(matchMethod, null, matchArgs);
        }
        if (useDefault) {
          current = (Session)MemberLookup.field(-3240011451486806789L, key).get(null);
        }
        select = true;
      }
      // The selection is written through the shared setter, under the same static property that
      // was passed to the factory.
      if (select) {
        Object[] selectArgs = MemberLookup.args(propertyHigh, MemberLookup.field(-3302079916275660617L, key).get(null),
                                                current, (byte)propertyMiddle, propertyLow);
        Method selectMethod = MemberLookup.method(-3232373548832620806L, key);
        invokeUnwrapped(selectMethod, this, selectArgs);
      }

      Object settingsSource = MemberLookup.field(-3304552608355139834L, key).get(this);
      Object[] settingsArgs = MemberLookup.args(settingsKey);
      Method settingsMethod = MemberLookup.method(-3301773483877890426L, key);
      PanelSettings settings = (PanelSettings)invokeUnwrapped(settingsMethod, settingsSource, settingsArgs);
      Object[] itemArgs = MemberLookup.args(itemKey, MemberLookup.field(-3302163991899172899L, key).get(null));
      Method itemMethod = MemberLookup.method(-3216957655410695009L, key);
      ActionItem item = (ActionItem)invokeUnwrapped(itemMethod, this, itemArgs);
      // Without contexts the method stops here. Settings, the action-context listener and the
      // final attach are then skipped.
      if (contexts == null) {
        return;
      }
      // The settings and the action-context listener are wired only for a non-negative keyHigh.
      if (keyHigh >= 0) {
        // Only an ActionGroup item takes the settings that were read from the settings source.
        if (item instanceof ActionGroup) {
          Object[] applyArgs = MemberLookup.args(groupHigh, MemberLookup.field(-3205992595376419615L, key).get(null),
                                                 settings, (byte)groupMiddle, groupLow);
          Method applyMethod = MemberLookup.method(-3207533795801491449L, key);
          invokeUnwrapped(applyMethod, item, applyArgs);
        }
        // For each ActionContext delivered, this listener first installs a supplier of a static
        // ActionHandlerBase. It then passes the same context to every item in a collection read
        // from a field of this.
        Object[] registerArgs = MemberLookup.args(registerHigh, (byte)registerMiddle,
                                                  MemberLookup.field(-3210536743401417045L, key).get(null),
                                                  (Consumer<ActionContext>)actionContext -> {
          try {
            long contextKey = 111517606787191L;
            Object[] providerArgs = MemberLookup.args(MemberLookup.field(-4976131295926294068L, contextKey).get(null),
                                                      contextKey ^ 0x59f4066058fbL, (Supplier<ActionHandlerBase>)() -> {
              try {
                return (ActionHandlerBase)MemberLookup.field(3297169127086829519L, 31941986430790L).get(null);
              }
              catch (Throwable t) {
                throw rethrow(t);
              }
            });
            Method providerMethod = MemberLookup.method(-5039197837960821847L, contextKey);
            invokeUnwrapped(providerMethod, actionContext, providerArgs);
            Object handlersSource = MemberLookup.field(-4949603892393325598L, contextKey).get(this);
            Object[] handlersArgs = MemberLookup.noArgs();
            Method handlersMethod = MemberLookup.method(-5104676482019358051L, contextKey);
            Collection registered = (Collection)invokeUnwrapped(handlersMethod, handlersSource, handlersArgs);
            // Each existing item gets the same actionContext, together with a static field value.
            registered.forEach((Consumer<ActionItem>)existing -> {
              try {
                long existingKey = 7961439924100L;
                long attachContextKey = existingKey ^ 0x6a35e013433bL;
                Object[] contextArgs = MemberLookup.args((int)(attachContextKey >>> 32),
                                                         MemberLookup.field(7917881126652586043L, existingKey).get(null),
                                                         actionContext, (byte)(int)(attachContextKey << 32 >>> 56),
                                                         (int)(attachContextKey << 40 >>> 40));
                Method contextMethod = MemberLookup.method(7920875415599359639L, existingKey);
                invokeUnwrapped(contextMethod, existing, contextArgs);
              }
              catch (Throwable t) {
                throw rethrow(t);
              }
            });
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }, registerLow);
        Method registerMethod = MemberLookup.method(-3216546079610912358L, key);
        invokeUnwrapped(registerMethod, this, registerArgs);
      }
      // Finally a static call receives this object, its key and the same source field that the
      // first two property values came from.
      Object[] attachArgs = MemberLookup.args(this, attachKey, MemberLookup.field(-3304615395825531879L, key).get(this));
      Method attachMethod = MemberLookup.method(-3304714635911726970L, key);
      invokeUnwrapped(attachMethod, null, attachArgs);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns true when any descriptor from a static list matches the session's product code, and
   * false for an empty list. A null session is first reported with index 4.
   */
  private static boolean hasMatchingPlugin(@NotNull Session session, long key) {
    try {
      long pluginsKey = key ^ 0x7a70d82435daL;
      if (session == null) {
        Object[] reportArgs = MemberLookup.args(4);
        Method reportMethod = MemberLookup.method(4526680548180477200L, key);
        invokeUnwrapped(reportMethod, null, reportArgs);
      }
      Object[] pluginsArgs = MemberLookup.args((int)(pluginsKey >>> 32), (byte)(int)(pluginsKey << 32 >>> 56),
                                               (int)(pluginsKey << 40 >>> 40));
      Method pluginsMethod = MemberLookup.method(4609423155678914604L, key);
      List plugins = (List)invokeUnwrapped(pluginsMethod, null, pluginsArgs);
      // ContainerUtil.exists stops at the first descriptor for which matchesProductCode returns
      // true.
      return ContainerUtil.exists(plugins, plugin -> matchesProductCode(session, (IdeaPluginDescriptor)plugin));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Opens a browser on a URL built for one session. The flag passed to the builder comes from a
   * reflective same-product test, and is inverted when contexts is non-null.
   */
  @Override
  public void browse(long key) {
    try {
      long builderKey = key ^ 0x6d0bf56b516aL;
      long sessionKey = key ^ 0x301a179d893aL;
      long sameKey = key ^ 0x296bc5f721dL;
      long urlKey = key ^ 0x21ce8baf9c30L;
      ProjectContext[] contexts = PanelOption.contexts();
      Object source = MemberLookup.field(-2190088252537834460L, key).get(this);
      Object[] builderArgs = MemberLookup.args((int)(builderKey >>> 32), (byte)(int)(builderKey << 32 >>> 56),
                                               (int)(builderKey << 40 >>> 40));
      Method builderMethod = MemberLookup.method(-2079243856526669973L, key);
      UrlBuilder builder = (UrlBuilder)invokeUnwrapped(builderMethod, source, builderArgs);
      // The session comes from a method on this, given the session key and a static field.
      Object[] sessionArgs = MemberLookup.args(sessionKey, MemberLookup.field(-2190522754087240958L, key).get(null));
      Method sessionMethod = MemberLookup.method(-2238844367168235734L, key);
      Session session = (Session)invokeUnwrapped(sessionMethod, this, sessionArgs);
      Object[] sameArgs = MemberLookup.args(session, sameKey);
      Method sameMethod = MemberLookup.method(-2190065191061071753L, key);
      boolean flag = (Boolean)invokeUnwrapped(sameMethod, this, sameArgs);
      // For example, a true test result with contexts present is passed on as false.
      if (contexts != null) {
        flag = !flag;
      }
      Object[] urlArgs = MemberLookup.args(session, (int)(urlKey >>> 32), flag, (byte)(int)(urlKey << 32 >>> 56),
                                           (int)(urlKey << 40 >>> 40));
      Method urlMethod = MemberLookup.method(-2078463267948645639L, key);
      String url = (String)invokeUnwrapped(urlMethod, builder, urlArgs);
      // BrowserUtil.browse gets the URL exactly as the builder returned it.
      BrowserUtil.browse(url);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Compares the given session with the one a source field currently reports. A null session is
   * reported with index 5 only when contexts is non-null.
   */
  private boolean isSameProduct(@NotNull Session session, long key) {
    try {
      long currentKey = key ^ 0x741006334eb4L;
      ProjectContext[] contexts = PanelOption.contexts();
      if (contexts != null && session == null) {
        Object[] reportArgs = MemberLookup.args(5);
        Method reportMethod = MemberLookup.method(-7816301260989437881L, key);
        invokeUnwrapped(reportMethod, null, reportArgs);
      }
      Object source = MemberLookup.field(-7814932168891564370L, key).get(this);
      Object[] currentArgs = MemberLookup.args(currentKey);
      Method currentMethod = MemberLookup.method(-7879911960349918403L, key);
      Session current = (Session)invokeUnwrapped(currentMethod, source, currentArgs);
      // By the equals contract, a null current session gives false here.
      return session.equals(current);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Compares the descriptor's product code with a code read from the session, using a static
   * comparison. Its fixed key makes the lookup the same for every caller.
   */
  private static boolean matchesProductCode(Session session, IdeaPluginDescriptor descriptor) {
    try {
      long matchKey = 67655106253080L;
      long codeKey = matchKey ^ 0x512bdb972d21L;
      String productCode = descriptor.getProductCode();
      Object[] codeArgs = MemberLookup.args((int)(codeKey >>> 32), (byte)(int)(codeKey << 32 >>> 56),
                                            (int)(codeKey << 40 >>> 40));
      Method codeMethod = MemberLookup.method(5795084948726734184L, matchKey);
      Object sessionCode = invokeUnwrapped(codeMethod, session, codeArgs);
      // The static comparison receives both codes, so a missing code on either side is for it to
      // deal with.
      Object[] compareArgs = MemberLookup.args(productCode, sessionCode);
      Method compareMethod = MemberLookup.method(5813163428295846885L, matchKey);
      return (Boolean)invokeUnwrapped(compareMethod, null, compareArgs);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Always ends by throwing IllegalArgumentException. The message comes from a format string and
   * three pieces that depend on the argument index.
   */
  private static void throwNullArgument(int index) {
    // A fixed key, so the messages do not depend on any caller's key. Its low 32 bits serve as the
    // decrypt seed.
    long key = 20035539920153L;
    ProjectContext[] contexts = PanelOption.contexts();
    String format = decrypt(482468670 + (char) -6199, -482468670 + -(char) -8351, (int)key);
    // When contexts is null, slots 0 and 2 stay null, and String.format prints them as "null".
    Object[] formatArgs = new Object[3];
    // The first piece is chosen by index 1 to 5. Index 0, and any other value, falls to the
    // default piece.
    if (contexts != null) {
      switch (index) {
        case 1:
          formatArgs[0] = decrypt(482468670 + (char) -6201, 482468670 + (char) -23930, (int)key);
          break;
        case 2:
          formatArgs[0] = decrypt(482468670 + (char) -6204, 482468670 + (char) -24633, (int)key);
          break;
        case 3:
          formatArgs[0] = decrypt(482468670 + (char) -6203, -482468670 + -(char) -6611, (int)key);
          break;
        case 4:
          formatArgs[0] = decrypt(482468670 + (char) -6206, 482468670 + (char) -13531, (int)key);
          break;
        case 5:
          formatArgs[0] = decrypt(482468670 + (char) -6205, -482599740 - -(char) -5238, (int)key);
          break;
        default:
          formatArgs[0] = decrypt(482468670 + (char) -6202, -482468670 + -(char) -11340, (int)key);
          break;
      }
    }
    // The middle piece is the same for every index.
    formatArgs[1] = decrypt(482468670 + (char) -6192, -482468670 + -(char) -10474, (int)key);
    // The last piece has its own entries for indexes 4 and 5, and one shared entry for every other
    // index.
    if (contexts != null) {
      switch (index) {
        case 4:
          formatArgs[2] = decrypt(482468670 + (char) -6194, 482468670 + (char) -13609, (int)key);
          break;
        case 5:
          formatArgs[2] = decrypt(482468670 + (char) -6193, 482468670 + (char) -14155, (int)key);
          break;
        default:
          formatArgs[2] = decrypt(482468670 + (char) -6191, -482599740 - -(char) -1553, (int)key);
          break;
      }
    }
    throw new IllegalArgumentException(String.format(format, formatArgs));
  }

  /**
   * Returns the string in one slot of ENCODED, XOR-decoded with a key made from salt, seed and the
   * first character, and cached in DECODED. The first call for a slot decides the cached result.
   * Later calls for that slot return it whatever salt they pass.
   */
  private static String decrypt(int index, int salt, int seed) {
    // Only the low 16 bits of index XOR seed XOR the constant choose the slot. The result must
    // fall in 0 to 11 to address the twelve-entry tables.
    int slot = (index ^ seed ^ 0xffffae1f) & 0xffff;
    // Concurrent first calls may both decode the same slot. Both produce the same interned string,
    // so it does not matter which one stores it.
    if (DECODED[slot] == null) {
      char[] chars = ENCODED[slot].toCharArray();
      int shift;
      // The low byte of the first character picks the shift from a 256-case table.
      switch (chars[0] & 0xff) {
        case 0: shift = 36; break;
        case 1: shift = 25; break;
        case 2: shift = 185; break;
        case 3: shift = 12; break;
        case 4: shift = 171; break;
        case 5: shift = 95; break;
        case 6: shift = 122; break;
        case 7: shift = 88; break;
        case 8: shift = 186; break;
        case 9: shift = 97; break;
        case 10: shift = 199; break;
        case 11: shift = 83; break;
        case 12: shift = 98; break;
        case 13: shift = 16; break;
        case 14: shift = 94; break;
        case 15: shift = 170; break;
        case 16: shift = 15; break;
        case 17: shift = 216; break;
        case 18: shift = 28; break;
        case 19: shift = 101; break;
        case 20: shift = 62; break;
        case 21: shift = 55; break;
        case 22: shift = 71; break;
        case 23: shift = 108; break;
        case 24: shift = 82; break;
        case 25: shift = 163; break;
        case 26: shift = 231; break;
        case 27: shift = 32; break;
        case 28: shift = 121; break;
        case 29: shift = 93; break;
        case 30: shift = 149; break;
        case 31: shift = 11; break;
        case 32: shift = 75; break;
        case 33: shift = 109; break;
        case 34: shift = 112; break;
        case 35: shift = 222; break;
        case 36: shift = 33; break;
        case 37: shift = 227; break;
        case 38: shift = 255; break;
        case 39: shift = 66; break;
        case 40: shift = 160; break;
        case 41: shift = 189; break;
        case 42: shift = 117; break;
        case 43: shift = 145; break;
        case 44: shift = 213; break;
        case 45: shift = 43; break;
        case 46: shift = 155; break;
        case 47: shift = 142; break;
        case 48: shift = 102; break;
        case 49: shift = 197; break;
        case 50: shift = 113; break;
        case 51: shift = 150; break;
        case 52: shift = 141; break;
        case 53: shift = 105; break;
        case 54: shift = 187; break;
        case 55: shift = 78; break;
        case 56: shift = 233; break;
        case 57: shift = 230; break;
        case 58: shift = 174; break;
        case 59: shift = 209; break;
        case 60: shift = 139; break;
        case 61: shift = 169; break;
        case 62: shift = 252; break;
        case 63: shift = 228; break;
        case 64: shift = 39; break;
        case 65: shift = 250; break;
        case 66: shift = 225; break;
        case 67: shift = 56; break;
        case 68: shift = 130; break;
        case 69: shift = 220; break;
        case 70: shift = 87; break;
        case 71: shift = 73; break;
        case 72: shift = 198; break;
        case 73: shift = 18; break;
        case 74: shift = 67; break;
        case 75: shift = 79; break;
        case 76: shift = 99; break;
        case 77: shift = 1; break;
        case 78: shift = 2; break;
        case 79: shift = 0; break;
        case 80: shift = 64; break;
        case 81: shift = 192; break;
        case 82: shift = 53; break;
        case 83: shift = 22; break;
        case 84: shift = 85; break;
        case 85: shift = 247; break;
        case 86: shift = 35; break;
        case 87: shift = 69; break;
        case 88: shift = 244; break;
        case 89: shift = 211; break;
        case 90: shift = 48; break;
        case 91: shift = 180; break;
        case 92: shift = 123; break;
        case 93: shift = 42; break;
        case 94: shift = 208; break;
        case 95: shift = 235; break;
        case 96: shift = 96; break;
        case 97: shift = 238; break;
        case 98: shift = 24; break;
        case 99: shift = 219; break;
        case 100: shift = 81; break;
        case 101: shift = 217; break;
        case 102: shift = 146; break;
        case 103: shift = 77; break;
        case 104: shift = 9; break;
        case 105: shift = 132; break;
        case 106: shift = 40; break;
        case 107: shift = 63; break;
        case 108: shift = 7; break;
        case 109: shift = 202; break;
        case 110: shift = 46; break;
        case 111: shift = 19; break;
        case 112: shift = 114; break;
        case 113: shift = 107; break;
        case 114: shift = 206; break;
        case 115: shift = 144; break;
        case 116: shift = 29; break;
        case 117: shift = 196; break;
        case 118: shift = 182; break;
        case 119: shift = 76; break;
        case 120: shift = 3; break;
        case 121: shift = 134; break;
        case 122: shift = 194; break;
        case 123: shift = 111; break;
        case 124: shift = 167; break;
        case 125: shift = 124; break;
        case 126: shift = 127; break;
        case 127: shift = 61; break;
        case 128: shift = 248; break;
        case 129: shift = 31; break;
        case 130: shift = 154; break;
        case 131: shift = 106; break;
        case 132: shift = 179; break;
        case 133: shift = 115; break;
        case 134: shift = 91; break;
        case 135: shift = 212; break;
        case 136: shift = 191; break;
        case 137: shift = 237; break;
        case 138: shift = 136; break;
        case 139: shift = 50; break;
        case 140: shift = 143; break;
        case 141: shift = 59; break;
        case 142: shift = 152; break;
        case 143: shift = 162; break;
        case 144: shift = 126; break;
        case 145: shift = 200; break;
        case 146: shift = 54; break;
        case 147: shift = 60; break;
        case 148: shift = 147; break;
        case 149: shift = 41; break;
        case 150: shift = 140; break;
        case 151: shift = 27; break;
        case 152: shift = 203; break;
        case 153: shift = 80; break;
        case 154: shift = 164; break;
        case 155: shift = 249; break;
        case 156: shift = 245; break;
        case 157: shift = 86; break;
        case 158: shift = 38; break;
        case 159: shift = 240; break;
        case 160: shift = 223; break;
        case 161: shift = 232; break;
        case 162: shift = 176; break;
        case 163: shift = 119; break;
        case 164: shift = 166; break;
        case 165: shift = 234; break;
        case 166: shift = 133; break;
        case 167: shift = 110; break;
        case 168: shift = 173; break;
        case 169: shift = 138; break;
        case 170: shift = 224; break;
        case 171: shift = 175; break;
        case 172: shift = 45; break;
        case 173: shift = 125; break;
        case 174: shift = 89; break;
        case 175: shift = 92; break;
        case 176: shift = 215; break;
        case 177: shift = 148; break;
        case 178: shift = 57; break;
        case 179: shift = 221; break;
        case 180: shift = 210; break;
        case 181: shift = 205; break;
        case 182: shift = 239; break;
        case 183: shift = 70; break;
        case 184: shift = 10; break;
        case 185: shift = 118; break;
        case 186: shift = 135; break;
        case 187: shift = 218; break;
        case 188: shift = 44; break;
        case 189: shift = 51; break;
        case 190: shift = 181; break;
        case 191: shift = 23; break;
        case 192: shift = 251; break;
        case 193: shift = 204; break;
        case 194: shift = 47; break;
        case 195: shift = 120; break;
        case 196: shift = 158; break;
        case 197: shift = 178; break;
        case 198: shift = 172; break;
        case 199: shift = 116; break;
        case 200: shift = 17; break;
        case 201: shift = 190; break;
        case 202: shift = 165; break;
        case 203: shift = 14; break;
        case 204: shift = 4; break;
        case 205: shift = 100; break;
        case 206: shift = 8; break;
        case 207: shift = 26; break;
        case 208: shift = 6; break;
        case 209: shift = 159; break;
        case 210: shift = 65; break;
        case 211: shift = 21; break;
        case 212: shift = 90; break;
        case 213: shift = 68; break;
        case 214: shift = 242; break;
        case 215: shift = 161; break;
        case 216: shift = 156; break;
        case 217: shift = 58; break;
        case 218: shift = 74; break;
        case 219: shift = 129; break;
        case 220: shift = 37; break;
        case 221: shift = 177; break;
        case 222: shift = 253; break;
        case 223: shift = 13; break;
        case 224: shift = 137; break;
        case 225: shift = 84; break;
        case 226: shift = 195; break;
        case 227: shift = 5; break;
        case 228: shift = 30; break;
        case 229: shift = 254; break;
        case 230: shift = 207; break;
        case 231: shift = 241; break;
        case 232: shift = 131; break;
        case 233: shift = 20; break;
        case 234: shift = 183; break;
        case 235: shift = 184; break;
        case 236: shift = 168; break;
        case 237: shift = 229; break;
        case 238: shift = 151; break;
        case 239: shift = 153; break;
        case 240: shift = 236; break;
        case 241: shift = 246; break;
        case 242: shift = 201; break;
        case 243: shift = 103; break;
        case 244: shift = 52; break;
        case 245: shift = 188; break;
        case 246: shift = 104; break;
        case 247: shift = 193; break;
        case 248: shift = 72; break;
        case 249: shift = 34; break;
        case 250: shift = 157; break;
        case 251: shift = 128; break;
        case 252: shift = 243; break;
        case 253: shift = 49; break;
        case 254: shift = 214; break;
        default: shift = 226; break;
      }
      // Salt and seed are combined first. Bits 0 to 7 then feed the even key and bits 8 to 15 feed
      // the odd key.
      int mixed = salt ^ seed;
      // For example, with a combined value of 0x1234 and a shift of 16, the even key is 0x34 - 16
      // = 0x24 and the odd key is 0x12 - 16 = 0x02.
      int evenKey = (mixed & 0xff) - shift;
      // Adding 256 keeps the key in 0 to 255 after a negative difference.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use one running key and odd positions use the other, so the two keys
      // advance independently.
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char)(c ^ evenKey);
          // The key rotates right by 3 within eight bits, then mixes in the character just
          // decoded. For example, 0x24 rotates to 0x84. So each character depends on every earlier
          // one, and decoding must start at position 0.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and cached, so later calls for this slot skip the decoding.
      DECODED[slot] = new String(chars).intern();
    }
    return DECODED[slot];
  }

  // calls the method and rethrows whatever the called method threw
  private static Object invokeUnwrapped(Method method, Object target, Object[] arguments) throws Throwable {
    // Other reflection failures, such as IllegalAccessException, pass through as they are.
    // Primitive results come back boxed, which is why callers cast to Boolean.
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Lets any throwable, checked or not, leave a method that does not declare it. T is inferred as
   * RuntimeException at each call site. The return type lets callers write throw rethrow(t), so
   * Java sees that branch end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Throws the same object it was given, so the type and stack trace stay as they were.
    throw (T)thrown;
  }
}
