/*
 * Gives the app installation a stable identifier. On first use, a random UUID is rewritten in base
 * 32 and stored in a file in the app's files directory, and later calls read that file back. id
 * caches the result in a static field and is synchronized, so concurrent first calls create the
 * file only once within a process.
 */
package b1.mobile.util;

import app.mobile.util.FileUtils;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.UUID;

public class AppInstallation {
    /**
     * Bits per base-32 digit and per hex digit, used by the repacking step.
     */
    private static final int BASE32 = 5;
    private static final int BASE16 = 4;
    /**
     * Indexed by a 5-bit digit value from 0 to 31 to give the output character.
     */
    static final char[] BASE32_TABLE = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
            'F', 'G', 'H', 'J', 'K', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'X', 'Y', 'Z'};

    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    public synchronized static String id(Context context) {
        // An empty file gives an empty id, which fails this test again, so such a file is reread
        // on every call.
        if (TextUtils.isEmpty(sID)) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                // I/O failures are rethrown unchecked, so callers get an exception instead of a
                // null id.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(installation, "r");
            // Reads the whole file. The bytes are decoded with the platform default charset,
            // matching getBytes() in writeInstallationFile.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            return new String(bytes);
        } finally {
            FileUtils.closeQuietly(f);
        }
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(installation);
            String id = UUID.randomUUID().toString();
            id = convertUUIDToBase32(id);
            out.write(id.getBytes());
        } finally {
            FileUtils.flushAndClose(out);
        }
    }

    // convert UUID to base32
    private static String convertUUIDToBase32(String id) {
        // Step 1 : remove dash, build base16 digit array (least significant digit first)
        char[] hex = id.replace("-", "").toCharArray();
        int[] base16 = new int[hex.length];
        int[] base2ForBase32 = new int[hex.length];
        ArrayList<Character> result = new ArrayList<>();

        // Digits are stored least significant first, so the last hex character lands in base16[0].
        // Subtracting 48 maps '0' to '9' onto 0 to 9, and 'A' gives 17, which the adjustment below
        // turns into 10.
        for (int index = hex.length - 1; index >= 0; index--) {
            int value = Character.toUpperCase(hex[index]) - 48;
            if (value > 16)
                value -= 7; // letters A-F map to 10-15
            base16[base16.length - index - 1] = value;
        }

        // Step 2 : repack the 4-bit digits into 5-bit digits
        int binIndex = 0, base2Index = 0, base2Offset = BASE16, binRemainder = 0, base2OffsetElement = 1;

        // binRemainder holds the unused high bits of the current hex digit, and base2Offset is how
        // many bits it supplies. base2OffsetElement is how many low bits are taken from the next
        // digit so that the two together make 5 bits.
        while (binIndex < base16.length && base2Index < base2ForBase32.length) {

            // Step 2a : current digit fully consumed, start over with the next one
            if (base2Offset == 0) {
                int nextIndex = binIndex + 1;
                if (nextIndex < base16.length) {
                    binRemainder = base16[nextIndex];
                    binIndex = nextIndex;
                    base2Offset = BASE16;
                    base2OffsetElement = 1;
                }
            }

            // On the first pass the remainder is seeded with the whole lowest digit. Later passes
            // reuse the bits carried over from the previous step.
            if (binIndex == 0) {
                binRemainder = base16[binIndex];
            }
            binIndex++;

            // Step 2b : take the low bits of the next digit as the high bits of the current base32 digit
            int next = binIndex < base16.length ? base16[binIndex] : 0;
            // Past the last hex digit, next is 0, so the missing high bits of the final base-32
            // digit are zero.
            int shifted = next >> base2OffsetElement;
            // next - (shifted << base2OffsetElement) keeps the low base2OffsetElement bits of
            // next. For example, next 13 (1101) with 2 bits taken gives shifted 3 and low bits 1.
            base2ForBase32[base2Index] = binRemainder + ((next - (shifted << base2OffsetElement)) << base2Offset);

            // Step 2c : update offsets, keep the unused bits as remainder
            base2Offset = BASE16 - base2OffsetElement;
            // Worked cycle: 4 bits of digit 0 plus 1 bit of digit 1, then 3 plus 2 of digit 2,
            // then 2 plus 3 of digit 3, then 1 plus all 4 of digit 4. So every 5 hex digits (20
            // bits) become 4 base-32 digits, and Step 2a restarts the round at digit 5.
            base2OffsetElement = BASE32 - base2Offset;
            base2Index++;
            binRemainder = shifted;
        }

        // Step 3 : Convert base32 digit array to char array, remove leading 0
        boolean nonZero = false;
        // The digit array is least significant first, so it is read from the top to print the most
        // significant digit first. Zeros above the first nonzero digit are dropped, and inner
        // zeros are kept.
        for (int num = base2ForBase32.length - 1; num >= 0; num--) {
            if (nonZero || base2ForBase32[num] != 0) {
                if (!nonZero)
                    nonZero = true;

                // Lookup table
                result.add(BASE32_TABLE[base2ForBase32[num]]);
            }
        }

        char[] returnResult = new char[result.size()];
        for (int index = 0, length = result.size(); index < length; index++) {
            returnResult[index] = result.get(index);
        }
        return String.valueOf(returnResult);
    }
}
