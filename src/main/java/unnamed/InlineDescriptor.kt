package unnamed

import java.util.Arrays

class InlineDescriptor(name: String, generator: DescriptorOwner) :
	SerialDescriptorBase(name, generator, 1) {

    /**
     * This is always true, so isInline reports true and equals only accepts an inline peer.
     */
    val inlineEnabled: Boolean = true

    override val isInline: Boolean
        get() = inlineEnabled


    /**
     * Equal only to another InlineDescriptor with the same serial name, type parameters, element
     * count, and per-element serial names and kinds.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        }  else {
            if (other !is InlineDescriptor) false
            else if (serialName != other.serialName || !other.inlineEnabled || !Arrays.equals(typeParameterDescriptors.value, other.typeParameterDescriptors.value) || elementsCount != other.elementsCount) false
            else {
                for (i in 0 until elementsCount) {
                    if (getElementDescriptor(i).serialName != other.getElementDescriptor(i).serialName ||
                        getElementDescriptor(i).kind != other.getElementDescriptor(i).kind) {
                        return false
                    }
                }
                true
            }
        }
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31
    }
}
