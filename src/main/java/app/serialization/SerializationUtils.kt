/*
 * Static helpers for three separate tasks: resolving the serializer for a polymorphic value,
 * remapping composer changed-flag bits, and deep equality of Android Bundles. areBundlesEqual
 * recurses into nested Bundles, compares arrays element by element, and compares all other values
 * with equals.
 */
package app.serialization

import android.os.Bundle

import com.google.android.gms.common.internal.Objects as ObjectUtils

import java.lang.reflect.Array

import kotlinx.serialization.internal.AbstractPolymorphicSerializer as PolymorphicSerializerBase

import kotlinx.serialization.findPolymorphicSerializer

import kotlinx.serialization.encoding.Encoder

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.InternalSerializationApi

object SerializationUtils {
  @JvmStatic
  @OptIn(InternalSerializationApi::class)
  fun findPolymorphicEncoder(container: PolymorphicSerializerBase<Any>, encoder: Encoder, value: Any): SerializationStrategy<Any> {
    // The nullable lookup runs first, so a registered subclass is returned without any exception
    // being raised.
    val serializer = container.findPolymorphicSerializerOrNull(encoder, value)
    if (serializer == null) {
      // The library lookup throws its SerializationException naming the unregistered subclass.
      container.findPolymorphicSerializer(encoder, value)
      throw NullPointerException()
    }
    return serializer
  }

  @JvmStatic
  fun updateChangedFlags(bits: Int): Int {
    // Flags are 3-bit slots. The masks split each slot into its top bit (highBits), its middle bit
    // (lowBits) and its bottom bit; the third mask keeps the bottom bits plus bits 30 and 31.
    // Within a slot, a lone top bit moves to the middle, so 4 becomes 2, while 0, 2 and 6 stay
    // put. For bits = 4, highBits shifts to 2 and (lowBits shl 1) and highBits is 0, giving 2.
    val lowBits = bits and 0x12492492
    val highBits = bits and 0x24924924
    return (bits and 0xc9249249.toInt()) or ((highBits shr 1) or lowBits) or ((lowBits shl 1) and highBits)
  }

  @JvmStatic
  fun areBundlesEqual(leftBundle: Bundle?, rightBundle: Bundle?): Boolean {
    // Two null bundles are equal; one null against a non-null bundle is not.
    if (leftBundle == null || rightBundle == null) {
      return leftBundle == null && rightBundle == null
    }

    // Equal sizes plus every left key present on the right mean the key sets are identical, so the
    // right keys need no separate pass.
    if (leftBundle.size() != rightBundle.size()) {
      return false
    }

    val leftKeySet = leftBundle.keySet()
    for (key in leftKeySet) {
      if (!rightBundle.containsKey(key)) {
        return false
      }

      val leftValue = leftBundle[key]
      val rightValue = rightBundle[key]

      // A key mapped to null must be null on both sides.
      if (leftValue == null || rightValue == null) {
        if (leftValue != null || rightValue != null) {
          return false
        }
        continue
      }

      if (leftValue is Bundle) {
        if (rightValue !is Bundle || !areBundlesEqual(leftValue, rightValue)) {
          return false
        }
      } else if (leftValue.javaClass.isArray) {
        val arrayLength = Array.getLength(leftValue)
        if (!rightValue.javaClass.isArray || arrayLength != Array.getLength(rightValue)) {
          return false
        }
        for (index in 0..<arrayLength) {
          val leftArrayItem = Array.get(leftValue, index)
          val rightArrayItem = Array.get(rightValue, index)
          if (!ObjectUtils.equal(leftArrayItem, rightArrayItem)) {
            return false
          }
        }
      } else if (leftValue != rightValue) {
        return false
      }
    }
    return true
  }
}
