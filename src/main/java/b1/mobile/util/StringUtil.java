/*
 * Static string helpers: joining a slice of an array with a delimiter, joining a list with commas,
 * and reading a whole stream into one string.
 */
package b1.mobile.util;


import app.mobile.util.Logger;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class StringUtil
{

    /**
     * Out-of-range bounds are clamped instead of rejected, and a null delimiter counts as none.
     * Example: {"a","b","c"}, from 1 to 9, "-": columnTo drops to 2, giving "b-c". A null or empty
     * array gives "".
     */
    public static String join(final String[] M, int columnFrom, int columnTo,
            final String del)
    {
        final StringBuilder sb = new StringBuilder("");

        if (columnFrom < 0)
        {
            columnFrom = 0;
        }

        if (columnTo < 0)
        {
            columnTo = 0;
        }

        if (columnTo < columnFrom)
        {
            columnTo = columnFrom;
        }

        final String committed = del == null ? "" : del;
        if (M != null && M.length > 0)
        {

            if (columnFrom >= M.length)
            {
                // A start past the end selects only the last element; from 7 to 9 on three
                // elements gives "c".
                columnFrom = M.length - 1;
            }

            if (columnTo >= M.length)
            {
                columnTo = M.length - 1;
            }

            for (int i = columnFrom; i <= columnTo; i++)
            {
                sb.append(M[i]);
                if (i < columnTo)
                {
                    sb.append(committed);
                }
            }
        }
        return sb.toString();
    }

	public static String join(List list) {
		if (list==null||list.isEmpty()) return ""; 
		StringBuilder sb = new StringBuilder();
		for(Object obj:list){
			sb.append(obj.toString());
			sb.append(",");
		}
		// Every element is followed by a comma; the last one is cut off, so ["a","b"] gives "a,b".
		return sb.substring(0, sb.length()-1);
	}
	
	/**
	 * Line breaks are dropped, so "x\ny" becomes "xy". On an IOException the text read so far is
	 * returned after logging. The reader uses the platform default charset.
	 */
	public static String convert(InputStream inputStream) {
		StringBuilder stringBuilder = new StringBuilder();
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferReader = new BufferedReader(inputStreamReader);

			String line = bufferReader.readLine();
			while (line != null) {
				stringBuilder.append(line);
				line = bufferReader.readLine();
			}
		} catch (IOException e) {
			Logger.error(e.getMessage());
		}
		return stringBuilder.toString();
	}
}
