/*
 * checkNode validates a TreeNode, and toEntity turns one into an entity object.
 */
package unnamed;

public interface NodeConverter {
    void checkNode(TreeNode node);

    Object toEntity(TreeNode node);
}
