/*
 * Reads and writes a zzo as a field-tagged parcel, with an int as field 1 and three strings as
 * fields 2 to 4. createFromParcel loops until the object's end position and dispatches on each
 * field id. It skips ids it does not know. Both methods must keep the same ids.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.ads2.JsonUtil;

import com.google.android.gms.games.zzo;

import safeparcel.ParcelReader;

public final class GameInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzo[i];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int i = 0;
        String str = null;
        String str2 = null;
        String str3 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The cast keeps the low 16 bits of the header as the field id: a header of 0x00040001
            // selects field 1.
            switch ((char) readInt) {
                case 1:
                    i = ParcelReader.readInt(readInt, parcel);
                    break;
                case 2:
                    str = ParcelReader.createString(readInt, parcel);
                    break;
                case 3:
                    str2 = ParcelReader.createString(readInt, parcel);
                    break;
                case 4:
                    str3 = ParcelReader.createString(readInt, parcel);
                    break;
                default:
                    ParcelReader.skipUnknownField(readInt, parcel);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // Fields missing from the parcel stay 0 or null.
        return new zzo(i, str, str2, str3);
    }

    public static void writeGameInfo(zzo zzoVar, Parcel parcel) {
        int header = JsonUtil.beginObjectHeader(20293, parcel);
        // Field 1 is written as a header with size 4, followed by the int.
        JsonUtil.writeHeader(parcel, 1, 4);
        parcel.writeInt(zzoVar.a);
        JsonUtil.writeString(parcel, 2, zzoVar.b, false);
        JsonUtil.writeString(parcel, 3, zzoVar.c, false);
        JsonUtil.writeString(parcel, 4, zzoVar.d, false);
        JsonUtil.finishObjectHeader(header, parcel);
    }
}
