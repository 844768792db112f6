/*
 * Static helpers over Firebase Remote Config: each getter reads one key from the active values.
 * fetchRemoteConfig loads the XML defaults, then fetches and activates server values. Before any
 * activation, the getters see the defaults.
 */
package driving.ui;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bridemex.driversedfreemium.R;

import com.google.android.gms.tasks.Task;

public abstract class RemoteConfigHelper {

   static public boolean isLocalNotifyEnabled(){
      return FirebaseRemoteConfig.getInstance().getBoolean("local_notify_enabled");
   }

   static public int getIntervalAdTest(){
      // The long is cast to int, so a value beyond the int range wraps rather than failing.
      return (int) FirebaseRemoteConfig.getInstance().getLong("interval_ad_test");
   }

   static public int getTimeNotify(){
      return (int) FirebaseRemoteConfig.getInstance().getLong("time_notify");
   }

   static public int getNotifyOrdinaryFrequency(){
      return (int) FirebaseRemoteConfig.getInstance().getLong("frec_notify_ordinary");
   }

   static public int getNotifyLargeFrequency(){
      return (int) FirebaseRemoteConfig.getInstance().getLong("frec_notify_large");
   }

   static public String getUrlDownloadPdf(){
      return FirebaseRemoteConfig.getInstance().getString("url_download_pdf");
   }

   static  public void fetchRemoteConfig(){
      final FirebaseRemoteConfig remoteConfig =  FirebaseRemoteConfig.getInstance();
      // Fetching starts when setting the defaults completes, whether that step succeeded or
      // failed.
      remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            .addOnCompleteListener(task -> fetchWithInterval(remoteConfig, task));
   }

   static private void activateIfSuccessful(FirebaseRemoteConfig remoteConfig, Task<Void> task){
      if (task.isSuccessful()) {
         remoteConfig.activate();
      }
   }

   static private void fetchWithInterval(final FirebaseRemoteConfig remoteConfig, Task<Void> task){
      // 60 is the cache expiration in seconds: a fetch younger than that is served from cache
      // instead of the server.
      remoteConfig.fetch(60L).addOnCompleteListener(fetchTask -> activateIfSuccessful(remoteConfig, fetchTask));
   };

}
