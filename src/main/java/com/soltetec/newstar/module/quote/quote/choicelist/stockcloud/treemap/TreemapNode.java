/*
 * Tree of treemap items in which only the leaves carry items into a layout. addChild links a
 * child, guards against cycles through setParent, and clears the cached leaf arrays of this node
 * and every ancestor. getLeaves flattens the subtree into an array that stays cached until the
 * next such change. The node also holds an optional sizes array.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap;

import java.util.Vector;

public class TreemapNode {
    private TreemapNode parent;
    private TreemapItem item;
    private Vector children = new Vector();
    private TreemapItem[] leaves;
    private double[] sizes;
    private boolean initialized;

    private TreemapItem[] cachedItems;

    public TreemapNode() {
        // The root constructor gives this node a WeightedItem with weight 1.
        item = new WeightedItem();
        initialized = true;
    }

    public TreemapNode(TreemapItem item) {
        this.item = item;
    }

    private void collectLeaves(Vector vector) {
        if (!hasChildren()) {
            // A node without children contributes its own item, so a childless node yields a
            // one-element leaf array.
            vector.addElement(item);
        } else {
            // Children are visited from the last added to the first, so leaves come out in reverse
            // insertion order at every level.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                TreemapNode node = getChild(i);
                node.collectLeaves(vector);
            }
        }
    }

    public TreemapNode getChild(int i) {
        return (TreemapNode) children.elementAt(i);
    }

    public void addChild(TreemapNode child) {
        // setParent runs before the child is stored, so a cycle throws and leaves the children
        // list unchanged.
        child.setParent(this);
        children.addElement(child);
        cachedItems = null;
        // Every ancestor's leaf array includes this subtree, so each cache up to the root is
        // cleared, not just this node's.
        for (TreemapNode n = this; n != null; n = n.parent) { n.leaves = null; }
    }

    public void setSizes(double[] sizes) {
        // A null array, or one shorter than two, is replaced by a fresh {0, 0}; otherwise the
        // caller's array is kept by reference.
        if (sizes == null || sizes.length < 2) {
            this.sizes = new double[2];
        } else {
            this.sizes = sizes;
        }
    }

    /**
     * Built on the first call and kept until a child is added to this node or below it.
     */
    public TreemapItem[] getLeaves() {
        if (leaves != null) {
            return leaves;
        }

        Vector leaves = new Vector();
        collectLeaves(leaves);
        TreemapItem[] allLeaves = new TreemapItem[leaves.size()];
        leaves.copyInto(allLeaves);
        this.leaves = allLeaves;
        return allLeaves;
    }

    public TreemapNode getParent() {
        return parent;
    }

    public void setParent(TreemapNode parent) {
        // Walks up from the proposed parent; meeting this node means it would become its own
        // ancestor. For example, making a node's grandchild its parent throws.
        TreemapNode ancestor = parent;
        while (ancestor != null) {
            if (ancestor == this) {
                throw new IllegalArgumentException("Circular ancestry!");
            }
            ancestor = ancestor.getParent();
        }
        this.parent = parent;
    }

    public int getChildCount() {
        return children.size();
    }

    public boolean hasChildren() {
        return children.size() > 0;
    }

    public double[] getSizes() {
        return sizes;
    }
}
