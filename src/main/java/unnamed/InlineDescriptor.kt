/*
 * A serial descriptor that always reports itself inline; equality adds an inline check to the base
 * comparison, and the hash is the base hash times 31.
 */
package unnamed

class InlineDescriptor(name: String, generator: DescriptorOwner) :
	SerialDescriptorBase(name, generator, 1) {

    val inlineEnabled: Boolean = true

    override val isInline: Boolean
        get() = inlineEnabled


    override fun equals(other: Any?): Boolean {
        return this === other || (other is InlineDescriptor && other.inlineEnabled && super.equals(other))
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31
    }
}
