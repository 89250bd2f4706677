/*
 * Static helpers for the channel code: a long toast, reading an asset file as one string, and
 * reading the JuHe package id from juhe_config.xml with an empty-string fallback.
 */
package com.game.dragon;

import android.content.Context;
import android.widget.Toast;

import com.sjjh.utils.JuHeXmlTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DragonUtils {

    public static void showToast(Context context, String message){
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    /**
     * Joins lines without their line breaks, so an asset holding {, "a": 1 and } on three lines
     * becomes {"a": 1}. It returns null if the asset can't be opened or read, and decodes with the
     * default charset.
     */
    public static String readJsonFromAssets( Context context, String fileName ) {
        String dat = null;
        try ( InputStream inputStream = context.getAssets().open( fileName )
              ;BufferedReader bufferedReader = new BufferedReader( new InputStreamReader( inputStream ) )
             ){
            StringBuilder stringBuilder = new StringBuilder();
            String str;
            while ( ( str = bufferedReader.readLine() ) != null ) {
                stringBuilder.append( str );
            }
            dat = stringBuilder.toString();
        } catch ( IOException e ) {
           e.printStackTrace();
        }
        return dat;
    }

    public static String getJuhePackageId( Context context ) {
        String juheid = JuHeXmlTools.readXmlMsg(context, "juhe_config.xml", "JuHe_Package_Id");
        // The method never returns null, so callers can pass its result straight to a setter.
        if (juheid == null) {
            juheid = "";
        }
        return juheid;
    }

}
