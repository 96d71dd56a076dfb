package com.app.lifecycle;

/**
 * A node in the tree of RequestManagerFragments; RequestManagerFragment's own node holds nothing.
 */
public interface TreeNode {
}
