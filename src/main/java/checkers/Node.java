package checkers;

/**
 * Defines a node within a tree.
 */
public final class Node {
  /**
   * Points to the head subtree, or {@code null} if there isn't one.
   */
  public ProfileScreen head = null;

  /**
   * Points to the tail subtree, or {@code null} if there isn't one.
   */
  public ProfileScreen tail = null;

  /**
   * An integer value stored in the node.
   */
  public int count = 0;

  /**
   * Constructs an empty node.
   */
  public Node() {}

  /**
   * Constructs a node with the specified count, and no subtrees.
   *
   * @param count the count to store in the node.
   */
  public Node(int count) {
    this.count = count;
  }

  /**
   * Constructs a node from another node, but with the specified subtree
   * and count. The head is taken from the other node's head, or from its
   * tail when the head is {@code null}.
   *
   * @param other the other node to copy the subtree from.
   * @param tail the tail subtree of the created node.
   * @param count the count of the created node.
   */
  public Node(Node other, ProfileScreen tail, int count) {
    // Subtrees are shared by reference with other, not copied; head ends up null only when other
    // has neither subtree.
    if (other.head != null) {
      this.head = other.head;
    } else {
      this.head = other.tail;
    }
    // tail comes only from the argument, never from other.
    this.tail = tail;
    this.count = count;
  }
}
