/*
 * Parses one '<'-delimited text line into five trimmed fields and returns them as a one-element
 * list, or returns an empty list and shows a toast when parsing fails.
 */
package com.example.fullaccess.stringExtractor;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class StringExtractor {
    public static List<String[]> extractStrings(String input, Context context) {
        List<String[]> results = new ArrayList<>();

        try{
            // For "ID<<COL123<<DOE<<JOHN<9X<Y", cutting at the first '<' and then at "COL" gives
            // "COL123<<DOE<<JOHN<9X<Y"; the replacements give "COL123<DOE<JOHN<X<Y", and the
            // fields are 123, DOE, JOHN, X and Y.
            int fillerIndex = input.indexOf("<");
            String cadena = input.substring(fillerIndex, input.length());
            int countryIndex = cadena.indexOf("COL");
            String target = cadena.substring(countryIndex, cadena.length());
            // Two passes collapse a run of up to four '<' into one; a longer run still leaves an
            // empty field.
            target = target.replace("<<", "<");
            target = target.replace("<<", "<");
            target = target.replace("<9", "<");
            String[] parts = target.split("<");

            String v1 = parts[0].replace("COL", "").trim();
            String v2 = parts[1].trim();
            String v3 = parts[2].trim();
            String v4 = parts[3].trim();
            String v5 = parts[4].trim();
            String[] valores = {v1, v2, v3, v4, v5};

            results.add(valores);
            return results;
        }catch (Exception e){
            Toast.makeText(context, "No se pudo interpretar la información." , Toast.LENGTH_SHORT).show();
            return results;
        }
    }
}
