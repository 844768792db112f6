/*
 * Declares a getter and setter for a non-null language string.
 */
package app.language;

import org.jetbrains.annotations.NotNull;

public interface LanguageAccessor {
   @NotNull
   String getLanguage();

   void setLanguage(@NotNull String language);
}
