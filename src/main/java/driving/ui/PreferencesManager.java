/*
 * Reads and writes the app's settings in the default SharedPreferences through one shared
 * instance. Each getter supplies its own default for a missing key. initDefaultsIfMissing writes
 * the stored defaults once, using the presence of the sound key as the marker.
 */
package driving.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesManager {

   private static PreferencesManager instance;
   private SharedPreferences preferences;

   PreferencesManager(Context context){
      preferences = PreferenceManager.getDefaultSharedPreferences(context);
   }

   /**
    * Created on the first call with that caller's context; later calls return the same instance
    * and ignore their context.
    */
   public static PreferencesManager getInstance(Context context){
      if(instance == null){
         instance = new PreferencesManager(context);
      }
      return instance;
   }

   public boolean isAutoAdvance(){
      return preferences.getBoolean("pref_key_auto_advance", true);
   }

   public int getOrderBy(){
      return preferences.getInt("pref_key_order_by", 1);
   }

   public String getSelectPermission(){
      return preferences.getString("pref_key_select_permission", "C");
   }

   public int getChangeState(){
      // Stored as a string: "3" reads as 3, and a missing key reads as -1. A non-numeric value
      // makes parseInt throw NumberFormatException.
      return Integer.parseInt(preferences.getString("pref_key_change_state", "-1"));
   }

   public void setChangeState(int changeState){
      preferences.edit().putString("pref_key_change_state", String.valueOf(changeState)).apply();
   }

   public void initDefaultsIfMissing(){
      if(!preferences.contains("pref_key_sound")){
         resetDefaults();
      }
   }

   public boolean isSoundEnabled(){
      return preferences.getBoolean("pref_key_sound", true);
   }

   public void resetDefaults(){
      // apply updates the in-memory values at once and writes to disk in the background. Sound is
      // written as off, so isSoundEnabled then returns false.
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putString("pref_key_select_permission", "C");
      editor.putBoolean("pref_key_auto_advance", true);
      editor.putBoolean("pref_key_sound", false);
      editor.putInt("pref_key_order_by", 1);
      editor.putString("pref_key_select_permission", "C");
      editor.apply();
   }
}
