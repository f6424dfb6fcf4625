/*
 * Joins values into delimited strings: a whole list with commas, or an inclusive slice of an array
 * with a chosen delimiter.
 */
package app.mobile.util;

import java.util.List;

public abstract class StringUtils
{
	public static String joinList(List list)
	{
		if (list == null || list.isEmpty())
		{
			return "";
		}

		StringBuilder builder = new StringBuilder();

		for (Object object : list)
		{
			builder.append(object.toString());
			builder.append(",");
		}

		// Drops the comma added after the last element; toString is called on every element, so
		// each must be non-null.
		return builder.substring(0, builder.length() - 1);
	}
	
	public static String joinRange(String[] docNumList, int fromIndex, int toIndex, String delimitter)
	{
        StringBuilder builder = new StringBuilder("");
        if(fromIndex < 0)
            fromIndex = 0;
        if(toIndex < 0)
            toIndex = 0;
        if(toIndex < fromIndex)
            toIndex = fromIndex;
        if(delimitter == null)
            delimitter = "";
        
        if(docNumList == null || docNumList.length == 0)
            return builder.toString();
        // Out-of-range bounds are clamped to the last index, and both ends are inclusive:
        // {"a","b","c"} from 1 to 5 with "-" gives "b-c", and from 7 with any end gives "c".
        if(fromIndex >= docNumList.length)
            fromIndex = docNumList.length - 1;  
        if(toIndex >= docNumList.length)
            toIndex = docNumList.length - 1;
        
        for(int i = fromIndex; i <= toIndex; i++) 
        {
            builder.append(docNumList[i]);
            
            if(i < toIndex)
            {
                builder.append(delimitter);
            }
        }
        
        return builder.toString();
	}
	

}
