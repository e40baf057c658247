/*
 * JSON primitive that wraps a Boolean, Number or String. getAsString and getAsNumber convert
 * between these forms. equals and hashCode compare integral types by their long value, other
 * numbers by their double value, and everything else by the wrapped value's own equality.
 */
package json;

import internal.LazilyParsedNumber;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

public final class JsonPrimitive extends JsonElement {
  public final Serializable value;

  public JsonPrimitive(Boolean bool) {
    value = bool;
  }

  public JsonPrimitive(Number number) {
    value = number;
  }

  public JsonPrimitive(String string) {
    // A null String is rejected here, but the Boolean and Number constructors store null as given.
    value = Objects.requireNonNull(string);
  }

  public String getAsString() {
    if (value instanceof String) {
      return (String) value;
    } else if (value instanceof Number) {
      return getAsNumber().toString();
    } else if (value instanceof Boolean) {
      return ((Boolean) value).toString();
    } else {
      throw new AssertionError("Unexpected value type: " + value.getClass());
    }
  }

  public Number getAsNumber() {
    if (value instanceof Number) {
      return (Number) value;
    } else if (value instanceof String) {
      // A string is wrapped in a LazilyParsedNumber instead of being parsed at this point.
      return new LazilyParsedNumber((String) value);
    }
    throw new UnsupportedOperationException("Primitive is neither a number nor a string");
  }

  @Override
  public int hashCode() {
    if (value == null) {
      // A null value from the Boolean or Number constructor hashes to the constant 31.
      return 31;
    }
    if (isIntegral(this)) {
      long value = getAsNumber().longValue();
      // Folds the high and low 32 bits of the long. Integer 5 and Long 5 both hash to 5.
      return (int) (value ^ (value >>> 32));
    }
    if (value instanceof Number) {
      // Non-integral numbers hash by their double bit pattern.
      long value = Double.doubleToLongBits(getAsNumber().doubleValue());
      return (int) (value ^ (value >>> 32));
    }
    return value.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    JsonPrimitive otherPrimitive = (JsonPrimitive) obj;
    if (value == null) {
      return otherPrimitive.value == null;
    }

    if (isIntegral(this) && isIntegral(otherPrimitive)) {
      // Both integral, so Integer 7 equals Long 7.
      return getAsNumber().longValue() == otherPrimitive.getAsNumber().longValue();
    }
    if (value instanceof Number && otherPrimitive.value instanceof Number) {
      double a = getAsNumber().doubleValue();
      // Two NaN values count as equal here.
      double b = otherPrimitive.getAsNumber().doubleValue();
      return a == b || (Double.isNaN(a) && Double.isNaN(b));
    }
    // The remaining cases use the wrapped value's equals, so String "1" does not equal Integer 1.
    return value.equals(otherPrimitive.value);
  }

  /**
   * Returns true if this element is an integral type; returns false otherwise.
   *
   * @return true if this element is an integral type; false otherwise.
   */
  public static boolean isIntegral(JsonPrimitive primitive) {
    if (primitive.value instanceof Number) {
      Number number = (Number) primitive.value;
      // Only these five types count as integral. Double, Float and other Number types are treated
      // as non-integral.
      return number instanceof BigInteger
          || number instanceof Long
          || number instanceof Integer
          || number instanceof Short
          || number instanceof Byte;
    }
    return false;
  }
}
