/*
 * Static helpers for parsing optional strings into numbers, sets and ordered key-value maps, plus
 * truncation, null-safe equality and shutdown-hook removal. Null and empty strings both count as
 * empty and yield the given default or an empty collection.
 */
package app.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class Values
{

    private Values ( )
    {

    }

    public static Double parseDoubleOrDefault ( String str , Double defaultVal )
    {
        // Only null and "" fall back to the default; a blank or malformed string throws
        // NumberFormatException.
        return isEmpty( str ) == true ? defaultVal : Double.parseDouble( str );
    }

    public static Integer parseIntOrDefault ( String str , Integer defaultVal )
    {
        return isEmpty( str ) == true ? defaultVal : Integer.parseInt( str );
    }

    public static Long parseLongOrDefault ( String str , Long defaultVal )
    {
        return isEmpty( str ) == true ? defaultVal : Long.parseLong( str );
    }

    public static String truncate ( String str , int length )
    {
        // Example: "abcdefghij" with length 8 gives "abcde...", which is eight characters. When
        // the string is longer than length, length must be at least 3, or substring throws.
        return ( str == null ) == true ? null : str.length( ) > length == true ? str.substring( 0 , length - 3 ) + "..." : str;
    }

    private static Map<String, String> parseKeyValues ( String str , String name )
    {
        if ( isEmpty( str ) == true )
        {
            return Collections.emptyMap( );
        }

        // Example: "a:1,b:2" gives {a=1, b=2} in input order. A later duplicate key overwrites the
        // earlier value. An entry without exactly one colon, such as "a" or "a:1:2", throws.
        String[] tuples = str.split( "," );
        Map<String, String> map = new LinkedHashMap<String, String>( );

        for ( String tuple : tuples )
        {
            String[] pair = tuple.split( ":" );

            if ( pair.length != 2 )
            {
                throw new IllegalArgumentException( "Invalid " + name + " entry: " + tuple );
            }

            map.put( pair[ 0 ] , pair[ 1 ] );
        }

        return map;
    }

    public static boolean equal ( Object a , Object b )
    {
        return a == b || ( a != null && a.equals( b ) );
    }

    public static boolean isEmpty ( String s )
    {
        return s == null || s.length( ) == 0;
    }

    public static boolean removeShutdownHook ( Thread shutdownHook )
    {
        try
        {
            return Runtime.getRuntime( ).removeShutdownHook( shutdownHook );
        }
        catch ( IllegalStateException ise )
        {
            // A hook cannot be removed once the VM is shutting down, so that case is reported as
            // false; any other IllegalStateException is rethrown.
            if ( ise.getMessage( ).equals( "Shutdown in progress" ) == true )
            {
                return false;
            }
            else
            {
                throw ise;
            }
        }
    }

    public static Map<String, String> parseTags ( String str )
    {
        return parseKeyValues( str , "tags" );
    }

    public static Map<String, String> parseExtras ( String str )
    {
        return parseKeyValues( str , "extras" );
    }

    public static Set<String> parseSet ( String str )
    {
        if ( isEmpty( str ) == true )
        {
            return Collections.emptySet( );
        }

        // Duplicates collapse, order is lost, and spaces around commas stay in the values.
        return new HashSet<String>( Arrays.asList( str.split( "," ) ) );
    }

}
