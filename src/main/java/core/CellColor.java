/*
 * The two colours a board square can have: Black or White.
 */
package core;

public enum CellColor {
    Black, White
}
