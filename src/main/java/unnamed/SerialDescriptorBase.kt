/*
 * Base descriptor whose element and type-parameter descriptors come lazily from the generator;
 * with no generator, both arrays are empty. Elements are compared and hashed only by serial name
 * and kind, so equality never recurses into element descriptors.
 */
package unnamed

/**
 * The descriptor of a generated serializer, with elementsCount elements whose descriptors come from
 * the generator. hashCode follows the serial name, the type parameters and each element's serial
 * name and kind; equals compares these, the kind and the element count.
 */
open class SerialDescriptorBase(
    val serialName: String,
    private val generator: DescriptorOwner?,
    val elementsCount: Int
) {
    open val isInline: Boolean
        get() = false

    open val kind: String
        get() = "CLASS"

    val typeParameterDescriptors: Lazy<Array<SerialDescriptorBase>> =
        lazy { generator?.typeParameterDescriptors() ?: emptyArray() }

    /**
     * Computed on the first getElementDescriptor call. An index at or past the array's size
     * throws, so elementsCount must not exceed what the generator returns.
     */
    private val childDescriptors: Array<SerialDescriptorBase> by lazy { generator?.childDescriptors() ?: emptyArray() }

    fun getElementDescriptor(index: Int): SerialDescriptorBase = childDescriptors[index]

    override fun hashCode(): Int {
        // Forces the type-parameter lazy; contentHashCode hashes each type parameter with its own
        // full hashCode.
        var result = serialName.hashCode() * 31 + typeParameterDescriptors.value.contentHashCode()
        for (i in 0 until elementsCount) {
            result = result * 31 + getElementDescriptor(i).serialName.hashCode()
            result = result * 31 + getElementDescriptor(i).kind.hashCode()
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The cheap checks run first; contentEquals then forces both type-parameter lazies and
        // compares them with equals.
        if (other !is SerialDescriptorBase || other.isInline != isInline || serialName != other.serialName ||
            kind != other.kind || elementsCount != other.elementsCount ||
            !typeParameterDescriptors.value.contentEquals(other.typeParameterDescriptors.value)) return false
        for (i in 0 until elementsCount) {
            if (getElementDescriptor(i).serialName != other.getElementDescriptor(i).serialName ||
                getElementDescriptor(i).kind != other.getElementDescriptor(i).kind) return false
        }
        return true
    }
}
