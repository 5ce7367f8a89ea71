/*
 * Adds no members of its own to k5.a_2; e_2 extends it.
 */
package w9;

public class h_2 extends k5.a_2 {
}
