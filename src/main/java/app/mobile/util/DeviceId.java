/*
 * Produces a per-installation device ID. On the first request a random UUID is re-encoded as a
 * base-32 string over the digits table and written to a file in the app's private files directory.
 * Every later request reads that file back and keeps the result in a static cache.
 * getInstallationId drives the flow: it calls writeNewId only when the file is absent and then
 * always calls readIdFile, so the returned value is what is on disk rather than what was just
 * generated.
 */
package app.mobile.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * This class provides utility methods to identify and obtain a device's ID. 
 */
public abstract class DeviceId
{
    /**
     * User friendly characters used by {@link DeviceId#encodeId(String)}.
     */
    static final char[] digits =    {
                                     '0' , '1' , '2' , '3' , '4' , '5' ,
                                     '6' , '7' , '8' , '9' , 'A' , 'B' ,
                                     'C' , 'D' , 'E' , 'F' , 'G' , 'H' ,
                                     'J' , 'K' , 'M' , 'N' , 'P' , 'Q' ,
                                     'R' , 'S' , 'T' , 'U' , 'V' , 'X' ,
                                     'Y' , 'Z'
                                    } ;

    /**
     * Encodes the displayable part of the device ID.
     * 
     * @param id the raw Android/Java GUID that may contain dashes
     * 
     * @return the pretty and humanly readable UID
     */
    static private String encodeId(String id)
    {
        // Dashes are dropped so only hex digits remain, and each of them maps to a value 0–15
        // below.
        id = id.replace("-", "");

        char[] gigit = id.toCharArray();
        int[] indices = new int[gigit.length];
        int[] values = new int[gigit.length];
        List<Character> digList = new ArrayList<Character>();
        int retValue;

        // Walks the hex digits from last to first, so indices holds the least significant nibble
        // at position 0. Digits 0–9 give 0–9; an uppercased letter lies more than 16 above '0', so
        // subtracting 7 more maps 'A'..'F' to 10..15.
        for(int i = gigit.length - 1; i >= 0; --i)
        {
            char intermedchar = Character.toUpperCase(gigit[i]);
            retValue = intermedchar - '0';
            if(retValue > 16)
                retValue = intermedchar - '0' - 7;
            indices[gigit.length - i - 1] = retValue;
        }

        // regroup the hex digits (4 bits each) into 5-bit values
        int count = 4;
        int t = 1;
        int low = 0;
        // Packs the little-endian nibble stream into 5-bit groups: t is how many low bits of the
        // next nibble complete the current group, count is the bit position they land at, and low
        // carries the leftover high bits. When a nibble is used up exactly, count reaches 0 and
        // the next nibble starts a fresh group. Trace for "1F": indices is {15,1}, so values[0] =
        // 15 + (1 << 4) = 31 and values[1] = 0.
        for(int i = 0, j= 0; i < indices.length && j < values.length;)
        {
            if(count == 0)
                if(i + 1 < indices.length)
                {
                    i = i + 1;
                    low = indices[i];
                    count = 4;
                    t = 1;
                }

            if(i == 0)
                low = indices[i];
            i++;

            int chars;
            if(i < indices.length)
                chars = indices[i];
            else
                chars = 0;

            int res = chars >> t;
            values[j] = low + ((chars - (res << t)) << count);
            count = 4 - t;
            t = 5 - count;
            low = res;

            j++;
        }

        boolean move = false;

        // Reads the groups from most to least significant and skips leading zero groups, so "1F"
        // yields "Z", and "20" (indices {0,2}, values {0,1}) yields "10".
        for(int i = values.length - 1; i >= 0; --i)
        {
            int r = values[i];            
            if(!move && r != 0)
                move = true;
            if(move)
                digList.add(digits[r]);          
        }

        char[] digArray = new char[digList.size()];
        for(int i = 0; i < digList.size(); ++i)
            digArray[i] = digList.get(i);

        String fromChArray = String.valueOf(digArray);

        return fromChArray;
    }

    /**
     * Holds the ID after the first successful read; access goes through the synchronized
     * getInstallationId.
     */
    private static String cachedId = null;

    /**
     * Obtains a readable UID for an Android device, stored in the INSTALLATION file
     * and created on first use.
     * 
     * @param context the application context needed to obtain a file manager
     * 
     * @return an UID of an Android device
     */
    public static synchronized String getInstallationId(Context context)
    {
        // A null or empty cache triggers the file lookup. Any I/O failure is rethrown unchecked
        // and leaves the cache unset, so the next call tries again.
        if(TextUtils.isEmpty(cachedId))
        {
            File filePath = new File(context.getFilesDir(), "INSTALLATION");

            try
            {
                if(!filePath.exists())
                    writeNewId(filePath);

                cachedId = readIdFile(filePath);
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }               
        }

        return cachedId;
    }

    private static String readIdFile(File installtionFile) throws IOException
    {
        RandomAccessFile randomAccessFile = null;

        try
        {
            randomAccessFile = new RandomAccessFile(installtionFile, "r");

            // The whole file is read into one buffer and decoded with the platform default
            // charset, which is also what writeNewId uses to encode it.
            byte[] bytes = new byte[(int) (randomAccessFile.length())];
            randomAccessFile.readFully(bytes);

            return new String(bytes);
        }
        finally
        {
            FileUtils.closeQuietly(randomAccessFile);
        }
    }

    private static void writeNewId(File installation) throws IOException
    {
        FileOutputStream out = null;

        try
        {
            out = new FileOutputStream(installation);

            // The encoded text, not the raw UUID, is written to the file, so readIdFile returns
            // the readable form directly.
            String id = UUID.randomUUID().toString();
            id = encodeId(id);
            out.write(id.getBytes());
        }
        finally
        {
            FileUtils.flushAndClose(out);
        }
    }
}
