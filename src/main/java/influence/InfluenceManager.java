/*
 * Declares hooks for notification and in-app message events (received, displayed, dismissed or
 * opened directly), plus getInfluences returning a non-null Influence list.
 */
package influence;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface InfluenceManager {
   @NotNull
   List<Influence> getInfluences();

   void onDirectInfluenceFromIAM(@NotNull String messageId);

   void onDirectInfluenceFromNotification(@NotNull String notificationId);

   void onInAppMessageDismissed();

   void onInAppMessageDisplayed(@NotNull String messageId);

   void onNotificationReceived(@NotNull String notificationId);
}
