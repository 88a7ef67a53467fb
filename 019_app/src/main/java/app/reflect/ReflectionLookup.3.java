/*
 * Turns pairs of long ids into reflective Class, Field and Method objects and keeps each result
 * for reuse. A lookup passes its ids to decryptString, and the returned int indexes two parallel
 * arrays. decryptedCache holds a text descriptor for that index. cache holds a String at that slot
 * until the first successful lookup replaces it with the resolved object. resolveField and
 * resolveMethod split their descriptor into a declaring class id, a member name and type ids, turn
 * each id into a Class through resolveClass, and then search the hierarchy for an exact match or
 * throw a RuntimeException. The args overloads pack values into Object arrays, and decodeString
 * decodes strings on demand from a second pair of arrays and keeps them.
 */
package app.reflect;

import com.intellij.ide.S.P.iq;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * All state is static, so every caller in the process shares one result cache and one
 * decoded-string pool.
 */
public class ReflectionLookup {
   
   /**
    * Result slots shared by resolveClass, resolveField and resolveMethod. A String entry marks an
    * index that has not been resolved yet. A successful lookup overwrites it with the Class, Field
    * or Method, so later calls skip parsing and searching.
    */
   private static final Object[] cache;
   /**
    * Descriptor text for each index, sitting beside cache at the same position; the resolvers read
    * it but the shown code never writes it.
    */
   private static final String[] decryptedCache;
   private static final long hashSeed =
      iq.a(150816475158194837L, 2934406213291717267L, null)
      .a(20922415963849L);
   /**
    * Encoded source strings for decodeString, addressed by the 16-bit slot it derives. An entry
    * must hold at least one char, because its first char selects the key offset.
    */
   private static final String[] encodedStrings;
   /**
    * Filled on demand in parallel with encodedStrings; a null slot means that string has not been
    * decoded yet.
    */
   private static final String[] decodedStrings;

   
   /**
    * Maps the ids to a cache index. When that slot still holds a String, it loads the class named
    * by the matching decryptedCache entry; any other entry is cast and returned as is. The field
    * and method resolvers call it with a base-36 class id as the first id and 0 as the second.
    */
   private static Class resolveClass(long seed1, long seed2){
      int index = decryptString(seed1, seed2);
      Object result = cache[index];

      try {
         if (result instanceof String) {
            // Class.forName loads the class and initializes it, so static initializers of the
            // target class can run here on first lookup.
            result = Class.forName(decryptedCache[index]);
            // Replacing the String with the Class means the next call for this index returns at
            // once, without loading again.
            cache[index] = result;
         }
      }
      catch (Exception e){
         // Any failure, such as ClassNotFoundException, becomes an unchecked RuntimeException.
         // Only the original exception's toString text is kept, not the exception itself as a
         // cause.
         throw new RuntimeException(e.toString());
      }
      return (Class) result;
   }

   /**
    * Looks for a field whose name and declared type both match exactly, caches the Field at the
    * index and returns it. Later calls whose ids map to the same index get the cached Field with
    * no parsing or search.
    */
   public static Field resolveField(long seed1, long seed2) {

      /*
       * The decrypted string is "class_id + \b + name + \b + field_class_id",
       * with the class ids in base 36.
       * Retrieve these actual values we split by '\b'
       */

      int index = decryptString(seed1, seed2);

      Object result = cache[index];
      if (result instanceof String){
         String str = decryptedCache[index];
         int pos = str.indexOf('\b');
         // The text before the first separator is the owner id; for example a prefix "1a" parses
         // as 1*36+10 = 46, which resolveClass receives with 0 as its second id.
         Class clazz = resolveClass(Long.parseLong(
                 str.substring(0, pos), 36), 0);
         // last steps past the separator, so the name is exactly the text between the first and
         // second '\b'.
         int last = pos + 1;
         pos = str.indexOf('\b', last);
         String name = str.substring(last, pos);
         // Everything after the second separator is the field type id. A descriptor ending in '\b'
         // would hand parseLong an empty string and throw NumberFormatException.
         pos++;
         Class fieldClass = resolveClass(Long.parseLong(str.substring(pos), 36), 0);
         /*
          * Lookup field in the targeted class and all super classes.
          */
         Class actualClass = clazz;

         // Each pass checks the current class's own fields, then each of its interfaces with their
         // super-interfaces, and only then moves up one superclass. A match lower in the hierarchy
         // therefore wins over one inherited from above.
         for (;;){
            result = findDeclaredField(actualClass, name, fieldClass);
            if (result != null){
               break;
            }

            // Search from interfaces
            Class[] ifc = actualClass.getInterfaces();
            // The first interface, in getInterfaces order, that yields a match ends the inner
            // loop, and the check after it carries that break out of the outer loop.
            if (ifc != null){
               for (int i=0; i<ifc.length; i++){
                  result = findField(ifc[i], name, fieldClass);
                  if (result != null){
                     break;
                  }
               }

               if (result != null){
                  break;
               }
            }

            // Reached the top of class hierarchy?
            if (actualClass.getName().equals("java.lang.Object")){
               StringBuffer b = new StringBuffer();
               b.append("NoSuchFieldException in ")
                  .append(clazz.getName())
                  .append(' ').append(fieldClass.getName())
                  .append(' ').append(name);
               throw new RuntimeException(b.toString());
            }

            actualClass = actualClass.getSuperclass();

            // getSuperclass gives null when the walk started from an interface or primitive type,
            // since those never match the name check above. The search then goes on from the class
            // that resolveClass returns for a fixed id.
            if (actualClass == null){
               actualClass = resolveClass(78613681468815L, 0);
            }
         }

         // Only a found Field reaches this store, because every failing path throws first.
         cache[index] = result;
      }
      return (Field) result;
   }

   /**
    * Depth-first search through an interface and its super-interfaces. It checks fields declared
    * on clazz before recursing and returns the first match, or null when nothing in that tree
    * matches.
    */
   private static Field findField(Class clazz, String name, Class type){
      Field field = findDeclaredField(clazz, name, type);
      if (field != null){
         return field;
      }

      Class[] ifc = clazz.getInterfaces();
      if (ifc != null){
         for (int i=0; i<ifc.length; i++){
            field = findField(ifc[i], name, type);
            if (field != null){
               return field;
            }
         }
      }
      return null;
   }

   /**
    * Scans only fields declared directly on clazz, at any access level, and returns the first one
    * with the same name and the identical Class object as its type. A field typed as a subclass or
    * superclass of type does not match.
    */
   private static Field findDeclaredField(Class clazz, String name, Class type){
      Field[] f = clazz.getDeclaredFields();
      for (Field field : f) {
         if (field.getName().equals(name) && field.getType() == type) {
            return field;
         }
      }
      return null;
   }

   /**
    * Resolve a target method, first among the declared methods of the class
    * and its super classes, then among their interfaces.
    */
   public static Method resolveMethod(long seed1, long seed2){

      /*
       * The decrypted string is "class_id + \b + name + \b + parameters + return_type",
       * each parameter and the return type ending with '\b'. Splitting these parts
       * is a bit complex, and we need to know the exact amount of parameter values.
       */

      int index = decryptString(seed1, seed2);

      // As in resolveField, a String in the slot means the method has not been resolved yet; any
      // other entry goes straight to the cast at the end.
      Object result = cache[index];
      if (result instanceof String){
         String str = decryptedCache[index];
         int pos = str.indexOf('\b');
         // The owner id before the first separator is parsed in base 36 and resolved the same way
         // as in resolveField.
         Class clazz = resolveClass(Long.parseLong(
                 str.substring(0, pos), 36), 0);
         int last = pos + 1;
         pos = str.indexOf('\b', last);
         String name = str.substring(last, pos);

         /*
          * Format: "parameter1\bparameter2\b...parameterN\breturn_type\b"
          */
         int numTokens = -1;
         // numTokens ends equal to the number of separators after the name. For
         // "C\bm\bP1\bP2\bR\b" the searches find the separators after P1, P2 and R and then return
         // -1, so numTokens is 3 and numParams is 2. With "C\bm\bR\b" numTokens is 1 and there are
         // no parameters.
         last = pos;
         do {
            numTokens++;
            last++;
         }
         while((last=str.indexOf('\b', last)) > -1);

         // The last token actually is the return type, hence -1
         int numParams = numTokens - 1;
         
         // A descriptor with nothing after the name gives numTokens 0 and numParams -1, and this
         // allocation then throws NegativeArraySizeException.
         Class[] paramTypes = new Class[numParams];
         Class returnType = null;

         last = pos + 1;
         // Every token is resolved into returnType, so after the loop returnType holds the last
         // token's class. The first numParams classes have also been copied into paramTypes in
         // descriptor order.
         for (int i=0; i<numTokens; i++){
            pos = str.indexOf('\b', last);
            returnType = resolveClass(Long.parseLong(str.substring(last, pos), 36), 0);

            if (i < numParams) {
               paramTypes[i] = returnType;
            }
            last = pos+1;
         }

         Class actualClass = clazz;

         // First pass: methods declared on the class and on each superclass in turn, so a subclass
         // override with the same signature is found before the method it overrides.
         for (;;){
            Method method =
               findDeclaredMethod(actualClass, name, returnType, numParams, paramTypes);
            if (method != null){
               cache[index] = method;
               return method;
            }

            // Object's own declared methods have already been checked when this exit is taken.
            if (actualClass.getName().equals("java.lang.Object")){
               break;
            }
            
            actualClass = actualClass.getSuperclass();
            if (actualClass == null){
               resolveClass(78613681468815L, 0);
               break;
            }
         }

         // Second pass: it restarts at the declaring class and searches the interfaces of each
         // class in the chain, with their super-interfaces, for methods that no class in the chain
         // declares itself.
         actualClass = clazz;
         for (;;){
            Class[] ifc = actualClass.getInterfaces();
            if (ifc != null){
               for (int i=0; i<ifc.length; i++){
                  Method method = findMethod(ifc[i], name, returnType, numParams, paramTypes);
                  if (method != null){
                     cache[index] = method;
                     return method;                  
                  }
               }
            }
            if (actualClass.getName().equals("java.lang.Object")){
               break;
            }

            actualClass = actualClass.getSuperclass();
            if (actualClass == null){
               // As in resolveField, a null superclass makes the walk continue from the class
               // resolved for a fixed id.
               actualClass = resolveClass(78613681468815L, 0);
            }
         }

         // Reached only when neither pass matched. The message names owner, return type, method
         // and parameters, for example "NoSuchMethodException in Owner int size(java.lang.String,
         // int)".
         StringBuffer b = new StringBuffer();
         b.append("NoSuchMethodException in ")
            .append(clazz.getName()).append(' ')
            .append(returnType.getName()).append(' ')
            .append(name).append('(');
         
         // The index advances inside the condition, so a comma goes between names and never after
         // the last one; with no parameters the parentheses stay empty.
         for (int i=0; i<numParams;){
            b.append(paramTypes[i].getName());
            if (++i < numParams){
               b.append(", ");
            }
         }
         b.append(')');
         throw new RuntimeException(b.toString());
      }

      return (Method) result;
   }

   /**
    * Checks methods declared on clazz, then recurses depth-first into its interfaces in
    * getInterfaces order, returning the first match or null.
    */
   private static Method findMethod(Class clazz, String name,
           Class returnType, int numParams, Class[] paramTypes){

      Method method =
         findDeclaredMethod(clazz, name, returnType, numParams, paramTypes);
      if (method != null){
         return method;
      }
      
      Class[] ifc = clazz.getInterfaces();
      if (ifc != null){
         for (int i=0; i<ifc.length; i++){
            method = findMethod(ifc[i], name, returnType, numParams, paramTypes);
            if (method != null){
               return method;
            }
         }
      }
      return null;
   }

   /**
    * Matches on name, on the identical return type object and on identical parameter classes
    * position by position. Comparing the return type separates declared methods that share a name
    * and parameters but return different types.
    */
   private static Method findDeclaredMethod(Class clazz, String name,
           Class returnType, int numParams, Class[] paramTypes){
      
      Method[] m = clazz.getDeclaredMethods();
      for (Method method : m) {
         if (method.getName().equals(name) && method.getReturnType() == returnType) {
            Class[] p = method.getParameterTypes();
            // The count check comes first, so paramTypes is never read past numParams entries and
            // p is never read past its length.
            if (p.length == numParams) {
               int i = 0;
               for (; i < numParams; i++) {
                  if (p[i] != paramTypes[i]){
                     break;
                  }
               }
               // i reaches numParams only when no position broke out early. With zero parameters
               // the loop does not run, and the first same-named method with that return type and
               // no parameters matches.
               if (i >= numParams) {
                  return method;
               }
            }
         }
      }
      return null;
   }

   /**
    * Packs the arguments into a new Object array in call order. The long is boxed with the Long
    * constructor, which creates a fresh wrapper object on every call.
    */
   public static Object[] args(Object first, long second, Object third){
      Object[] array = new Object[3];
      array[0] = first;
      array[1] = new Long(second);
      array[2] = third;
      return array;
   }

   /**
    * The int is boxed with the Integer constructor, so each call yields a distinct Integer even
    * for equal values.
    */
   public static Object[] args(int first){
      Object[] array = new Object[1];
      array[0] = new Integer(first);
      return array;
   }

   /**
    * The booleans fill indexes 0 to 2 and the int goes to index 3, keeping the call order.
    */
   public static Object[] args(boolean first, boolean second, boolean third, int fourth){
      Object[] array = new Object[4];
      array[0] = new Boolean(first);
      array[1] = new Boolean(second);
      array[2] = new Boolean(third);
      array[3] = new Integer(fourth);
      return array;
   }

   /**
    * Both longs are boxed separately, so index 1 and index 2 hold distinct Long objects even when
    * the values are equal.
    */
   public static Object[] args(Object first, long second, long third, Object fourth){
      Object[] array = new Object[4];
      array[0] = first;
      array[1] = new Long(second);
      array[2] = new Long(third);
      array[3] = fourth;
      return array;
   }

   public static Object[] args(int first, Object second){
      Object[] array = new Object[2];
      array[0] = new Integer(first);
      array[1] = second;
      return array;
   }

   public static Object[] args(boolean first, boolean second){
      Object[] array = new Object[2];
      array[0] = new Boolean(first);
      array[1] = new Boolean(second);
      return array;
   }

   public static Object[] args(long first, Object second){
      Object[] array = new Object[2];
      array[0] = new Long(first);
      array[1] = second;
      return array;
   }

   /**
    * Reference arguments, including null, are stored unchanged; only the array itself is new.
    */
   public static Object [] args(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth){
      Object[] array = new Object[6];
      array[0] = first;
      array[1] = second;
      array[2] = third;
      array[3] = fourth;
      array[4] = fifth;
      array[5] = sixth;
      return array;
   }

   public static Object[] args(long first){
      Object[] array = new Object[1];
      array[0] = new Long(first);
      return array;
   }

   public static Object[] args(Object first, boolean second){
      Object[] array = new Object[2];
      array[0] = first;
      array[1] = new Boolean(second);
      return array;
   }

   /**
    * The short is boxed with the Short constructor at index 2, between two Integers, matching the
    * parameter order.
    */
   public static Object[] args(int first, Object second, short third, int fourth){
      Object[] array = new Object[4];
      array[0] = new Integer(first);
      array[1] = second;
      array[2] = new Short(third);
      array[3] = new Integer(fourth);
      return array;
   }

   public static Object[] args(int first, short second, Object third, int fourth){
      Object[] array = new Object[4];
      array[0] = new Integer(first);
      array[1] = new Short(second);
      array[2] = third;
      array[3] = new Integer(fourth);
      return array;
   }

   public static Object[] args(int first, short second, int third){
      Object[] array = new Object[3];
      array[0] = new Integer(first);
      array[1] = new Short(second);
      array[2] = new Integer(third);
      return array;
   }

   public static Object[] args(Object first, int second){
      Object[] array = new Object[2];
      array[0] = first;
      array[1] = new Integer(second);
      return array;
   }

   public static Object[] args(Object first, int second, Object third){
      Object[] array = new Object[3];
      array[0] = first;
      array[1] = new Integer(second);
      array[2] = third;
      return array;
   }

   public static Object[] args(Object first, Object second){
      Object[] array = new Object[2];
      array[0] = first;
      array[1] = second;
      return array;
   }

   /**
    * A new empty array is returned per call, so callers get a length-zero Object[] rather than
    * null.
    */
   public static Object[] args(){
      return new Object[0];
   }

   public static Object[] args(Object first){
      Object[] array = new Object[1];
      array[0] = first;
      return array;
   }

   public static Object[] args(int first, int second){
      Object[] array = new Object[2];
      array[0] = new Integer(first);
      array[1] = new Integer(second);
      return array;
   }

   public static Object[] args(Object first, Object second, Object third){
      Object[] array = new Object[3];
      array[0] = first;
      array[1] = second;
      array[2] = third;
      return array;
   }

   /**
    * A single boolean is boxed with the Boolean constructor into a one-element array.
    */
   public static Object[] args(boolean first){
      Object[] array = new Object[1];
      array[0] = new Boolean(first);
      return array;
   }

   public static Object[] args(Object first, Object second, Object third, Object fourth){
      Object[] array = new Object[4];
      array[0] = first;
      array[1] = second;
      array[2] = third;
      array[3] = fourth;
      return array;
   }

   /**
    * Returns the string for an id, decoding it on first use and returning the stored copy on later
    * calls. Both id and key are combined with mask by XOR before use.
    */
   private static String decodeString(int id, int key, int mask){
      // The & 0xffff keeps the slot in 0..65535 whatever the signs of id and mask; for example id
      // 0x21a3 with mask 0 gives slot 0.
      int slot = (id ^ mask ^ 0x21a3) & 0xffff;
      if (decodedStrings[slot] == null){
         // An empty encoded string would make chars[0] throw ArrayIndexOutOfBoundsException.
         char[] chars = encodedStrings[slot].toCharArray();

         // The first character picks the offset applied to both keys
         int offset;
         // chars[0] & 0xff ranges over 0..255, so cases 0 to 254 plus the default for 255 cover
         // every value. The choice uses the still-encoded first char.
         switch (chars[0] & 0xff){
            case 0: offset = 116; break;
            case 1: offset = 56; break;
            case 2: offset = 29; break;
            case 3: offset = 187; break;
            case 4: offset = 26; break;
            case 5: offset = 57; break;
            case 6: offset = 87; break;
            case 7: offset = 33; break;
            case 8: offset = 140; break;
            case 9: offset = 15; break;
            case 10: offset = 136; break;
            case 11: offset = 137; break;
            case 12: offset = 184; break;
            case 13: offset = 217; break;
            case 14: offset = 90; break;
            case 15: offset = 179; break;
            case 16: offset = 200; break;
            case 17: offset = 220; break;
            case 18: offset = 58; break;
            case 19: offset = 11; break;
            case 20: offset = 12; break;
            case 21: offset = 233; break;
            case 22: offset = 108; break;
            case 23: offset = 224; break;
            case 24: offset = 176; break;
            case 25: offset = 185; break;
            case 26: offset = 35; break;
            case 27: offset = 101; break;
            case 28: offset = 5; break;
            case 29: offset = 228; break;
            case 30: offset = 20; break;
            case 31: offset = 124; break;
            case 32: offset = 207; break;
            case 33: offset = 104; break;
            case 34: offset = 242; break;
            case 35: offset = 37; break;
            case 36: offset = 69; break;
            case 37: offset = 74; break;
            case 38: offset = 230; break;
            case 39: offset = 251; break;
            case 40: offset = 53; break;
            case 41: offset = 21; break;
            case 42: offset = 47; break;
            case 43: offset = 231; break;
            case 44: offset = 195; break;
            case 45: offset = 147; break;
            case 46: offset = 223; break;
            case 47: offset = 50; break;
            case 48: offset = 254; break;
            case 49: offset = 134; break;
            case 50: offset = 237; break;
            case 51: offset = 14; break;
            case 52: offset = 172; break;
            case 53: offset = 192; break;
            case 54: offset = 189; break;
            case 55: offset = 243; break;
            case 56: offset = 149; break;
            case 57: offset = 99; break;
            case 58: offset = 78; break;
            case 59: offset = 167; break;
            case 60: offset = 113; break;
            case 61: offset = 250; break;
            case 62: offset = 156; break;
            case 63: offset = 95; break;
            case 64: offset = 3; break;
            case 65: offset = 89; break;
            case 66: offset = 96; break;
            case 67: offset = 22; break;
            case 68: offset = 80; break;
            case 69: offset = 114; break;
            case 70: offset = 175; break;
            case 71: offset = 71; break;
            case 72: offset = 150; break;
            case 73: offset = 120; break;
            case 74: offset = 125; break;
            case 75: offset = 23; break;
            case 76: offset = 215; break;
            case 77: offset = 236; break;
            case 78: offset = 111; break;
            case 79: offset = 216; break;
            case 80: offset = 218; break;
            case 81: offset = 40; break;
            case 82: offset = 219; break;
            case 83: offset = 203; break;
            case 84: offset = 186; break;
            case 85: offset = 180; break;
            case 86: offset = 232; break;
            case 87: offset = 28; break;
            case 88: offset = 24; break;
            case 89: offset = 208; break;
            case 90: offset = 151; break;
            case 91: offset = 247; break;
            case 92: offset = 198; break;
            case 93: offset = 226; break;
            case 94: offset = 118; break;
            case 95: offset = 248; break;
            case 96: offset = 121; break;
            case 97: offset = 199; break;
            case 98: offset = 127; break;
            case 99: offset = 157; break;
            case 100: offset = 36; break;
            case 101: offset = 193; break;
            case 102: offset = 94; break;
            case 103: offset = 42; break;
            case 104: offset = 234; break;
            case 105: offset = 158; break;
            case 106: offset = 27; break;
            case 107: offset = 128; break;
            case 108: offset = 51; break;
            case 109: offset = 162; break;
            case 110: offset = 183; break;
            case 111: offset = 39; break;
            case 112: offset = 178; break;
            case 113: offset = 107; break;
            case 114: offset = 244; break;
            case 115: offset = 139; break;
            case 116: offset = 154; break;
            case 117: offset = 55; break;
            case 118: offset = 63; break;
            case 119: offset = 6; break;
            case 120: offset = 188; break;
            case 121: offset = 165; break;
            case 122: offset = 91; break;
            case 123: offset = 98; break;
            case 124: offset = 240; break;
            case 125: offset = 238; break;
            case 126: offset = 73; break;
            case 127: offset = 161; break;
            case 128: offset = 30; break;
            case 129: offset = 222; break;
            case 130: offset = 115; break;
            case 131: offset = 255; break;
            case 132: offset = 49; break;
            case 133: offset = 38; break;
            case 134: offset = 133; break;
            case 135: offset = 84; break;
            case 136: offset = 41; break;
            case 137: offset = 229; break;
            case 138: offset = 52; break;
            case 139: offset = 212; break;
            case 140: offset = 153; break;
            case 141: offset = 7; break;
            case 142: offset = 0; break;
            case 143: offset = 117; break;
            case 144: offset = 46; break;
            case 145: offset = 152; break;
            case 146: offset = 2; break;
            case 147: offset = 72; break;
            case 148: offset = 173; break;
            case 149: offset = 66; break;
            case 150: offset = 81; break;
            case 151: offset = 246; break;
            case 152: offset = 67; break;
            case 153: offset = 32; break;
            case 154: offset = 177; break;
            case 155: offset = 62; break;
            case 156: offset = 64; break;
            case 157: offset = 204; break;
            case 158: offset = 100; break;
            case 159: offset = 191; break;
            case 160: offset = 18; break;
            case 161: offset = 249; break;
            case 162: offset = 201; break;
            case 163: offset = 13; break;
            case 164: offset = 76; break;
            case 165: offset = 182; break;
            case 166: offset = 160; break;
            case 167: offset = 112; break;
            case 168: offset = 54; break;
            case 169: offset = 25; break;
            case 170: offset = 206; break;
            case 171: offset = 132; break;
            case 172: offset = 122; break;
            case 173: offset = 166; break;
            case 174: offset = 241; break;
            case 175: offset = 93; break;
            case 176: offset = 59; break;
            case 177: offset = 146; break;
            case 178: offset = 144; break;
            case 179: offset = 45; break;
            case 180: offset = 138; break;
            case 181: offset = 17; break;
            case 182: offset = 168; break;
            case 183: offset = 202; break;
            case 184: offset = 106; break;
            case 185: offset = 252; break;
            case 186: offset = 85; break;
            case 187: offset = 169; break;
            case 188: offset = 141; break;
            case 189: offset = 211; break;
            case 190: offset = 239; break;
            case 191: offset = 171; break;
            case 192: offset = 86; break;
            case 193: offset = 205; break;
            case 194: offset = 105; break;
            case 195: offset = 190; break;
            case 196: offset = 143; break;
            case 197: offset = 34; break;
            case 198: offset = 77; break;
            case 199: offset = 164; break;
            case 200: offset = 221; break;
            case 201: offset = 197; break;
            case 202: offset = 126; break;
            case 203: offset = 70; break;
            case 204: offset = 145; break;
            case 205: offset = 227; break;
            case 206: offset = 16; break;
            case 207: offset = 43; break;
            case 208: offset = 31; break;
            case 209: offset = 148; break;
            case 210: offset = 194; break;
            case 211: offset = 131; break;
            case 212: offset = 48; break;
            case 213: offset = 60; break;
            case 214: offset = 170; break;
            case 215: offset = 68; break;
            case 216: offset = 245; break;
            case 217: offset = 209; break;
            case 218: offset = 155; break;
            case 219: offset = 214; break;
            case 220: offset = 4; break;
            case 221: offset = 75; break;
            case 222: offset = 174; break;
            case 223: offset = 119; break;
            case 224: offset = 109; break;
            case 225: offset = 83; break;
            case 226: offset = 97; break;
            case 227: offset = 61; break;
            case 228: offset = 65; break;
            case 229: offset = 44; break;
            case 230: offset = 210; break;
            case 231: offset = 19; break;
            case 232: offset = 130; break;
            case 233: offset = 88; break;
            case 234: offset = 196; break;
            case 235: offset = 135; break;
            case 236: offset = 142; break;
            case 237: offset = 253; break;
            case 238: offset = 159; break;
            case 239: offset = 123; break;
            case 240: offset = 213; break;
            case 241: offset = 82; break;
            case 242: offset = 163; break;
            case 243: offset = 103; break;
            case 244: offset = 225; break;
            case 245: offset = 8; break;
            case 246: offset = 110; break;
            case 247: offset = 235; break;
            case 248: offset = 181; break;
            case 249: offset = 9; break;
            case 250: offset = 92; break;
            case 251: offset = 79; break;
            case 252: offset = 1; break;
            case 253: offset = 10; break;
            case 254: offset = 102; break;
            default: offset = 129; break;
         }

         // The low byte of key ^ mask seeds the even-position key and the next byte seeds the
         // odd-position key, each minus the offset and wrapped into 0..255. For example mixed
         // 0x1234 with offset 116 gives evenKey 52-116 = -64, +256 = 192, and oddKey 18-116 = -98,
         // +256 = 158.
         int mixed = key ^ mask;
         int evenKey = (mixed & 0xff) - offset;
         // One addition of 256 suffices, because both operands lie in 0..255 and the difference is
         // never below -255.
         if (evenKey < 0){
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0){
            oddKey += 256;
         }

         // Even and odd positions use separate rolling keys
         for (int i=0; i<chars.length; i++){
            // After each XOR the key is rotated right by 3 within 8 bits and XORed with the
            // decoded char, so each output depends on earlier chars of the same parity. For
            // example evenKey 192 rotates to 24, and a decoded 'a' (97) makes the next even key 24
            // ^ 97 = 121.
            char c = chars[i];
            if (i % 2 == 0){
               // Keys stay below 256, so only the low byte of each char is changed and its higher
               // bits pass through as they are.
               chars[i] = (char) (c ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }
         // intern() returns the canonical pooled instance. Later calls find this slot non-null and
         // return that same String without decoding again.
         decodedStrings[slot] = new String(chars).intern();
      }
      return decodedStrings[slot];
   }

}
