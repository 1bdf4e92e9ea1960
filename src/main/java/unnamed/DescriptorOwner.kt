/*
 * Implementers must supply the element descriptors; the type-parameter descriptors default to an
 * empty array.
 */
package unnamed

/**
 * The serializer a descriptor is generated for: it gives the descriptors of the elements and of
 * the type parameters.
 */
interface DescriptorOwner {
    fun childDescriptors(): Array<SerialDescriptorBase>

    fun typeParameterDescriptors(): Array<SerialDescriptorBase> = emptyArray()
}
