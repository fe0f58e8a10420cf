/*
 * Immutable value that pairs an int volume level with a mute flag, with data-class style equality,
 * hashing, text form and copy helpers. Equality and hash both use the two fields, so instances
 * with equal level and flag act as the same map key.
 */
package com.bitmovin.player.core.connection;

public final class Volume {
    private final boolean isMuted;
    private final int value;

    public Volume(int value, boolean isMuted) {
        this.value = value;
        this.isMuted = isMuted;
    }

    /**
     * Each set bit of mask keeps the field from volume instead of the passed argument: bit 1 keeps
     * value, bit 2 keeps isMuted, so mask 1 with isMuted true gives the old level, now muted.
     */
    public static Volume copy$default(Volume volume, int value, boolean isMuted, int mask, Object unused) {
        if ((mask & 1) != 0) {
            value = volume.value;
        }
        if ((mask & 2) != 0) {
            isMuted = volume.isMuted;
        }
        return volume.copy(value, isMuted);
    }

    public final Volume copy(int value, boolean isMuted) {
        return new Volume(value, isMuted);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Volume)) {
            return false;
        }
        Volume volume = (Volume) obj;
        if (this.value != volume.value) {
            return false;
        }
        return this.isMuted == volume.isMuted;
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so Volume(50, false) hashes to
        // 1237 + 50 * 31 = 2787.
        return Boolean.hashCode(this.isMuted) + (Integer.hashCode(this.value) * 31);
    }

    public final boolean isMuted() {
        return this.isMuted;
    }

    @Override
    public String toString() {
        return "Volume(value=" + this.value + ", isMuted=" + this.isMuted + ")";
    }
}
