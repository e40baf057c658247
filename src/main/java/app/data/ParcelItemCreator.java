/*
 * Rebuilds a ParcelItem from a Parcel holding one framed object of tagged fields. Fields missing
 * from the parcel keep their defaults: null string, 0, -1 and false.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;
import parcel.ParcelReader;

public final class ParcelItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        boolean z2 = false;
        String str = null;
        long j = -1;
        int i = 0;
        // The returned value serves as the end position of the object's data, which bounds the
        // loop.
        int validateObjectHeader = ParcelReader.beginObjectHeader(in);
        // Read fields by id until the end of the object is reached
        while (in.dataPosition() < validateObjectHeader) {
            int readHeader = in.readInt();
            // The char cast keeps the header's low 16 bits as the field id.
            switch ((char) readHeader) {
                case 1:
                    str = ParcelReader.readString(in, readHeader);
                    break;
                case 2:
                    i = ParcelReader.readInt(in, readHeader);
                    break;
                case 3:
                    j = ParcelReader.readLong(in, readHeader);
                    break;
                case 4:
                    z2 = ParcelReader.readBoolean(in, readHeader);
                    break;
                // Unknown ids are skipped so reading still advances past them.
                default:
                    ParcelReader.skipUnknownField(in, readHeader);
                    break;
            }
        }
        ParcelReader.finishObjectHeader(in, validateObjectHeader);
        // Constructor order differs from the field ids: string, boolean, long, int.
        return new ParcelItem(str, z2, j, i);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelItem[size];
    }
}
