/*
 * Gives subclasses a kotlinx.serialization Decoder and CompositeDecoder in which floats, doubles,
 * booleans, chars, strings and enum indexes come from casting decodeValue's result, while byte,
 * short, int and long reads stay abstract. Most element methods ignore descriptor and index and
 * forward to the single-value read, and beginStructure returns this same instance, so nested
 * objects are read as one flat stream. p, q, w and x navigate through the abstract nextIndex and
 * previousIndex.
 */
package app.serial

import android.view.View
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import r7.j_2
import wb.l_2
import xc.g0_2
import kotlin.reflect.KClass

abstract class AbstractTaggedDecoder() : k2.d_2, Decoder, CompositeDecoder {

    /**
     * The Int argument is discarded, so construction is the same as the no-argument form.
     */
    constructor(ignored: Int) : this()

    /** Fallback for every value type a subclass does not decode itself. */
    open fun decodeValue(): Any =
        throw SerializationException("${this::class} can't retrieve untyped values")

    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short = decodeShort()

    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this

    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean = decodeBoolean()

    /**
     * A stored value of another boxed type fails here with ClassCastException, e.g. an Int read
     * through decodeFloat.
     */
    override fun decodeFloat(): Float = decodeValue() as Float

    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T =
        deserializer.deserialize(this)

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long = decodeLong()

    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double = decodeDouble()

    override fun decodeDouble(): Double = decodeValue() as Double

    /**
     * Nothing to close, because beginStructure hands out this same decoder rather than a child.
     */
    override fun endStructure(descriptor: SerialDescriptor) {
    }

    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = this

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int = decodeInt()

    override fun decodeBoolean(): Boolean = decodeValue() as Boolean

    override fun decodeChar(): Char = decodeValue() as Char

    /**
     * The subclass's decodeValue must yield the element's index within enumDescriptor as an Int.
     */
    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = decodeValue() as Int

    override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder =
        decodeInline(descriptor.getElementDescriptor(index))

    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte = decodeByte()

    override fun <T : Any> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T? {
        // With the default decodeNotNullMark of true this never returns null; only an override
        // answering false makes a non-nullable deserializer's element come back as null, while a
        // nullable deserializer is always called.
        if (!deserializer.descriptor.isNullable && !decodeNotNullMark()) {
            return null
        }
        return decodeSerializableValue(deserializer)
    }

    override fun decodeString(): String = decodeValue() as String

    // Returns the next index only when another step beyond it exists.
    override fun p(offset: Int): Int {
        // Looks two steps ahead: if nextIndex maps 3 to 4 and 4 to -1, p(3) gives -1 even though 4
        // exists.
        val next = nextIndex(offset)
        if (next == -1) {
            return -1
        }
        if (nextIndex(next) == -1) {
            return -1
        }
        return next
    }

    // Returns the previous index only when another step beyond it exists.
    override fun q(offset: Int): Int {
        // Same two-step check as p, walking backwards through previousIndex.
        val previous = previousIndex(offset)
        if (previous == -1) {
            return -1
        }
        if (previousIndex(previous) == -1) {
            return -1
        }
        return previous
    }

    /**
     * Each value counts as present unless a subclass overrides this.
     */
    override fun decodeNotNullMark(): Boolean = true

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String = decodeString()

    override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T?
    ): T = decodeSerializableValue(deserializer)

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float = decodeFloat()

    /**
     * w and x return the neighbours directly, without the extra lookahead p and q apply.
     */
    override fun w(offset: Int): Int = previousIndex(offset)

    override fun x(offset: Int): Int = nextIndex(offset)

    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char = decodeChar()

    abstract override fun decodeByte(): Byte

    abstract override fun decodeShort(): Short

    abstract fun provide(): Any?

    abstract fun matches(item: y1.c_2): Boolean

    abstract fun consume(target: g0_2)

    abstract fun resolve(item: y1.c_2): Any?

    abstract fun contextualSerializer(kClass: KClass<*>, typeArgumentSerializers: List<*>): KSerializer<*>?

    abstract fun polymorphicDeserializer(baseClass: KClass<*>, className: String?): DeserializationStrategy<*>?

    abstract fun polymorphicSerializer(baseClass: KClass<*>, value: Any): SerializationStrategy<*>?

    abstract fun nextIndex(offset: Int): Int

    abstract fun handle(event: j_2)

    abstract fun accept(value: Any?)

    abstract fun findView(id: Int): View?

    abstract fun isReady(): Boolean

    abstract fun previousIndex(offset: Int): Int

    abstract fun derive(name: String, action: l_2): AbstractTaggedDecoder

    abstract override fun decodeInt(): Int

    abstract override fun decodeLong(): Long

    companion object {

        /**
         * For example ("Bad", 5) yields "Bad value: 5", using value's toString.
         */
        @JvmStatic
        fun messageWithValue(message: String, value: Any): String = "$message value: $value"
    }
}
