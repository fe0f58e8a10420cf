/*
 * Enumerates media role values, each holding the lowercase string that getValue and toString
 * return.
 */
package com.bitmovin.player.core.playback3;

public enum MediaRoleType {
   Main("main"),
   Alternate("alternate"),
   Supplementary("supplementary"),
   Commentary("commentary"),
   Dub("dub"),
   Emergency("emergency"),
   Caption("caption"),
   Subtitle("subtitle"),
   Sign("sign"),
   Description("description"),
   ForcedSubtitle("forced_subtitle"),
   EnhancedAudioIntelligibility("enhanced-audio-intelligibility");
   
   private final String value;

   private MediaRoleType(String value) {
      this.value = value;
   }

   public final String getValue() {
      return this.value;
   }

   /**
    * Returns the stored value rather than the constant name, so printing ForcedSubtitle yields
    * "forced_subtitle".
    */
   @Override
   public String toString() {
      return this.value;
   }
}
