package display;

/**
 * Marking of one board square. SquareHighlighter styles a square by the ordinal, so the order
 * matters: Selected 0, Possible 1, Exclusive 2 and None 5.
 */
public enum CellState {
    Selected,
    Possible,
    Exclusive,
    Hint,
    Wrong,
    None
}
