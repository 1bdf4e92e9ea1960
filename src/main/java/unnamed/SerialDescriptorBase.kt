package unnamed

/**
 * The descriptor of a generated serializer, with elementsCount elements whose descriptors come from
 * the generator. hashCode follows the serial name, the type parameters and each element's serial
 * name and kind.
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

    private val childDescriptors: Array<SerialDescriptorBase> by lazy { generator?.childDescriptors() ?: emptyArray() }

    fun getElementDescriptor(index: Int): SerialDescriptorBase = childDescriptors[index]

    override fun hashCode(): Int {
        var result = serialName.hashCode() * 31 + typeParameterDescriptors.value.contentHashCode()
        for (i in 0 until elementsCount) {
            result = result * 31 + getElementDescriptor(i).serialName.hashCode()
            result = result * 31 + getElementDescriptor(i).kind.hashCode()
        }
        return result
    }
}
