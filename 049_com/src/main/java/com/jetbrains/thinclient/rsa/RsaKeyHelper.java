package com.jetbrains.thinclient.rsa;

import com.jetbrains.codeWithMe.model.ReflectiveCalls;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Declared abstract and holds only static members, so all state lives in the static fields filled
 * once during class initialization.
 */
public abstract class RsaKeyHelper {
    /**
     * Set once in the static initializer from the reflective call that receives the argument 1L.
     */
    private static final BigInteger modulus;
    /**
     * Set once in the static initializer from the same reflective lookup as modulus, called with
     * the argument 2L.
     */
    private static final BigInteger publicExponent;
    /**
     * Set once in the static initializer from the same reflective lookup, called with the argument
     * 3L.
     */
    private static final BigInteger privateExponent;
    /**
     * Masked string table that the static loop fills with four entries; decode reads it by slot
     * and never writes to it.
     */
    private static final String[] encoded;
    /**
     * Cache parallel to encoded, created with the same length of four; an entry stays null until
     * decode first produces text for that slot.
     */
    private static final String[] decoded;

    static {
        // Any Throwable raised while building the table or during the three reflective calls is
        // passed to rethrow, so class initialization fails with that Throwable instead of wrapping
        // it in a checked exception here.
        try {
            // Passed as the second argument to each ReflectiveCalls.method lookup in this block,
            // together with the fixed numeric id.
            long key = 69577150995608L;
            // Has room for exactly four chunks across both blocks; a fifth chunk would raise
            // ArrayIndexOutOfBoundsException at the store below.
            String[] table = new String[4];
            // Index of the next free entry in table; it keeps growing across both blocks, so the
            // second block's chunks follow the first block's.
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            // Length of the first chunk, stored as a char and used as an int; each later chunk
            // length is read from the char that follows the previous chunk.
            char chunkLength = '\t';
            // Starts at -1 because the loop increments position before each substring, so the
            // first chunk begins at index 0.
            int position = -1;
            // Combined with the per-position mask for every char of the current block; the second
            // block switches it to a different value.
            int salt = 3;
            // Stays false while the first block is being read and turns true once the loop
            // switches to the second block, so the loop ends after the second block runs out.
            boolean lastBlock = false;
            // the packed text holds chunks whose length follows each chunk; every char is masked with a salt and a position key
            while (true) {
                // Steps over the length char that ended the previous chunk; after the previous
                // chunk, position was left pointing at that char.
                position++;
                // Takes exactly chunkLength chars from the current position; a length that runs
                // past the end of packed throws StringIndexOutOfBoundsException.
                char[] chars = packed.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                // The do-while touches chars[0] before it checks the length, so every chunk must
                // be at least one char long.
                do {
                    int mask;
                    // The mask repeats every seven positions inside a chunk: index 9 gives 9 % 7 =
                    // 2 and the mask 65, so with the first block's salt of 3 that char is XORed
                    // with 3 ^ 65 = 66.
                    switch (index % 7) {
                        case 0:
                            mask = 122;
                            break;
                        case 1:
                            mask = 58;
                            break;
                        case 2:
                            mask = 65;
                            break;
                        case 3:
                            mask = 40;
                            break;
                        case 4:
                            mask = 12;
                            break;
                        case 5:
                            mask = 17;
                            break;
                        default:
                            mask = 31;
                            break;
                    }
                    // XOR is its own inverse, so applying salt ^ mask undoes the same masking that
                    // was applied to the stored text.
                    chars[index] = (char) (chars[index] ^ (salt ^ mask));
                    index++;
                } while (index < chars.length);
                // Stores the unmasked chunk in the next table entry; interning makes equal strings
                // share one instance.
                table[count++] = new String(chars).intern();
                // If text remains after this chunk, the char right after it gives the next chunk's
                // length and the loop continues within the same block.
                if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue;
                }
                // Reaching the end of the second block ends the loop; reaching the end of the
                // first block falls through to load the second.
                if (lastBlock) {
                    break;
                }
                // Switches to the second block: it gets its own text, a first chunk length of 24,
                // a new salt and a position reset to -1 so its first chunk also starts at index 0.
                packed = "";
                packedLength = ""
                        .length();
                chunkLength = '\u0018';
                position = -1;
                salt = 127;
                lastBlock = true;
            }
            encoded = table;
            // Sized to match the four-entry table so that every slot decode can use has a cache
            // entry.
            decoded = new String[4];
            // The three field loads differ only in this long argument (1L, 2L, 3L); the lookup id
            // and key are the same for all three.
            Object[] modulusArguments = ReflectiveCalls.args(1L);
            // Resolves the Method from a fixed id and the key above; the same id is looked up
            // again for the other two values.
            Method modulusMethod = ReflectiveCalls.method(-7040653612451279565L, key);
            BigInteger modulusValue;
            try {
                // Invoked with a null receiver, so the resolved method is static;
                // InvocationTargetException is unwrapped so the callee's own exception surfaces
                // instead of the reflection wrapper.
                modulusValue = (BigInteger) modulusMethod.invoke(null, modulusArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            modulus = modulusValue;
            Object[] publicArguments = ReflectiveCalls.args(2L);
            Method publicMethod = ReflectiveCalls.method(-7040653612451279565L, key);
            BigInteger publicValue;
            try {
                publicValue = (BigInteger) publicMethod.invoke(null, publicArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            publicExponent = publicValue;
            Object[] privateArguments = ReflectiveCalls.args(3L);
            Method privateMethod = ReflectiveCalls.method(-7040653612451279565L, key);
            BigInteger privateValue;
            try {
                privateValue = (BigInteger) privateMethod.invoke(null, privateArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            privateExponent = privateValue;
        } catch (Throwable thrown) {
            // rethrow never returns; the throw here only satisfies the definite-assignment rules
            // for the final fields.
            throw rethrow(thrown);
        }
    }

    /**
     * Checks the candidate through a reflective validation call, requires a non-null random, and
     * returns early for some iteration counts and candidate properties. Otherwise it runs up to
     * iterations rounds, each drawing a value with random and passing it through chained
     * reflective BigInteger calls. A round either passes and moves to the next round, or ends the
     * call with a BlindingResult built from a derived divisor or from a no-argument factory. If
     * every round passes, the no-argument factory result is returned when key is positive. Checked
     * exceptions from the reflective targets propagate unchanged as Throwable.
     */
    public static BlindingResult sign(BigInteger candidate, SecureRandom random, int iterations, long key) throws Throwable {
        // Both derived keys are XORs of the caller's key with fixed constants, so each call's key
        // yields its own pair; validationKey goes to the first check and rangeKey to each draw.
        long validationKey = key ^ 0xae0ff15af8fL;
        long rangeKey = key ^ 0x4075be39b10bL;
        // Read once per call; every later branch that tests token == null uses this one value, so
        // a null token sends the whole call down the alternate paths.
        String token = BlindingResult.controlToken();
        // Packs candidate, a string decoded from the table and validationKey into one argument
        // array for a single static reflective call.
        Object[] validationArguments = ReflectiveCalls.args(candidate,
                decode(-868207680 - 8718, 868207680 - 14033, (int) key), validationKey);
        Method validation = ReflectiveCalls.method(-7044649408692621389L, key);
        try {
            // Any exception from this validation call is unwrapped and rethrown, so a rejected
            // candidate ends sign before random is examined.
            validation.invoke(null, validationArguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // Checked before any draw, so a null random fails with IllegalArgumentException even when
        // iterations would allow zero rounds.
        if (random == null) {
            throw new IllegalArgumentException(decode(-868207680 - 8717, 868207680 - 15836, (int) key));
        }
        Object value;
        resolved:
        {
            int count;
            checked:
            {
                int threshold;
                limited:
                {
                    counted:
                    {
                        // With a non-positive key or a null token, control breaks out of limited
                        // with count equal to iterations and threshold 1, so exactly one iteration
                        // returns the no-argument factory result at once.
                        count = iterations;
                        threshold = 1;
                        if (key <= 0L || token == null) {
                            break limited;
                        }
                        // On the main path, iterations of at least 1 go on to the size check, and
                        // iterations below 1 throw IllegalArgumentException with a decoded
                        // message.
                        if (count >= threshold) {
                            break counted;
                        }
                        throw new IllegalArgumentException(decode(-868207680 - 8720, 868207680 - 12080, (int) key));
                    }
                    Object[] lengthArguments = ReflectiveCalls.noArgs();
                    Method lengthMethod = ReflectiveCalls.method(-6959067871750178693L, key);
                    try {
                        // Replaces count with the Integer that a no-argument call on candidate
                        // returns; the same check below then compares it against 2.
                        count = (Integer) lengthMethod.invoke(candidate, lengthArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // With a null token, count skips the threshold test and goes straight to the
                    // zero test after the checked block.
                    if (token == null) {
                        break checked;
                    }
                    threshold = 2;
                }
                // Chooses the early exit: the no-argument static factory builds the BlindingResult
                // when count matches the threshold chosen above.
                if (count == threshold) {
                    Object[] resultArguments = ReflectiveCalls.noArgs();
                    Method resultMethod = ReflectiveCalls.method(-7044571174664386736L, key);
                    try {
                        return (BlindingResult) resultMethod.invoke(null, resultArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // When key is positive and token is non-null, value is replaced by the result of a
                // call on candidate with the int argument 0; that result is read as a Boolean, and
                // true sets count to 1 and false sets it to 0.
                value = candidate;
                if (key > 0L) {
                    if (token == null) {
                        break resolved;
                    }
                    Object[] bitArguments = ReflectiveCalls.args(0);
                    Method bitMethod = ReflectiveCalls.method(-6958200211612974281L, key);
                    Object target = value;
                    try {
                        value = bitMethod.invoke(target, bitArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                count = ((Boolean) value).booleanValue() ? 1 : 0;
            }
            // A count of 0 returns early through the one-argument factory, given the value of a
            // static field looked up by id.
            if (count == 0) {
                Object[] resultArguments = ReflectiveCalls.args(ReflectiveCalls.field(-7044499680294289467L, key).get(null));
                Method resultMethod = ReflectiveCalls.method(-7044457308971125523L, key);
                try {
                    return (BlindingResult) resultMethod.invoke(null, resultArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Each path that reaches the code after this block leaves value equal to candidate, so
            // reference below is always candidate itself.
            value = candidate;
        }
        Object reference = value;
        // lowered and loweredTwice come from the same reflective method called on candidate, with
        // two different static fields as arguments.
        Object[] lowerArguments = ReflectiveCalls.args(ReflectiveCalls.field(-7044374960039907863L, key).get(null));
        Method lowerMethod = ReflectiveCalls.method(-7017953543038012975L, key);
        BigInteger lowered;
        try {
            lowered = (BigInteger) lowerMethod.invoke(candidate, lowerArguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] lowerTwiceArguments = ReflectiveCalls.args(ReflectiveCalls.field(-7044499680294289467L, key).get(null));
        Method lowerTwiceMethod = ReflectiveCalls.method(-7017953543038012975L, key);
        BigInteger loweredTwice;
        try {
            loweredTwice = (BigInteger) lowerTwiceMethod.invoke(candidate, lowerTwiceArguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] shiftArguments = ReflectiveCalls.noArgs();
        // shift is an Integer taken from a no-argument call on lowered; it later limits how many
        // times the inner loop repeats per round.
        Method shiftMethod = ReflectiveCalls.method(-7044308091781403624L, key);
        int shift;
        try {
            shift = (Integer) shiftMethod.invoke(lowered, shiftArguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] shiftedArguments = ReflectiveCalls.args(shift);
        // shifted is the result of calling another method on lowered with shift; it becomes the
        // exponent in the main power step of each round.
        Method shiftedMethod = ReflectiveCalls.method(-6959171122267743064L, key);
        BigInteger shifted;
        try {
            shifted = (BigInteger) shiftedMethod.invoke(lowered, shiftedArguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        // Counts the rounds that have passed; it is increased only after a round reaches the
        // passed exit.
        int round = 0;
        rounds:
        while (true) {
            Object drawn = null;
            int finished;
            // While round < iterations a fresh value is drawn with random, and once the limit is
            // reached finished is set to 1 and no more draws happen.
            if (round < iterations) {
                // The draw receives a static field, loweredTwice, rangeKey and the caller's
                // SecureRandom, so its range depends on values derived from candidate.
                Object[] drawArguments = ReflectiveCalls.args(ReflectiveCalls.field(-7044499680294289467L, key).get(null),
                        loweredTwice, rangeKey, random);
                Method drawMethod = ReflectiveCalls.method(-7017878429343779847L, key);
                try {
                    drawn = drawMethod.invoke(null, drawArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                finished = 0;
            } else {
                finished = 1;
            }
            while (true) {
                // With all rounds done and a positive key, the result of the no-argument factory
                // is returned.
                if (finished != 0) {
                    Object[] resultArguments = ReflectiveCalls.noArgs();
                    Method resultMethod = ReflectiveCalls.method(-7044571174664386736L, key);
                    try {
                        drawn = (BlindingResult) resultMethod.invoke(null, resultArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (key > 0L) {
                        return (BlindingResult) drawn;
                    }
                    finished = 0;
                    continue;
                }
                BigInteger witness = (BigInteger) drawn;
                Object[] divisorArguments = ReflectiveCalls.args(reference);
                // divisor is computed from the drawn witness and reference; it is checked before
                // any power step.
                Method divisorMethod = ReflectiveCalls.method(-7044174012464643268L, key);
                BigInteger divisor;
                try {
                    divisor = (BigInteger) divisorMethod.invoke(witness, divisorArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger power;
                powered:
                {
                    BigInteger exponent;
                    reset:
                    {
                        factorChecked:
                        {
                            power = divisor;
                            // With a non-positive key, divisor itself becomes current and the
                            // power call is skipped.
                            if (key <= 0L) {
                                break powered;
                            }
                            // The static field read here serves both as the comparison bound for
                            // divisor and, on the null-token path, as the exponent.
                            exponent = (BigInteger) ReflectiveCalls.field(-7044374960039907863L, key).get(null);
                            if (token == null) {
                                break reset;
                            }
                            Object[] compareArguments = ReflectiveCalls.args(exponent);
                            Method compareMethod = ReflectiveCalls.method(-6958213874136566431L, key);
                            BigInteger compared = power;
                            int comparison;
                            try {
                                comparison = (Integer) compareMethod.invoke(compared, compareArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // A divisor that compares greater than the static field ends sign at
                            // once with a result built from that divisor; otherwise the round
                            // continues with witness as the base.
                            if (comparison <= 0) {
                                break factorChecked;
                            }
                            Object[] resultArguments = ReflectiveCalls.args(divisor);
                            Method resultMethod = ReflectiveCalls.method(-7044457308971125523L, key);
                            try {
                                return (BlindingResult) resultMethod.invoke(null, resultArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // On the main path the power step uses witness as base and shifted as
                        // exponent; on the null-token path it uses divisor and the static field
                        // instead.
                        power = witness;
                        exponent = shifted;
                    }
                    Object[] powerArguments = ReflectiveCalls.args(exponent, reference);
                    // The same lookup id is used later with a static field in place of shifted, so
                    // the same reflective method performs each repeated step of the inner loop.
                    Method powerMethod = ReflectiveCalls.method(-6958964831544242065L, key);
                    BigInteger base = power;
                    try {
                        power = (BigInteger) powerMethod.invoke(base, powerArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                BigInteger current = power;
                String guard;
                advanced:
                {
                    skipped:
                    {
                        passed:
                        {
                            guard = token;
                            // A negative key skips all checks of this round, leaves round
                            // unchanged and goes back to the top of the rounds loop while token is
                            // non-null.
                            if (key < 0L) {
                                break advanced;
                            }
                            if (guard == null) {
                                break skipped;
                            }
                            BigInteger tested = current;
                            Object[] oneArguments = ReflectiveCalls.args(ReflectiveCalls.field(-7044374960039907863L, key).get(null));
                            Method oneMethod = ReflectiveCalls.method(-6958446319522770008L, key);
                            boolean atOne;
                            try {
                                // If current passes this check against the static field, the round
                                // passes at once and round is increased.
                                atOne = (Boolean) oneMethod.invoke(tested, oneArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (atOne) {
                                break passed;
                            }
                            int matched;
                            matchChecked:
                            {
                                BigInteger matchTarget = current;
                                // A second immediate pass: current passing the same kind of check
                                // against lowered also ends the round when key is non-negative.
                                Object[] matchArguments = ReflectiveCalls.args(lowered);
                                Method matchMethod = ReflectiveCalls.method(-6958446319522770008L, key);
                                try {
                                    matched = ((Boolean) matchMethod.invoke(matchTarget, matchArguments)).booleanValue()
                                            ? 1 : 0;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (token == null) {
                                    break matchChecked;
                                }
                                if (matched != 0 && key >= 0L) {
                                    break passed;
                                }
                                matched = 0;
                            }
                            // seenMatch remembers whether any step matched lowered, and previous
                            // holds the value before the most recent step; both feed the checks
                            // after the inner loop.
                            int seenMatch = matched;
                            BigInteger previous = current;
                            int step = 1;
                            while (true) {
                                int stepDone;
                                // Repeats the step at most shift - 1 times per round, since step
                                // starts at 1 and must stay below shift.
                                if (step < shift) {
                                    BigInteger squareBase = current;
                                    Object[] squareArguments = ReflectiveCalls.args(
                                            ReflectiveCalls.field(-7044499680294289467L, key).get(null), reference);
                                    Method squareMethod = ReflectiveCalls.method(-6958964831544242065L, key);
                                    try {
                                        current = (BigInteger) squareMethod.invoke(squareBase, squareArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    stepDone = 0;
                                } else {
                                    stepDone = 1;
                                }
                                while (true) {
                                    int flag;
                                    String stepGuard;
                                    evaluated:
                                    {
                                        pending:
                                        {
                                            // stepDone 0 means a new value was just produced and
                                            // must be probed; 1 means the loop has finished, and
                                            // control drops to the final checks below.
                                            if (stepDone == 0) {
                                                stepped:
                                                {
                                                    BigInteger next;
                                                    kept:
                                                    {
                                                        probed:
                                                        {
                                                            BigInteger probeTarget = current;
                                                            Object[] probeArguments = ReflectiveCalls.args(lowered);
                                                            Method probeMethod = ReflectiveCalls.method(-6958446319522770008L, key);
                                                            try {
                                                                // The probe checks the new current against lowered;
                                                                // a match marks seenMatch and, on the main path,
                                                                // ends the steps with a pass for the round.
                                                                flag = ((Boolean) probeMethod.invoke(probeTarget,
                                                                        probeArguments)).booleanValue() ? 1 : 0;
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            stepGuard = token;
                                                            if (key < 0L) {
                                                                break evaluated;
                                                            }
                                                            if (stepGuard == null) {
                                                                break pending;
                                                            }
                                                            if (token == null) {
                                                                break probed;
                                                            }
                                                            noted:
                                                            {
                                                                if (flag == 0) {
                                                                    break noted;
                                                                }
                                                                seenMatch = 1;
                                                                String marker = token;
                                                                if (key > 0L) {
                                                                    if (marker != null) {
                                                                        // Setting stepDone and continuing sends flag =
                                                                        // seenMatch into the tally below, where a non-zero
                                                                        // flag breaks to passed and the round counter is
                                                                        // increased.
                                                                        stepDone = 1;
                                                                        continue;
                                                                    }
                                                                    marker = "";
                                                                    CodeWithMeGuestBundle.touch(marker);
                                                                } else {
                                                                    CodeWithMeGuestBundle.touch(marker);
                                                                }
                                                            }
                                                            if (key > 0L) {
                                                                next = current;
                                                                if (token != null) {
                                                                    Object[] unitArguments = ReflectiveCalls.args(
                                                                            ReflectiveCalls.field(-7044374960039907863L, key)
                                                                                    .get(null));
                                                                    Method unitMethod = ReflectiveCalls.method(-6958446319522770008L, key);
                                                                    BigInteger unitTarget = next;
                                                                    try {
                                                                        // With no match against lowered, current is also
                                                                        // checked against the static field; a match there
                                                                        // ends the steps without a pass, so the factor step
                                                                        // below runs.
                                                                        flag = ((Boolean) unitMethod.invoke(unitTarget,
                                                                                unitArguments)).booleanValue() ? 1 : 0;
                                                                        break probed;
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                }
                                                                break kept;
                                                            }
                                                            break stepped;
                                                        }
                                                        if (flag != 0) {
                                                            stepDone = 1;
                                                            continue;
                                                        }
                                                        // Neither check matched, so previous takes the
                                                        // current value and step increases; the outer step
                                                        // loop then tries another step if step is still
                                                        // below shift.
                                                        next = current;
                                                    }
                                                    previous = next;
                                                    step++;
                                                }
                                                if (token == null) {
                                                    stepDone = 1;
                                                    continue;
                                                }
                                                break;
                                            }
                                            if (key < 0L) {
                                                stepDone = 0;
                                                continue;
                                            }
                                            // Once the steps are exhausted, flag takes seenMatch,
                                            // so a match seen during the steps still lets the
                                            // round pass in the tally.
                                            flag = seenMatch;
                                        }
                                        stepGuard = token;
                                    }
                                    tallied:
                                    {
                                        rechecked:
                                        {
                                            if (key <= 0L) {
                                                break tallied;
                                            }
                                            if (stepGuard == null) {
                                                break rechecked;
                                            }
                                            // On the main path a set flag means the round passed;
                                            // otherwise current is checked once more against the
                                            // static field before the final step.
                                            if (flag != 0) {
                                                break passed;
                                            }
                                            BigInteger recheckTarget = current;
                                            Object[] recheckArguments = ReflectiveCalls.args(
                                                    ReflectiveCalls.field(-7044374960039907863L, key).get(null));
                                            Method recheckMethod = ReflectiveCalls.method(-6958446319522770008L, key);
                                            try {
                                                flag = ((Boolean) recheckMethod.invoke(recheckTarget, recheckArguments))
                                                        .booleanValue() ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                        stepGuard = token;
                                    }
                                    Object outcome;
                                    concluded:
                                    {
                                        unresolved:
                                        {
                                            measured:
                                            {
                                                squaredChecked:
                                                {
                                                    if (stepGuard == null) {
                                                        break measured;
                                                    }
                                                    // When the recheck did not match, one more step is
                                                    // taken from current; previous becomes that new
                                                    // value unless it matches the static field.
                                                    if (flag != 0) {
                                                        break squaredChecked;
                                                    }
                                                    previous = current;
                                                    BigInteger squareBase = current;
                                                    Object[] squareArguments = ReflectiveCalls.args(
                                                            ReflectiveCalls.field(-7044499680294289467L, key).get(null),
                                                            reference);
                                                    Method squareMethod = ReflectiveCalls.method(-6958964831544242065L, key);
                                                    BigInteger squared;
                                                    try {
                                                        squared = (BigInteger) squareMethod.invoke(squareBase, squareArguments);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Object[] squaredArguments = ReflectiveCalls.args(
                                                            ReflectiveCalls.field(-7044374960039907863L, key).get(null));
                                                    Method squaredMethod = ReflectiveCalls.method(-6958446319522770008L, key);
                                                    try {
                                                        flag = ((Boolean) squaredMethod.invoke(squared,
                                                                squaredArguments)).booleanValue() ? 1 : 0;
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (token == null) {
                                                        break measured;
                                                    }
                                                    if (flag == 0) {
                                                        previous = squared;
                                                    }
                                                }
                                                BigInteger last = previous;
                                                Object[] decrementArguments = ReflectiveCalls.args(
                                                        ReflectiveCalls.field(-7044374960039907863L, key).get(null));
                                                // The final value is reduced with the same method
                                                // used earlier to make lowered, and the result is
                                                // combined with reference using the same method as
                                                // the divisor step at the start of the round.
                                                Method decrementMethod = ReflectiveCalls.method(-7017953543038012975L, key);
                                                Object decremented;
                                                try {
                                                    decremented = decrementMethod.invoke(last, decrementArguments);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Object[] commonArguments = ReflectiveCalls.args(reference);
                                                Method commonMethod = ReflectiveCalls.method(-7044174012464643268L, key);
                                                try {
                                                    divisor = (BigInteger) commonMethod.invoke(decremented, commonArguments);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                outcome = divisor;
                                                if (key < 0L) {
                                                    break concluded;
                                                }
                                                if (token == null) {
                                                    break unresolved;
                                                }
                                                Object[] orderArguments = ReflectiveCalls.args(
                                                        ReflectiveCalls.field(-7044374960039907863L, key).get(null));
                                                Method orderMethod = ReflectiveCalls.method(-6958213874136566431L, key);
                                                Object ordered = outcome;
                                                try {
                                                    // Compares the new divisor with the static field; a
                                                    // result of zero or less returns the no-argument
                                                    // factory of the third kind, and a larger divisor
                                                    // returns a result built from it.
                                                    flag = (Integer) orderMethod.invoke(ordered, orderArguments);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            if (flag <= 0) {
                                                Object[] resultArguments = ReflectiveCalls.noArgs();
                                                Method resultMethod = ReflectiveCalls.method(-7044210659731640810L, key);
                                                try {
                                                    return (BlindingResult) resultMethod.invoke(null, resultArguments);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            outcome = divisor;
                                        }
                                        Object[] factorArguments = ReflectiveCalls.args(outcome);
                                        Method factorMethod = ReflectiveCalls.method(-7044457308971125523L, key);
                                        try {
                                            // The one-argument factory wraps the divisor; this is
                                            // the last exit of a round that did not pass.
                                            outcome = factorMethod.invoke(null, factorArguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    return (BlindingResult) outcome;
                                }
                            }
                        }
                        // Reached only through a break to passed, so each passed round costs one
                        // iteration before the next draw.
                        round++;
                    }
                    guard = token;
                }
                // After an advanced exit, a non-null guard starts the next round without
                // increasing round; a null guard sets finished and leads to the final no-argument
                // factory call.
                if (guard != null) {
                    continue rounds;
                }
                finished = 1;
            }
        }
    }

    /**
     * Throws IllegalArgumentException, with the message built from name plus a decoded suffix,
     * when value fails its checks. With a positive key and a non-null token, value must be
     * non-null, the Integer from the first no-argument call on it must be at least 1, and the
     * Integer from a second, different no-argument call must be at least 2. With a positive key
     * and a null token, only the first Integer is tested, against 1. Exceptions from the
     * reflective calls are unwrapped and rethrown unchanged.
     */
    private static void validateInput(BigInteger value, String name, long key) throws Throwable {
        String token = BlindingResult.controlToken();
        checks:
        {
            Object result = value;
            if (key > 0L) {
                if (token != null) {
                    // A null value is rejected here with the same IllegalArgumentException, before
                    // any method is called on it.
                    if (result == null) {
                        break checks;
                    }
                    result = value;
                }
                Object[] signArguments = ReflectiveCalls.noArgs();
                Method signMethod = ReflectiveCalls.method(3536135397089065493L, key);
                Object target = result;
                try {
                    result = signMethod.invoke(target, signArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // With a positive key, result now holds the Integer returned by the first call;
            // minimum starts at 1 for the single-check path.
            int actual = (Integer) result;
            int minimum = 1;
            if (key >= 0L && token != null) {
                // The first Integer must be at least 1; below that the method throws without
                // making the second call.
                if (actual < minimum) {
                    break checks;
                }
                Object[] lengthArguments = ReflectiveCalls.noArgs();
                Method lengthMethod = ReflectiveCalls.method(3522771779257538548L, key);
                try {
                    // The second call reads a different property of value and raises the bar to 2,
                    // so a value whose second Integer is 0 or 1 is rejected.
                    actual = (Integer) lengthMethod.invoke(value, lengthArguments);
                    minimum = 2;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (actual < minimum) {
                break checks;
            }
            return;
        }
        // String concatenation turns a null name into the text null instead of throwing, so the
        // message is always built.
        throw new IllegalArgumentException("" + name + decode(861260970 - 3692, -861260970 - 1229, (int) key));
    }

    // decodes a string of the table lazily and caches it by slot
    private static String decode(int index, int seed, int key) {
        // The slot is masked to 16 bits, but encoded and decoded hold only four entries, so the
        // arguments must combine to a slot from 0 to 3 or an ArrayIndexOutOfBoundsException
        // follows.
        int slot = (index ^ key ^ 0xffff8c2c) & 0xffff;
        // Concurrent first calls for one slot may both decode it; both compute the same chars from
        // the same inputs and store equal interned strings.
        if (decoded[slot] == null) {
            char[] chars = encoded[slot].toCharArray();
            int offset;
            // The starting offset depends only on the low 8 bits of the first stored char; cases 0
            // to 254 are listed, so the default covers only 255.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 152;
                    break;
                case 1:
                    offset = 229;
                    break;
                case 2:
                    offset = 17;
                    break;
                case 3:
                    offset = 211;
                    break;
                case 4:
                    offset = 131;
                    break;
                case 5:
                    offset = 71;
                    break;
                case 6:
                    offset = 16;
                    break;
                case 7:
                    offset = 158;
                    break;
                case 8:
                    offset = 254;
                    break;
                case 9:
                    offset = 50;
                    break;
                case 10:
                    offset = 120;
                    break;
                case 11:
                    offset = 224;
                    break;
                case 12:
                    offset = 91;
                    break;
                case 13:
                    offset = 236;
                    break;
                case 14:
                    offset = 204;
                    break;
                case 15:
                    offset = 128;
                    break;
                case 16:
                    offset = 63;
                    break;
                case 17:
                    offset = 74;
                    break;
                case 18:
                    offset = 177;
                    break;
                case 19:
                    offset = 171;
                    break;
                case 20:
                    offset = 101;
                    break;
                case 21:
                    offset = 46;
                    break;
                case 22:
                    offset = 88;
                    break;
                case 23:
                    offset = 196;
                    break;
                case 24:
                    offset = 54;
                    break;
                case 25:
                    offset = 237;
                    break;
                case 26:
                    offset = 111;
                    break;
                case 27:
                    offset = 226;
                    break;
                case 28:
                    offset = 114;
                    break;
                case 29:
                    offset = 27;
                    break;
                case 30:
                    offset = 245;
                    break;
                case 31:
                    offset = 195;
                    break;
                case 32:
                    offset = 160;
                    break;
                case 33:
                    offset = 14;
                    break;
                case 34:
                    offset = 105;
                    break;
                case 35:
                    offset = 84;
                    break;
                case 36:
                    offset = 102;
                    break;
                case 37:
                    offset = 40;
                    break;
                case 38:
                    offset = 208;
                    break;
                case 39:
                    offset = 156;
                    break;
                case 40:
                    offset = 81;
                    break;
                case 41:
                    offset = 163;
                    break;
                case 42:
                    offset = 190;
                    break;
                case 43:
                    offset = 199;
                    break;
                case 44:
                    offset = 175;
                    break;
                case 45:
                    offset = 60;
                    break;
                case 46:
                    offset = 65;
                    break;
                case 47:
                    offset = 130;
                    break;
                case 48:
                    offset = 174;
                    break;
                case 49:
                    offset = 94;
                    break;
                case 50:
                    offset = 135;
                    break;
                case 51:
                    offset = 125;
                    break;
                case 52:
                    offset = 241;
                    break;
                case 53:
                    offset = 165;
                    break;
                case 54:
                    offset = 173;
                    break;
                case 55:
                    offset = 132;
                    break;
                case 56:
                    offset = 20;
                    break;
                case 57:
                    offset = 193;
                    break;
                case 58:
                    offset = 170;
                    break;
                case 59:
                    offset = 113;
                    break;
                case 60:
                    offset = 149;
                    break;
                case 61:
                    offset = 66;
                    break;
                case 62:
                    offset = 192;
                    break;
                case 63:
                    offset = 90;
                    break;
                case 64:
                    offset = 253;
                    break;
                case 65:
                    offset = 133;
                    break;
                case 66:
                    offset = 72;
                    break;
                case 67:
                    offset = 30;
                    break;
                case 68:
                    offset = 255;
                    break;
                case 69:
                    offset = 181;
                    break;
                case 70:
                    offset = 218;
                    break;
                case 71:
                    offset = 198;
                    break;
                case 72:
                    offset = 44;
                    break;
                case 73:
                    offset = 115;
                    break;
                case 74:
                    offset = 194;
                    break;
                case 75:
                    offset = 100;
                    break;
                case 76:
                    offset = 28;
                    break;
                case 77:
                    offset = 116;
                    break;
                case 78:
                    offset = 15;
                    break;
                case 79:
                    offset = 238;
                    break;
                case 80:
                    offset = 187;
                    break;
                case 81:
                    offset = 51;
                    break;
                case 82:
                    offset = 25;
                    break;
                case 83:
                    offset = 205;
                    break;
                case 84:
                    offset = 201;
                    break;
                case 85:
                    offset = 95;
                    break;
                case 86:
                    offset = 144;
                    break;
                case 87:
                    offset = 249;
                    break;
                case 88:
                    offset = 248;
                    break;
                case 89:
                    offset = 57;
                    break;
                case 90:
                    offset = 225;
                    break;
                case 91:
                    offset = 197;
                    break;
                case 92:
                    offset = 145;
                    break;
                case 93:
                    offset = 0;
                    break;
                case 94:
                    offset = 233;
                    break;
                case 95:
                    offset = 251;
                    break;
                case 96:
                    offset = 98;
                    break;
                case 97:
                    offset = 228;
                    break;
                case 98:
                    offset = 167;
                    break;
                case 99:
                    offset = 243;
                    break;
                case 100:
                    offset = 184;
                    break;
                case 101:
                    offset = 191;
                    break;
                case 102:
                    offset = 52;
                    break;
                case 103:
                    offset = 213;
                    break;
                case 104:
                    offset = 147;
                    break;
                case 105:
                    offset = 19;
                    break;
                case 106:
                    offset = 126;
                    break;
                case 107:
                    offset = 53;
                    break;
                case 108:
                    offset = 122;
                    break;
                case 109:
                    offset = 129;
                    break;
                case 110:
                    offset = 240;
                    break;
                case 111:
                    offset = 183;
                    break;
                case 112:
                    offset = 137;
                    break;
                case 113:
                    offset = 189;
                    break;
                case 114:
                    offset = 234;
                    break;
                case 115:
                    offset = 212;
                    break;
                case 116:
                    offset = 106;
                    break;
                case 117:
                    offset = 217;
                    break;
                case 118:
                    offset = 70;
                    break;
                case 119:
                    offset = 61;
                    break;
                case 120:
                    offset = 230;
                    break;
                case 121:
                    offset = 33;
                    break;
                case 122:
                    offset = 12;
                    break;
                case 123:
                    offset = 239;
                    break;
                case 124:
                    offset = 180;
                    break;
                case 125:
                    offset = 55;
                    break;
                case 126:
                    offset = 155;
                    break;
                case 127:
                    offset = 23;
                    break;
                case 128:
                    offset = 18;
                    break;
                case 129:
                    offset = 36;
                    break;
                case 130:
                    offset = 143;
                    break;
                case 131:
                    offset = 182;
                    break;
                case 132:
                    offset = 242;
                    break;
                case 133:
                    offset = 21;
                    break;
                case 134:
                    offset = 200;
                    break;
                case 135:
                    offset = 73;
                    break;
                case 136:
                    offset = 35;
                    break;
                case 137:
                    offset = 169;
                    break;
                case 138:
                    offset = 153;
                    break;
                case 139:
                    offset = 64;
                    break;
                case 140:
                    offset = 7;
                    break;
                case 141:
                    offset = 209;
                    break;
                case 142:
                    offset = 172;
                    break;
                case 143:
                    offset = 168;
                    break;
                case 144:
                    offset = 223;
                    break;
                case 145:
                    offset = 76;
                    break;
                case 146:
                    offset = 247;
                    break;
                case 147:
                    offset = 48;
                    break;
                case 148:
                    offset = 221;
                    break;
                case 149:
                    offset = 34;
                    break;
                case 150:
                    offset = 146;
                    break;
                case 151:
                    offset = 151;
                    break;
                case 152:
                    offset = 59;
                    break;
                case 153:
                    offset = 162;
                    break;
                case 154:
                    offset = 222;
                    break;
                case 155:
                    offset = 6;
                    break;
                case 156:
                    offset = 207;
                    break;
                case 157:
                    offset = 127;
                    break;
                case 158:
                    offset = 96;
                    break;
                case 159:
                    offset = 75;
                    break;
                case 160:
                    offset = 86;
                    break;
                case 161:
                    offset = 108;
                    break;
                case 162:
                    offset = 92;
                    break;
                case 163:
                    offset = 159;
                    break;
                case 164:
                    offset = 49;
                    break;
                case 165:
                    offset = 227;
                    break;
                case 166:
                    offset = 178;
                    break;
                case 167:
                    offset = 38;
                    break;
                case 168:
                    offset = 62;
                    break;
                case 169:
                    offset = 166;
                    break;
                case 170:
                    offset = 87;
                    break;
                case 171:
                    offset = 138;
                    break;
                case 172:
                    offset = 121;
                    break;
                case 173:
                    offset = 219;
                    break;
                case 174:
                    offset = 83;
                    break;
                case 175:
                    offset = 37;
                    break;
                case 176:
                    offset = 232;
                    break;
                case 177:
                    offset = 85;
                    break;
                case 178:
                    offset = 69;
                    break;
                case 179:
                    offset = 43;
                    break;
                case 180:
                    offset = 164;
                    break;
                case 181:
                    offset = 97;
                    break;
                case 182:
                    offset = 29;
                    break;
                case 183:
                    offset = 150;
                    break;
                case 184:
                    offset = 142;
                    break;
                case 185:
                    offset = 67;
                    break;
                case 186:
                    offset = 188;
                    break;
                case 187:
                    offset = 215;
                    break;
                case 188:
                    offset = 250;
                    break;
                case 189:
                    offset = 210;
                    break;
                case 190:
                    offset = 179;
                    break;
                case 191:
                    offset = 123;
                    break;
                case 192:
                    offset = 56;
                    break;
                case 193:
                    offset = 13;
                    break;
                case 194:
                    offset = 32;
                    break;
                case 195:
                    offset = 244;
                    break;
                case 196:
                    offset = 176;
                    break;
                case 197:
                    offset = 41;
                    break;
                case 198:
                    offset = 10;
                    break;
                case 199:
                    offset = 119;
                    break;
                case 200:
                    offset = 1;
                    break;
                case 201:
                    offset = 117;
                    break;
                case 202:
                    offset = 139;
                    break;
                case 203:
                    offset = 68;
                    break;
                case 204:
                    offset = 77;
                    break;
                case 205:
                    offset = 78;
                    break;
                case 206:
                    offset = 216;
                    break;
                case 207:
                    offset = 110;
                    break;
                case 208:
                    offset = 58;
                    break;
                case 209:
                    offset = 80;
                    break;
                case 210:
                    offset = 2;
                    break;
                case 211:
                    offset = 148;
                    break;
                case 212:
                    offset = 141;
                    break;
                case 213:
                    offset = 186;
                    break;
                case 214:
                    offset = 118;
                    break;
                case 215:
                    offset = 8;
                    break;
                case 216:
                    offset = 235;
                    break;
                case 217:
                    offset = 9;
                    break;
                case 218:
                    offset = 104;
                    break;
                case 219:
                    offset = 112;
                    break;
                case 220:
                    offset = 22;
                    break;
                case 221:
                    offset = 202;
                    break;
                case 222:
                    offset = 47;
                    break;
                case 223:
                    offset = 124;
                    break;
                case 224:
                    offset = 93;
                    break;
                case 225:
                    offset = 4;
                    break;
                case 226:
                    offset = 206;
                    break;
                case 227:
                    offset = 99;
                    break;
                case 228:
                    offset = 203;
                    break;
                case 229:
                    offset = 5;
                    break;
                case 230:
                    offset = 246;
                    break;
                case 231:
                    offset = 24;
                    break;
                case 232:
                    offset = 11;
                    break;
                case 233:
                    offset = 214;
                    break;
                case 234:
                    offset = 136;
                    break;
                case 235:
                    offset = 89;
                    break;
                case 236:
                    offset = 103;
                    break;
                case 237:
                    offset = 154;
                    break;
                case 238:
                    offset = 42;
                    break;
                case 239:
                    offset = 134;
                    break;
                case 240:
                    offset = 231;
                    break;
                case 241:
                    offset = 140;
                    break;
                case 242:
                    offset = 3;
                    break;
                case 243:
                    offset = 31;
                    break;
                case 244:
                    offset = 252;
                    break;
                case 245:
                    offset = 109;
                    break;
                case 246:
                    offset = 185;
                    break;
                case 247:
                    offset = 79;
                    break;
                case 248:
                    offset = 220;
                    break;
                case 249:
                    offset = 107;
                    break;
                case 250:
                    offset = 161;
                    break;
                case 251:
                    offset = 45;
                    break;
                case 252:
                    offset = 157;
                    break;
                case 253:
                    offset = 39;
                    break;
                case 254:
                    offset = 82;
                    break;
                default:
                    offset = 26;
                    break;
            }
            int mixed;
            // Both starting keys subtract offset from one byte of seed ^ key and wrap into 0 to
            // 255: a low byte of 10 with an offset of 30 gives -20, which becomes 236.
            int even = ((mixed = seed ^ key) & 0xff) - offset;
            if (even < 0) {
                even += 256;
            }
            // Uses bits 8 to 15 of the mixed value: if mixed & 0xffff is 0x1234, the byte is 0x12
            // = 18, and with an offset of 30 this gives -12, which wraps to 244.
            int odd = ((mixed & 0xffff) >>> 8) - offset;
            if (odd < 0) {
                odd += 256;
            }
            // even and odd positions use separate rolling keys fed by the decoded chars
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ even);
                    // Rotates the 8-bit key right by 3 and XORs in the char just decoded, so 0x81
                    // rotates to 0x30 before the XOR; each char therefore depends on every earlier
                    // char of the same parity.
                    even = ((even >>> 3 | even << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[position]) & 0xff;
                }
            }
            // The decoded text is interned and cached, so later calls for this slot return the
            // stored string without decoding it again.
            decoded[slot] = new String(chars).intern();
        }
        return decoded[slot];
    }

    /**
     * Because generics are erased, the cast to T is unchecked and any Throwable, checked or not,
     * is thrown without a throws clause. The RuntimeException return type is never produced; it
     * only lets callers write throw rethrow(e) so the compiler treats that line as an exit.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
