/*
 * Carries a SIM card's id, icon id, description id, slot and dual-SIM flag as an immutable value
 * that can be written to and read from a Parcel. The Parcel constructor reads the five values back
 * in the same order writeToParcel emits them, and the nested Creator builds instances through that
 * constructor. Equality and hashing cover all five fields.
 */
package com.xiaomi.aiasst.service.aicall.model.contact.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class SimInfo implements Parcelable {
    private int simId;
    private int iconId;
    private int descId;
    private int simSlot;
    private boolean hasDualSimCards;

    public SimInfo(int simId, int iconId, int descId, int simSlot, boolean hasDualSimCards) {
        this.simId = simId;
        this.iconId = iconId;
        this.descId = descId;
        this.simSlot = simSlot;
        this.hasDualSimCards = hasDualSimCards;
    }

    public final int getDescId() {
        return this.descId;
    }

    public final boolean isDualSimCards() {
        return this.hasDualSimCards;
    }

    public final int getIconId() {
        return this.iconId;
    }

    @Override
    public String toString() {
        return "SimInfo(simId=" + this.simId + ", iconId=" + this.iconId + ", descId=" + this.descId + ", simSlot=" + this.simSlot + ", hasDualSimCards=" + this.hasDualSimCards + ')';
    }

    /**
     * Order is simId, iconId, descId, simSlot, then the flag as one byte (1 or 0); changing it
     * without matching the Parcel constructor corrupts every field read after the change.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(this.simId);
        parcel.writeInt(this.iconId);
        parcel.writeInt(this.descId);
        parcel.writeInt(this.simSlot);
        parcel.writeByte((byte) (this.hasDualSimCards ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator();

    /**
     * Two instances are equal only when all five fields match, consistent with hashCode.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SimInfo)) {
            return false;
        }
        SimInfo simInfo = (SimInfo) other;
        if (this.simId != simInfo.simId) {
            return false;
        }
        if (this.iconId != simInfo.iconId) {
            return false;
        }
        if (this.descId != simInfo.descId) {
            return false;
        }
        if (this.simSlot != simInfo.simSlot) {
            return false;
        }
        return this.hasDualSimCards == simInfo.hasDualSimCards;
    }

    /**
     * Folds the fields with multiplier 31 in declaration order; an all-zero instance with the flag
     * false hashes to Boolean.hashCode(false), which is 1237.
     */
    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.simId);
        result = 31 * result + Integer.hashCode(this.iconId);
        result = 31 * result + Integer.hashCode(this.descId);
        result = 31 * result + Integer.hashCode(this.simSlot);
        return 31 * result + Boolean.hashCode(this.hasDualSimCards);
    }

    /**
     * Java evaluates the arguments left to right, so the reads line up with writeToParcel; any
     * non-zero byte becomes true.
     */
    public SimInfo(Parcel parcel) {
        this(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readByte() != 0);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public SimInfo createFromParcel(Parcel parcel) {
            return new SimInfo(parcel);
        }

        @Override
        public SimInfo[] newArray(int size) {
            return new SimInfo[size];
        }
    }
}
