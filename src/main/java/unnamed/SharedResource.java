/*
 * Contract for creating a shared resource instance and for closing one when done.
 */
package unnamed;

/**
 * A resource shared by its users: created when first needed and closed after the last.
 */
public interface SharedResource {
    Object createResource();

    void closeResource(Object instance);
}
