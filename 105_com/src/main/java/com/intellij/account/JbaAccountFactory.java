/*
 * Builds the account-info value objects used by JBAccountInfoService (account data, licenses and
 * license lists, service configuration, OAuth providers, session state) from licensing-layer
 * responses. Each field is read by fetching an accessor with MethodDispatcher.lookup(id, key) and
 * invoking it. The argument of each accessor call is derived by XORing the 64-bit key with a
 * constant, and is passed either whole as a long or split back into an int, a byte and an int.
 * Every method catches all throwables and rethrows through sneakyThrow, first replacing an
 * InvocationTargetException with its target. Static state shared across calls is the session-state
 * array, consulted by loadAccountData, and the string table that decodeString decodes lazily.
 */
package com.intellij.account;

import com.intellij.ide.licensing.SessionState;
import com.intellij.ide.licensing.codewithme.AccountResponse;
import com.intellij.ide.licensing.model.LicenseData;
import com.intellij.ide.licensing.model.LicenseDescriber;
import com.intellij.ide.licensing.model.LicenseListResponse;
import com.intellij.ide.licensing.model.WrappedLicense;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.codeWithMe.model.MethodDispatcher;
import com.jetbrains.codec.oauth.OAuthProviderConfig;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Has only static members; callers never need an instance, and every method that needs a key
 * receives it as an argument.
 */
public final class JbaAccountFactory {

    /**
     * Holds the 23 fragments produced by the static initializer; decodeString reads them by slot
     * and never changes them.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings: a null slot means that entry has not been decoded yet, so
     * each entry is decoded at most once per slot.
     */
    private static final String[] decodedStrings;
    /**
     * Shared mutable state set through setSessionState; loadAccountData reads it to decide whether
     * to proceed when no remote response is given.
     */
    private static SessionState[] sessionState;

	// Расшифровка таблицы строк: два блока, каждый следующий фрагмент предваряется своей длиной.
	static {
	    // Sized to the number of fragments the two blocks produce; index advances by one per
	    // fragment, so more fragments would overflow the array.
	    String[] encoded = new String[23];
	    int index = 0;
	    String str = "";
	    int strLen = "".length();
	    // Resets the shared session-state array during class initialization, before any public
	    // method can read it.
	    setSessionState(null);
	    // c is the length of the next fragment: the first length is given here, and each later one
	    // is read from the character that follows the previous fragment.
	    char c = '\006';
	    int pos = -1;
	    // k is the block key; it is combined with the position-dependent mix value below, and the
	    // second block uses a different k.
	    int k = 125;
	    boolean lastBlock = false;
	    while (true) {
		 // Steps past the length character, or from -1 to 0 for the first fragment, so that pos
		 // points at the fragment's first character.
		 pos++;
		 char[] currentFragmentEncoded = str.substring(pos, pos + c).toCharArray();
		 int i = 0;
		 do {
			 int mix;
			 // mix repeats with period 7 over the fragment position; for example, at i = 8, 8 % 7
			 // = 1 gives mix 40, and with k = 125 the character is XORed with 125 ^ 40 = 85.
			 switch (i % 7) {
				 case 0:
					 mix = 47;
					 break;
				 case 1:
					 mix = 40;
					 break;
				 case 2:
					 mix = 113;
					 break;
				 case 3:
					 mix = 49;
					 break;
				 case 4:
					 mix = 61;
					 break;
				 case 5:
					 mix = 101;
					 break;
				 default:
					 mix = 70;
					 break;
			 }
			 currentFragmentEncoded[i] = (char) (currentFragmentEncoded[i] ^ (k ^ mix));
			 i++;
		 } while (i < currentFragmentEncoded.length);
		 // Interning makes equal decoded fragments share one String instance.
		 encoded[index++] = new String(currentFragmentEncoded).intern();
		 pos += c;
		 // When characters remain, the character at pos is the length of the next fragment; the
		 // pos++ at the top of the loop then skips it.
		 if (pos < strLen) {
			 c = str.charAt(pos);
			 continue;
		 }
		 // The second time a block runs out, the loop stops; after the first block it switches to
		 // the second.
		 if (lastBlock) {
			 break;
		 }
		 // Starts the second block with a first fragment length of 30 and block key 73; its
		 // fragments continue filling encoded from the current index.
		 str = "";
		 strLen = "".length();
		 c = '\036';
		 pos = -1;
		 k = 73;
		 lastBlock = true;
	    }
	    encodedStrings = encoded;
	    // Left empty on purpose: entries are filled on first use by decodeString.
	    decodedStrings = new String[23];
	}
	
	/**
	 * Stores the given array reference as is, null included; a null value lets loadAccountData
	 * return null when remoteApi is also null.
	 */
	public static void setSessionState(SessionState[] piece) {
		sessionState = piece;
	}
	
	/**
	 * Returns the same reference stored by setSessionState, so changes to its elements are visible
	 * to every reader.
	 */
	public static SessionState[] getSessionState() {
		return sessionState;
	}
	
	/**
	 * Returns its argument unchanged; the catch blocks that call it rethrow the same
	 * IllegalStateException instead of wrapping it.
	 */
	private static IllegalStateException unwrap(IllegalStateException cause) {
		return cause;
	}
	
	// Ключ собирается из трёх частей: старшие 32 бита, байт и младшие 24 бита;
	// методы вызываются через рефлексию по идентификатору и ключу.
	@Nullable
 	public static JBAccountInfoService.JBAData loadAccountData(@Nullable int keyHigh, byte keyMid, int keyLow, @Nullable AccountResponse remoteApi) {
	    // Rebuilds the 64-bit key: keyHigh fills bits 63..32, keyMid fills bits 31..24 (the << 56
	    // >>> 32 pair drops its sign extension), and keyLow keeps only its low 24 bits; e.g.
	    // keyHigh 1, keyMid (byte) 0x80, keyLow 0x123456 give 0x0000000180123456.
	    long key = (long)keyHigh << 32 |
                   (long)keyMid << 56 >>> 32 |
                   (long)keyLow << 40 >>> 40;
	    try {
	      // Each mask is the argument for one accessor call below; changing a constant changes the
	      // value handed to that accessor.
	      long mask1 = key ^ 0x1167d3a46d62L;
	      long mask2 = key ^ 0x316c84076379L;
	      long mask3 = key ^ 0x58443cc33badL;
	      SessionState[] sessionState = getSessionState();
	      // Returns null only when both inputs are null; with a non-null session state and a null
	      // remoteApi the lookups still run, with a null receiver.
	      if (sessionState == null && remoteApi == null) return null; 
	      // The first value gates the rest: when it is null, none of the other three accessors are
	      // invoked and the method returns null.
	      String first = (String)MethodDispatcher.lookup(3516777959367493870l, key).invoke(remoteApi, MethodDispatcher.emptyArgs());
	      try {
	        if (first == null) return null; 
	      } catch (IllegalStateException e) {
	    	  throw unwrap(e);
	      }
	      String second = (String)MethodDispatcher.lookup(3524867347307918821l, key).invoke(remoteApi, MethodDispatcher.args(mask1));
	      String third = (String)MethodDispatcher.lookup(3698450881850372969l, key).invoke(remoteApi, MethodDispatcher.args(mask2));
	      // The fourth accessor takes its argument split the same way the key was joined: bits
	      // 63..32 as int, bits 31..24 as byte, bits 23..0 as int.
	      String fourth = (String)MethodDispatcher.lookup(3529522844939242998l, key).invoke(remoteApi,
	          MethodDispatcher.args((int)(mask3 >>> 32), (byte)(int)(mask3 << 32 >>> 56), (int)(mask3 << 40 >>> 40)));
	      return new JBAccountInfoService.JBAData(first, second, third, fourth);
	      } catch (Throwable ex) {
	        // Every failure, including a checked exception raised inside an accessor, reaches the
	        // caller as the accessor's own exception and not as an InvocationTargetException.
	        throw sneakyThrow((ex instanceof InvocationTargetException) ? ((InvocationTargetException)ex).getTargetException() : ex);
	      } 
    }

 	/**
 	 * Converts the list held by a LicenseListResponse into a LicenseList. Parameters come in the
 	 * order keyHigh, keyMid, remoteApi, keyLow, unlike the other methods, but the key is assembled
 	 * the same way.
 	 */
 	@NotNull
	  public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(@NotNull int keyHigh, byte keyMid, @NotNull LicenseListResponse remoteApi, int keyLow) {
 	    long key = (long)keyHigh << 32 |
                    (long)keyMid << 56 >>> 32 |
                    (long)keyLow << 40 >>> 40;
 	    try {
 	      // The list is raw; each element is cast to LicenseData inside the mapping lambda, so an
 	      // element of another type fails there with ClassCastException.
 	      List lst = (List)MethodDispatcher.lookup(1490142487221967742l, key).invoke(remoteApi, MethodDispatcher.emptyArgs());
 	      // ContainerUtil.map keeps the element order, so the resulting licenses line up with the
 	      // response's list.
 	      return new JBAccountInfoService.LicenseListResult.LicenseList(ContainerUtil.map(lst, x -> {
 	          try {
 	            // The per-element key is a fixed constant and does not depend on the outer key.
 	            long innerKey = 88238209921463l;
 	            long mask1 = innerKey ^ 0x6340ad1577f1L;
 	            // A static call (null receiver) whose arguments put the LicenseData between the
 	            // high int and the byte; this shape matches createLicense's parameters, and so
 	            // does the JbaLicense result type.
 	            return (JBAccountInfoService.JbaLicense)MethodDispatcher.lookup(8223106972390048039l, innerKey)
 	              .invoke(null, MethodDispatcher.args((int)(mask1 >>> 32), (LicenseData)x, (byte)(int)(mask1 << 32 >>> 56), (int)(mask1 << 40 >>> 40)));
 	          } catch (Throwable ex) {
 	            // Needed inside the lambda as well, because the reflective call throws checked
 	            // exceptions that ContainerUtil.map cannot pass on.
 	            throw sneakyThrow((ex instanceof InvocationTargetException) ? ((InvocationTargetException)ex).getTargetException() : ex);
 	          }
 	        }));
 	      } catch (Throwable ex) {
 	        throw sneakyThrow((ex instanceof InvocationTargetException) ? ((InvocationTargetException)ex).getTargetException() : ex);
 	      } 
 	    }
 	
 	/**
 	 * Builds a JbaLicense from one LicenseData by reading seven values. Each value uses its own
 	 * mask derived from the reassembled key.
 	 */
 	@NotNull
	  public static JBAccountInfoService.JbaLicense createLicense(@NotNull int keyHigh, @NotNull LicenseData response, byte keyMid, int keyLow) {
 	    long key = (long)keyHigh << 32 |
                    (long)keyMid << 56 >>> 32 |
                    (long)keyLow << 40 >>> 40;
 	    try {
 	      long mask1 = key ^ 0x606fb87af85cL;
 	      long mask2 = key ^ 0x69cd5caf7b25L;
 	      long mask3 = key ^ 0x468852612a3bL;
 	      long mask4 = key ^ 0x1cb6ddde30ceL;
 	      long mask5 = key ^ 0x7aaefdc9b1fL;
 	      long mask6 = key ^ 0x68913a351cc0L;
 	      long mask7 = key ^ 0x4a93f063eb4eL;
 	      // The first two strings and the third, later on, are read with instance accessors on
 	      // response, each taking a long mask.
 	      String first = (String)MethodDispatcher.lookup(293569770531927318l, key).invoke(response, MethodDispatcher.args(mask1));
 	      String second = (String)MethodDispatcher.lookup(543088121391664519l, key).invoke(response, MethodDispatcher.args(mask2));
 	      // The static calls for kind, type and pack pass response together with a mask, as a long
 	      // or as an int, byte and int triple; these shapes and result types match
 	      // resolveLicenseKind, resolveLicenseeType and resolveLicensePack below.
 	      JBAccountInfoService.LicenseKind kind = (JBAccountInfoService.LicenseKind)MethodDispatcher.lookup(424428490615194990l, key)
 	        .invoke(null, MethodDispatcher.args(response, mask3));
 	      JBAccountInfoService.LicenseeType type = (JBAccountInfoService.LicenseeType)MethodDispatcher.lookup(423360511433182024l, key)
 	        .invoke(null, MethodDispatcher.args(response, mask4));
 	      JBAccountInfoService.LicensePack pack = (JBAccountInfoService.LicensePack)MethodDispatcher.lookup(423467532837616797l, key)
 	        .invoke(null, MethodDispatcher.args(response, (int)(mask5 >>> 32), (byte)(int)(mask5 << 32 >>> 56), (int)(mask5 << 40 >>> 40)));
 	      String third = (String)MethodDispatcher.lookup(565593935194712567l, key).invoke(response, MethodDispatcher.args(mask6));
 	      Date date = (Date)MethodDispatcher.lookup(309260556376102660l, key).invoke(response,
 	          MethodDispatcher.args((int)(mask7 >>> 32), (byte)(int)(mask7 << 32 >>> 56), (int)(mask7 << 40 >>> 40)));
 	      // A null expiry-style Date passes through as a null Instant instead of failing in
 	      // toInstant.
 	      Instant instant = date == null ? null : date.toInstant();
 	      return new JBAccountInfoService.JbaLicense(first, second, kind, type, pack, third, instant);
 	      } catch (Throwable ex) {
 	        throw sneakyThrow((ex instanceof InvocationTargetException) ? ((InvocationTargetException)ex).getTargetException() : ex);
 	      } 
 	    }
 	
 	/**
 	 * Chooses a LicensePack from three boolean checks on the license, tested in order. The first
 	 * true check wins.
 	 */
 	@NotNull
	  private static JBAccountInfoService.LicensePack resolveLicensePack(@NotNull LicenseData response, int keyHigh, byte keyMid, int keyLow) {
 	    long key = (long)keyHigh << 32 |
                    (long)keyMid << 56 >>> 32 |
                    (long)keyLow << 40 >>> 40;
 	    try {
 	      long mask1 = key ^ 0x2236e0c29d5cL;
 	      long mask2 = key ^ 0x142d6465960L;
 	      long mask3 = key ^ 0x46dd3ca877beL;
 	      JBAccountInfoService.LicensePack ret;
 	      // Unboxing the Boolean result throws NullPointerException if the accessor returns null;
 	      // that goes to the catch below like any other failure.
 	      if ((Boolean)MethodDispatcher.lookup(-6989636977738313765l, key).invoke(response, MethodDispatcher.args(mask1))) {
 	        // ALL_PRODUCTS_PACK is checked first, so a license that passes several checks is
 	        // reported as that pack and not DOTULTIMATE or STUDENT.
 	        ret = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
 	      } else if ((Boolean)MethodDispatcher.lookup(-6990109796640031710l, key).invoke(response, MethodDispatcher.args(mask2))) {
 	        ret = JBAccountInfoService.LicensePack.DOTULTIMATE;
 	      } else if ((Boolean)MethodDispatcher.lookup(-6990074687015944907l, key).invoke(response,
 	          MethodDispatcher.args((int)(mask3 >>> 32), 
 	            (byte)(int)(mask3 << 32 >>> 56), (int)(mask3 << 40 >>> 40)))) {
 	        ret = JBAccountInfoService.LicensePack.STUDENT;
 	      }
 	      else {
 	        // Reached only when all three checks return false.
 	        ret = JBAccountInfoService.LicensePack.NONE;
 	      } 
 	      return ret;
 	      } catch (Throwable ex) {
 	        throw sneakyThrow((ex instanceof InvocationTargetException) ? ((InvocationTargetException)ex).getTargetException() : ex);
 	      } 
 	    }
 	
 	/**
 	 * Chooses a LicenseeType from up to five boolean checks, in order, using a key that is already
 	 * assembled. The first match decides.
 	 */
 	@NotNull
	  private static JBAccountInfoService.LicenseeType resolveLicenseeType(@NotNull LicenseData response, long baseKey) {
 	    try {
 	      long mask1 = baseKey ^ 0x19db000fe0ccL;
 	      long mask2 = baseKey ^ 0x5abee3376b9cL;
 	      long mask3 = baseKey ^ 0x7037b67647daL;
 	      long mask4 = baseKey ^ 0x170e5a5e3d08L;
 	      long mask5 = baseKey ^ 0x24d7f03d9efeL;
 	      JBAccountInfoService.LicenseeType ret;
 	      // COMPANY takes priority over every other type.
 	      if ((Boolean)MethodDispatcher.lookup(3832453868289562675l, baseKey).invoke(response, MethodDispatcher.args(mask1))) {
	        ret = JBAccountInfoService.LicenseeType.COMPANY;
	      } else if ((Boolean)MethodDispatcher.lookup(3832545853657936435l, baseKey).invoke(response, MethodDispatcher.args(mask2))
	          || (Boolean)MethodDispatcher.lookup(3828065793421578594l, baseKey).invoke(response,
	          MethodDispatcher.args((int)(mask3 >>> 32), 
	            (byte)(int)(mask3 << 32 >>> 56), (int)(mask3 << 40 >>> 40)))) {
	        ret = JBAccountInfoService.LicenseeType.INDIVIDUAL;
	      } else if ((Boolean)MethodDispatcher.lookup(3828157308991022308l, baseKey).invoke(response,
	          MethodDispatcher.args((int)(mask4 >>> 32), 
	            (byte)(int)(mask4 << 32 >>> 56), (int)(mask4 << 40 >>> 40)))) {
	        ret = JBAccountInfoService.LicenseeType.STUDENT;
	      } else if ((Boolean)MethodDispatcher.lookup(3828247839299465861l, baseKey).invoke(response, MethodDispatcher.args(mask5))) {
	        ret = JBAccountInfoService.LicenseeType.CLASSROOM;
	      }
	      else {
	        // UNKNOWN is returned only when every check is false; no exception is thrown for an
	        // unrecognised license.
	        ret = JBAccountInfoService.LicenseeType.UNKNOWN;
	      } 
	      return ret;
	      } catch (Throwable ex) {
	        throw sneakyThrow((ex instanceof InvocationTargetException) ? ((InvocationTargetException)ex).getTargetException() : ex);
	      } 
 	}
 	
 	/**
 	 * Chooses a LicenseKind by testing the license's product description against two decoded
 	 * prefixes. TRIAL is tested before FREE, and STANDARD is the fallback.
 	 */
 	@NotNull
	  private static JBAccountInfoService.LicenseKind resolveLicenseKind(@NotNull LicenseData response, long baseKey) {
 	    try {
 	      long mask1 = baseKey ^ 0x220a562d301fL;
 	      long mask2 = baseKey ^ 0x6ba9b5585721L;
 	      JBAccountInfoService.LicenseKind ret;
 	      // Only a WrappedLicense gets a description; for other LicenseData it stays at its
 	      // initial value and only the prefix tests below decide.
 	      String description = "";
 	      if (response instanceof WrappedLicense) {
 	        WrappedLicense wrappedLicense = (WrappedLicense)response;
 	        // Two chained calls: the first gets an inner object from the wrapper, the second asks
 	        // that object for a description using a fresh LicenseDescriber.
 	        Object abstractLicense = MethodDispatcher.lookup(3244693365501112045l, baseKey).invoke(wrappedLicense, MethodDispatcher.args(mask1));
 	        Object productDescription = MethodDispatcher.lookup(3244593270536942252l, baseKey).invoke(abstractLicense,
 	            MethodDispatcher.args(new LicenseDescriber(), mask2));
 	        // String.valueOf turns a null result into the text "null" instead of throwing, so the
 	        // startsWith tests below always have a string.
 	        description = String.valueOf(productDescription);
 	      } 
 	      // The two prefix lookups share the same arithmetic shape but differ in constants, so
 	      // they select different table slots; baseKey's low 32 bits take part in picking the
 	      // slot.
 	      if (description.startsWith(decodeString(-1885048740 + -(char) -21385, 1885048740 + (char) -9982, (int)baseKey))) {
 	        ret = JBAccountInfoService.LicenseKind.TRIAL;
 	      } else if (description.startsWith(decodeString(-1885048740 + -(char) -21384, 1885048740 + 31721, (int)baseKey))) {
 	        ret = JBAccountInfoService.LicenseKind.FREE;
 	      }
 	      else {
 	        ret = JBAccountInfoService.LicenseKind.STANDARD;
 	      } 
 	      return ret;
	      } catch (Throwable ex) {
	        throw sneakyThrow((ex instanceof InvocationTargetException) ? ((InvocationTargetException)ex).getTargetException() : ex);
	      } 
 	}

	/**
	 * Reads three strings and an OAuth provider list through static accessors, and packs them into
	 * a JbaServiceConfiguration. The key arrives whole; it is not split.
	 */
	@NotNull
	  public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(long key) throws IOException {
	    try {
	      long mask1 = key ^ 0x1f6f132df1abL;
	      long mask2 = key ^ 0xd38518f54e8L;
	      long mask3 = key ^ 0x13c219f0ad3eL;
	      long mask4 = key ^ 0x669d90ef0746L;
	      long mask5 = key ^ 0x1583f832114bL;
	      String first = (String)MethodDispatcher.lookup(2220899325905943251l, key).invoke(null,
	          MethodDispatcher.args((int)(mask1 >>> 32), (byte)(int)(mask1 << 32 >>> 56), (int)(mask1 << 40 >>> 40)));
	      String second = (String)MethodDispatcher.lookup(2242634549566992653l, key).invoke(null, MethodDispatcher.args(mask2));
	      String third = (String)MethodDispatcher.lookup(2229178920580364092l, key).invoke(null,
	          MethodDispatcher.args((int)(mask3 >>> 32), (byte)(int)(mask3 << 32 >>> 56), (int)(mask3 << 40 >>> 40)));
	      // providerSource is the receiver of the next call; the provider list is read from it and
	      // not fetched statically.
	      Object providerSource = MethodDispatcher.lookup(2298085404444409218l, key).invoke(null,
	          MethodDispatcher.args((int)(mask4 >>> 32), (byte)(int)(mask4 << 32 >>> 56), (int)(mask4 << 40 >>> 40)));
	      // Each provider entry is cast to OAuthProviderConfig and converted by
	      // createOAuthProvider; the converted list keeps the source order.
	      List providers = (List)MethodDispatcher.lookup(2192589275802116689l, key).invoke(providerSource, MethodDispatcher.args(mask5));
	      return new JBAccountInfoService.JbaServiceConfiguration(first, second, third,
	          ContainerUtil.map(providers, x -> createOAuthProvider((OAuthProviderConfig)x)));
	      } catch (Throwable ex) {
	        // Although only IOException is declared, any other checked exception from an accessor
	        // also escapes unchecked through sneakyThrow.
	        throw sneakyThrow((ex instanceof InvocationTargetException) ? ((InvocationTargetException)ex).getTargetException() : ex);
	      } 
	}

	/**
	 * Reads four strings from one OAuthProviderConfig into a JbaOAuthProvider. Its fixed inner key
	 * is independent of the caller's key.
	 */
	@NotNull
	  private static JBAccountInfoService.JbaOAuthProvider createOAuthProvider(@NotNull OAuthProviderConfig config) {
	    try {
	      long innerKey = 33324401761017l;
	      long mask1 = innerKey ^ 0x33e631990c99L;
	      long mask2 = innerKey ^ 0x11efc30ea9a4L;
	      long mask3 = innerKey ^ 0x3cf9c0122198L;
	      long mask4 = innerKey ^ 0x5e20d25bff5dL;
	      // The first accessor takes the split int, byte, int form; the other three take a long
	      // mask.
	      String first = (String)MethodDispatcher.lookup(1870200277646393285l, innerKey).invoke(config,
	          MethodDispatcher.args((int)(mask1 >>> 32), (byte)(int)(mask1 << 32 >>> 56), (int)(mask1 << 40 >>> 40)));
	      String second = (String)MethodDispatcher.lookup(1828984431660097738l, innerKey).invoke(config, MethodDispatcher.args(mask2));
	      String third = (String)MethodDispatcher.lookup(1828578555352095995l, innerKey).invoke(config, MethodDispatcher.args(mask3));
	      String fourth = (String)MethodDispatcher.lookup(1828467060051482891l, innerKey).invoke(config, MethodDispatcher.args(mask4));
	      return new JBAccountInfoService.JbaOAuthProvider(first, second, third, fourth);
	      } catch (Throwable ex) {
	        throw sneakyThrow((ex instanceof InvocationTargetException) ? ((InvocationTargetException)ex).getTargetException() : ex);
	      } 
	}

	/**
	 * Fetches a single string through a static accessor. An IOException from that accessor yields
	 * null instead of an exception.
	 */
	@Nullable
	  private static String loadOptionalString(int keyHigh, byte keyMid, int keyLow) {
	    long key = (long)keyHigh << 32 |
                (long)keyMid << 56 >>> 32 |
                (long)keyLow << 40 >>> 40;
	    try {
	      long mask1 = key ^ 0x1c4680e561deL;
	      try {
	        try {
	          // The inner catch unwraps InvocationTargetException so that the IOException catch
	          // below can see the accessor's own IOException; without it the null fallback would
	          // never trigger.
	          return (String)MethodDispatcher.lookup(-5485395536477090629l, key).invoke(null, MethodDispatcher.args(mask1)); 
	        } catch (InvocationTargetException ex) {
	          throw ex.getTargetException();
	        }
	      } catch (IOException ex) {
	        // Only IOException maps to null; every other throwable, including one raised by the
	        // target, reaches the outer handler and is rethrown.
	        return null;      
	      }
	      } catch (Throwable ex) {
	        throw sneakyThrow((ex instanceof InvocationTargetException) ? ((InvocationTargetException)ex).getTargetException() : ex);
	      } 
	}

	  /**
	   * Publishes the given account data, null included, to AuthStateListener subscribers. It does
	   * nothing when no Application exists.
	   */
	  public static void notifyAuthStateChanged(@Nullable long key, @Nullable JBAccountInfoService.JBAData JBAData) {
	    try {
		 Application application = ApplicationManager.getApplication();
		 if (application == null) return;
		 // The application's MessageBus is obtained reflectively with the caller's key;
		 // syncPublisher then calls authStateChanged on the listeners synchronously, on this
		 // thread.
		 MessageBus messageBus = (MessageBus)MethodDispatcher.lookup(792701555306965683l, key).invoke(application, MethodDispatcher.emptyArgs());
		 messageBus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC).authStateChanged(JBAData);
	      } catch (Throwable ex) {
	        throw sneakyThrow((ex instanceof InvocationTargetException) ? ((InvocationTargetException)ex).getTargetException() : ex);
	      } 
	  }

	  /**
	   * Checks a static precondition, then returns the current SessionState from a second static
	   * accessor. Any failure is thrown, and no fallback value is returned.
	   */
	  @NotNull
	  public static SessionState acquireSessionState(int keyHigh, byte keyMid, int keyLow) {
	    long key = (long)keyHigh << 32 |
                (long)keyMid << 56 >>> 32 |
                (long)keyLow << 40 >>> 40;
	    try {
	      long mask1 = key ^ 0x1d1ca2736b34L;
	      long mask2 = key ^ 0x4f948cfb6ca6L;
	      try {
	        // A false result throws IllegalStateException with a decoded message; the catch that
	        // follows rethrows that same instance, so callers receive it unwrapped.
	        if (!(Boolean) MethodDispatcher.lookup(-982568145993068303l, key).invoke(null, MethodDispatcher.args(mask1))) throw
	          new IllegalStateException(decodeString(2059896120 + (char) -26911, 2059896120 + (char) -3238, (int)key)); 
	      } catch (IllegalStateException e) {
	        throw unwrap(e);
	      }
	      // Called only after the check passed; the result is returned without a null test despite
	      // the NotNull annotation.
	      SessionState prop = (SessionState)MethodDispatcher.lookup(-939072534576481528l, key).invoke(null, MethodDispatcher.args(mask2));
	      return prop;
	      } catch (Throwable ex) {
	        throw sneakyThrow((ex instanceof InvocationTargetException) ? ((InvocationTargetException)ex).getTargetException() : ex);
	      } 
	  }

	  
	  /**
	   * Accepts an id made only of '_' and characters that Character.isLetterOrDigit accepts, so
	   * non-ASCII letters and digits pass; an empty id passes too. E.g. "a_b1" passes, while "a-b"
	   * fails at '-'.
	   */
	  public static void validateIdentifier(@NotNull long baseKey, @NotNull String id) {
	    try {
	      for (char c : id.toCharArray()) {
	          // The message is a decoded prefix followed by the whole id; baseKey is used only for
	          // that decoding, so it matters only when the id is rejected.
	          if (c != '_' && !Character.isLetterOrDigit(c)) throw new IllegalArgumentException(decodeString(1570480740 + (char) -27665, -1570480740 - 27441, (int)baseKey) + id); 
	        }  
	      return;      
	      } catch (Throwable ex) {
	        throw sneakyThrow((ex instanceof InvocationTargetException) ? ((InvocationTargetException)ex).getTargetException() : ex);
	      } 
	    }

	  // Ленивая расшифровка строки по индексу, результат кэшируется.
	  private static String decodeString(int index, int key, int extraKey) {
	    // Only the low 16 bits of index ^ extraKey ^ 0xffffef98 pick the slot; callers must pass
	    // values whose result falls in 0..22, or the array access throws.
	    int slot = (index ^ extraKey ^ 0xffffef98) & 0xffff;
	    if (decodedStrings[slot] == null) {
	      char[] chars = encodedStrings[slot].toCharArray();
	      int shift;
	      // The low byte of the first encoded character selects one of 256 shift values; that
	      // shift offsets both per-parity keys below.
	      switch (chars[0] & 0xff) {
	        case 0: shift = 121; break;
	        case 1: shift = 143; break;
	        case 2: shift = 158; break;
	        case 3: shift = 132; break;
	        case 4: shift = 73; break;
	        case 5: shift = 238; break;
	        case 6: shift = 137; break;
	        case 7: shift = 21; break;
	        case 8: shift = 231; break;
	        case 9: shift = 234; break;
	        case 10: shift = 98; break;
	        case 11: shift = 255; break;
	        case 12: shift = 17; break;
	        case 13: shift = 42; break;
	        case 14: shift = 9; break;
	        case 15: shift = 187; break;
	        case 16: shift = 30; break;
	        case 17: shift = 93; break;
	        case 18: shift = 242; break;
	        case 19: shift = 103; break;
	        case 20: shift = 13; break;
	        case 21: shift = 33; break;
	        case 22: shift = 128; break;
	        case 23: shift = 113; break;
	        case 24: shift = 26; break;
	        case 25: shift = 72; break;
	        case 26: shift = 243; break;
	        case 27: shift = 29; break;
	        case 28: shift = 90; break;
	        case 29: shift = 92; break;
	        case 30: shift = 59; break;
	        case 31: shift = 245; break;
	        case 32: shift = 5; break;
	        case 33: shift = 214; break;
	        case 34: shift = 0; break;
	        case 35: shift = 44; break;
	        case 36: shift = 1; break;
	        case 37: shift = 172; break;
	        case 38: shift = 232; break;
	        case 39: shift = 239; break;
	        case 40: shift = 105; break;
	        case 41: shift = 97; break;
	        case 42: shift = 24; break;
	        case 43: shift = 192; break;
	        case 44: shift = 167; break;
	        case 45: shift = 185; break;
	        case 46: shift = 115; break;
	        case 47: shift = 124; break;
	        case 48: shift = 186; break;
	        case 49: shift = 66; break;
	        case 50: shift = 117; break;
	        case 51: shift = 155; break;
	        case 52: shift = 233; break;
	        case 53: shift = 37; break;
	        case 54: shift = 131; break;
	        case 55: shift = 40; break;
	        case 56: shift = 166; break;
	        case 57: shift = 53; break;
	        case 58: shift = 15; break;
	        case 59: shift = 76; break;
	        case 60: shift = 71; break;
	        case 61: shift = 81; break;
	        case 62: shift = 123; break;
	        case 63: shift = 250; break;
	        case 64: shift = 180; break;
	        case 65: shift = 161; break;
	        case 66: shift = 171; break;
	        case 67: shift = 199; break;
	        case 68: shift = 153; break;
	        case 69: shift = 39; break;
	        case 70: shift = 252; break;
	        case 71: shift = 11; break;
	        case 72: shift = 236; break;
	        case 73: shift = 205; break;
	        case 74: shift = 55; break;
	        case 75: shift = 193; break;
	        case 76: shift = 216; break;
	        case 77: shift = 159; break;
	        case 78: shift = 222; break;
	        case 79: shift = 25; break;
	        case 80: shift = 23; break;
	        case 81: shift = 197; break;
	        case 82: shift = 64; break;
	        case 83: shift = 160; break;
	        case 84: shift = 223; break;
	        case 85: shift = 67; break;
	        case 86: shift = 208; break;
	        case 87: shift = 79; break;
	        case 88: shift = 83; break;
	        case 89: shift = 82; break;
	        case 90: shift = 125; break;
	        case 91: shift = 207; break;
	        case 92: shift = 210; break;
	        case 93: shift = 6; break;
	        case 94: shift = 147; break;
	        case 95: shift = 45; break;
	        case 96: shift = 240; break;
	        case 97: shift = 225; break;
	        case 98: shift = 213; break;
	        case 99: shift = 86; break;
	        case 100: shift = 60; break;
	        case 101: shift = 20; break;
	        case 102: shift = 38; break;
	        case 103: shift = 70; break;
	        case 104: shift = 157; break;
	        case 105: shift = 175; break;
	        case 106: shift = 133; break;
	        case 107: shift = 54; break;
	        case 108: shift = 198; break;
	        case 109: shift = 78; break;
	        case 110: shift = 165; break;
	        case 111: shift = 227; break;
	        case 112: shift = 112; break;
	        case 113: shift = 19; break;
	        case 114: shift = 111; break;
	        case 115: shift = 189; break;
	        case 116: shift = 138; break;
	        case 117: shift = 130; break;
	        case 118: shift = 204; break;
	        case 119: shift = 58; break;
	        case 120: shift = 170; break;
	        case 121: shift = 253; break;
	        case 122: shift = 36; break;
	        case 123: shift = 32; break;
	        case 124: shift = 48; break;
	        case 125: shift = 69; break;
	        case 126: shift = 191; break;
	        case 127: shift = 7; break;
	        case 128: shift = 249; break;
	        case 129: shift = 169; break;
	        case 130: shift = 22; break;
	        case 131: shift = 106; break;
	        case 132: shift = 4; break;
	        case 133: shift = 173; break;
	        case 134: shift = 140; break;
	        case 135: shift = 212; break;
	        case 136: shift = 28; break;
	        case 137: shift = 224; break;
	        case 138: shift = 68; break;
	        case 139: shift = 190; break;
	        case 140: shift = 196; break;
	        case 141: shift = 126; break;
	        case 142: shift = 182; break;
	        case 143: shift = 178; break;
	        case 144: shift = 237; break;
	        case 145: shift = 101; break;
	        case 146: shift = 194; break;
	        case 147: shift = 91; break;
	        case 148: shift = 201; break;
	        case 149: shift = 108; break;
	        case 150: shift = 200; break;
	        case 151: shift = 142; break;
	        case 152: shift = 152; break;
	        case 153: shift = 203; break;
	        case 154: shift = 89; break;
	        case 155: shift = 75; break;
	        case 156: shift = 151; break;
	        case 157: shift = 215; break;
	        case 158: shift = 209; break;
	        case 159: shift = 134; break;
	        case 160: shift = 254; break;
	        case 161: shift = 235; break;
	        case 162: shift = 156; break;
	        case 163: shift = 52; break;
	        case 164: shift = 35; break;
	        case 165: shift = 246; break;
	        case 166: shift = 56; break;
	        case 167: shift = 181; break;
	        case 168: shift = 88; break;
	        case 169: shift = 177; break;
	        case 170: shift = 226; break;
	        case 171: shift = 217; break;
	        case 172: shift = 150; break;
	        case 173: shift = 118; break;
	        case 174: shift = 61; break;
	        case 175: shift = 46; break;
	        case 176: shift = 229; break;
	        case 177: shift = 136; break;
	        case 178: shift = 8; break;
	        case 179: shift = 62; break;
	        case 180: shift = 195; break;
	        case 181: shift = 184; break;
	        case 182: shift = 119; break;
	        case 183: shift = 104; break;
	        case 184: shift = 114; break;
	        case 185: shift = 95; break;
	        case 186: shift = 50; break;
	        case 187: shift = 12; break;
	        case 188: shift = 244; break;
	        case 189: shift = 221; break;
	        case 190: shift = 183; break;
	        case 191: shift = 57; break;
	        case 192: shift = 149; break;
	        case 193: shift = 174; break;
	        case 194: shift = 176; break;
	        case 195: shift = 120; break;
	        case 196: shift = 247; break;
	        case 197: shift = 27; break;
	        case 198: shift = 41; break;
	        case 199: shift = 146; break;
	        case 200: shift = 154; break;
	        case 201: shift = 148; break;
	        case 202: shift = 51; break;
	        case 203: shift = 109; break;
	        case 204: shift = 2; break;
	        case 205: shift = 141; break;
	        case 206: shift = 251; break;
	        case 207: shift = 129; break;
	        case 208: shift = 135; break;
	        case 209: shift = 228; break;
	        case 210: shift = 87; break;
	        case 211: shift = 145; break;
	        case 212: shift = 84; break;
	        case 213: shift = 211; break;
	        case 214: shift = 206; break;
	        case 215: shift = 107; break;
	        case 216: shift = 164; break;
	        case 217: shift = 241; break;
	        case 218: shift = 230; break;
	        case 219: shift = 47; break;
	        case 220: shift = 14; break;
	        case 221: shift = 3; break;
	        case 222: shift = 74; break;
	        case 223: shift = 96; break;
	        case 224: shift = 99; break;
	        case 225: shift = 162; break;
	        case 226: shift = 49; break;
	        case 227: shift = 85; break;
	        case 228: shift = 34; break;
	        case 229: shift = 77; break;
	        case 230: shift = 110; break;
	        case 231: shift = 18; break;
	        case 232: shift = 116; break;
	        case 233: shift = 179; break;
	        case 234: shift = 248; break;
	        case 235: shift = 65; break;
	        case 236: shift = 220; break;
	        case 237: shift = 102; break;
	        case 238: shift = 80; break;
	        case 239: shift = 63; break;
	        case 240: shift = 127; break;
	        case 241: shift = 218; break;
	        case 242: shift = 43; break;
	        case 243: shift = 16; break;
	        case 244: shift = 163; break;
	        case 245: shift = 144; break;
	        case 246: shift = 10; break;
	        case 247: shift = 219; break;
	        case 248: shift = 168; break;
	        case 249: shift = 100; break;
	        case 250: shift = 31; break;
	        case 251: shift = 94; break;
	        case 252: shift = 139; break;
	        case 253: shift = 188; break;
	        case 254: shift = 202; break;
	        default: shift = 122; break;
	      }
	      int combined;
	      // evenKey is the low byte of key ^ extraKey minus shift, wrapped into 0..255; e.g. a low
	      // byte of 16 with shift 30 gives -14, corrected to 242.
	      int evenKey = ((combined = key ^ extraKey) & 0xff) - shift;
	      if (evenKey < 0) {
	        evenKey += 256;
	      }
	      // oddKey is derived the same way from bits 15..8 of the combined value; bits above 15
	      // play no part.
	      int oddKey = ((combined & 0xffff) >>> 8) - shift;
	      if (oddKey < 0) {
	        oddKey += 256;
	      }
	      // Even and odd positions use separate rolling keys, and each key depends on the
	      // characters already decoded at its parity, so characters must be processed strictly in
	      // order.
	      for (int i = 0; i < chars.length; i++) {
	        char c = chars[i];
	        if (i % 2 == 0) {
	          chars[i] = (char) (c ^ evenKey);
	          // The key is rotated right by 3 within 8 bits and mixed with the decoded character;
	          // e.g. 242 rotates to 30 | 64 = 94 before that XOR.
	          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
	        } else {
	          chars[i] = (char) (c ^ oddKey);
	          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
	        }
	      }
	      // The decoded string is cached, so later calls with the same slot return it without
	      // decoding again, whatever key they pass.
	      decodedStrings[slot] = new String(chars).intern();
	    }
	    return decodedStrings[slot];
	  }
	  
	  /**
	   * The unchecked cast to T is erased, so the original throwable, checked or not, is thrown
	   * unchanged; the RuntimeException return type only lets callers write throw
	   * sneakyThrow(...), and the method never returns normally.
	   */
	  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
			throw (T) ex;
		}
	}
