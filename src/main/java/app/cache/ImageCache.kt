/*
 * Declares a cache contract that stores bitmap values with untyped extras under keys made of a
 * string plus string extras, offering put, get and trim. Keys can be passed as Parcelables, so
 * writeToParcel and CREATOR must agree on one layout: the key, then the extras count, then
 * alternating name and value strings.
 */
package app.cache

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

interface ImageCache {

    /**
     * @param key cache key.
     * @param value cache item.
     */
    fun put(key: CacheKey, value: CacheValue)

    fun get(key: CacheKey): CacheValue?

    fun trim(level: Int)

    /** The key which is used to identify the item. */
    data class CacheKey(val key: String, val extras: Map<String, String>) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        // Write order must match createFromParcel; for key "a" with extras {w=10} this writes "a",
        // 1, "w", "10".
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeInt(extras.size)
            for ((name, value) in extras) {
                parcel.writeString(name)
                parcel.writeString(value)
            }
        }

        override fun toString(): String {
            return "Key(key=$key, extras=$extras)"
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<CacheKey> {
                override fun createFromParcel(parcel: Parcel): CacheKey {
                    val key = parcel.readString()!!
                    val size = parcel.readInt()
                    val extras = LinkedHashMap<String, String>(size)
                    repeat(size) {
                        // Reads exactly size name and value pairs in write order; a null string
                        // read here throws through the !! assertions.
                        extras[parcel.readString()!!] = parcel.readString()!!
                    }
                    return CacheKey(key, extras)
                }

                override fun newArray(size: Int) = arrayOfNulls<CacheKey>(size)
            }
        }
    }

    /** The value which is saved in cache. */
    data class CacheValue(val bitmap: Bitmap, val extras: Map<String, Any>) {
        override fun toString(): String {
            return "Value(bitmap=$bitmap, extras=$extras)"
        }
    }
}
