/*
 * Plays a sound resource once at half volume when the sound setting is on. Any error is swallowed,
 * so a failure simply plays nothing.
 */
package driving.ui;

import android.content.Context;
import android.media.MediaPlayer;

public abstract class SoundPlayer {

   static public void playSound(int soundRes, Context context){
      try {
         if (PreferencesManager.getInstance(context).isSoundEnabled()) {
            MediaPlayer player = MediaPlayer.create(context, soundRes);
            player.setVolume(0.5f, 0.5f);
            // Each call builds a new player, and this listener frees it once playback ends.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
               @Override
               public void onCompletion(MediaPlayer mp) {
                  try {
                     mp.reset();
                     mp.release();
                  } catch (Exception e) {
                  }
               }
            });
            player.start();
         }
      }catch (Exception e) {
      }
   }
}
