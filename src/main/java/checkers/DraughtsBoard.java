/*
 * Builds checkers boards in the starting layout or from a text code with one character per square,
 * keeps per-color counts of men and kings, and packs dark squares into bytes. Every scan treats
 * squares with odd x + y as playable.
 */
package checkers;

import java.util.ArrayList;

/**
 * Checkers board with the 8x8 starting layout and a text/byte encoding.
 */

public class DraughtsBoard extends Board 
{
static {
	checkers.DraughtsBoard db = new checkers.DraughtsBoard();
	db.toCode();
}

public DraughtsBoard() 
{		
	super(8);
}
@Override
public final int directionCode(core.Color2 c) 
{
	// Returns 1 for the color not to move and 3 for the color to move; with White to move, WHITE
	// gives 3 and BLACK gives 1.
	return ((c == core.Color2.BLACK && whiteToMove || 
			 c == core.Color2.WHITE && !whiteToMove)? 1 : 3);
}
@Override
public void reset() 
{
	// Twelve each, because three rows of four dark squares fill each side on an 8-wide board.
	blackMen = whiteMen = 12;	
	for (int y = 0; y < height; y++) 
	{
		for (int x = 0; x < width; x++) 
		{
			if ((x + y) % 2 == 1) 
			{
				Cell c = new Cell(new core.Position(x, y), core.CellColor.Black, true);
				cells[y][x] = c;
				Piece piece;
				// Rows 0–2 take the side not to move and rows 5–7 the side to move; dark squares
				// in rows 3 and 4 stay empty.
				switch(y) {
					case 0: case 1: case 2:
						piece = new Piece(whiteToMove? core.Color2.BLACK : core.Color2.WHITE);
						try 
						{
							c.setPiece(piece);
						}
						catch (Exception exc) 
						{
							exc.printStackTrace();
						}
						break;
					case 5: case 6: case 7:
						piece = new Piece(whiteToMove? core.Color2.WHITE : core.Color2.BLACK);
						try 
						{
							c.setPiece(piece);
						}
						catch (Exception exc) 
						{
							exc.printStackTrace();
						}
						break;
				}				
			}
			else 
			{
				Cell c = new Cell(new core.Position(x, y), core.CellColor.White, false);
				cells[y][x] = c;
			}
		}
	}
	shuffleCellOrder();
}
public final void countPieces() 
{
	blackMen = blackKings = whiteMen = whiteKings = 0;
	for (int y = 0; y < width; y++) 
	{
		for (int x = 0; x < width; x++) 
		{
			if ((x + y) % 2 == 1) 
			{
				Piece p = cells[y][x].piece;
				if (p != null) 
				{
					if (p.color == core.Color2.WHITE) 
					{
						if (p.king) whiteKings++;
						else whiteMen++;						
					}
					else 
					{
						if (p.king) blackKings++;
						else blackMen++;
					}
				} 				
			}
		}
	}
}
public final byte[] encodeBoard() 
{
	int numberOfCells = width * width;
	int numberOfBytes = numberOfCells / 2;			
	byte[] data = new byte[numberOfBytes];
	int k = 0;
	for (int y = 0; y < width; y++) 
	{
		for (int x = 0; x < width; x++) 
		{
			if ((x + y) % 2 == 1) 
			{
				Piece p = cells[y][x].piece;
				if (p != null) 
				{
					// Empty squares stay 0; white is 1, black 2, and bit 8 marks a king, so a
					// black king is 10.
					data[k] = (byte)(p.color == core.Color2.WHITE? 1 : 2);
					if (p.king) data[k] |= 8;
				}
				// k counts every dark square, empty or not, so an 8-wide board gives 32 bytes.
				k++;
			}
		}
	}
	return data;
}
public DraughtsBoard(String code) 
{		
	this(code, 8);
}
public DraughtsBoard(String code, int width) 
{
	try 
	{
		whiteToMove = true;
		moveNumber = 1;
		captureForced = false;
		lastMovedFrom = -1;
		result = DrawRule.None;
		whiteMen = 0;
		blackMen = 0;
		whiteKings = 0;
		blackKings = 0;
		this.width = 8;
		this.height = 8;
		cells = null;
		cellOrder = new ArrayList<>(100);
		setSize(width);
		if ("_".equals(code)) 
		{
			super.reset(); return;
		}
		if (code == null || code == "" || code.length() < this.height * this.width) {
			throw new Exception("Argument exception");
		}
		super.reset();
		int start = 0;
		if (code.charAt(0) == '.') 
		{
			// black to move
			whiteToMove = false;
			start = 1;
		}
		int x = 0, y = 0;
		// Squares fill row by row from (0,0); a character other than B, b, W or w leaves its
		// square empty but still advances x.
		for (int i = start; i < this.height * this.width; i++) 
		{
			if (code.charAt(i) == 'B') 
			{
				Piece p = new Piece();
				p.king = true;
				p.color = core.Color2.BLACK;
				cellAt(x, y).setPiece(p);
				blackKings++;
			}
			else if (code.charAt(i) == 'b') 
			{
				Piece p = new Piece();
				p.king = false;
				p.color = core.Color2.BLACK;
				cellAt(x, y).setPiece(p);
				blackMen++;
			}
			else if (code.charAt(i) == 'W') 
			{
				Piece p = new Piece();
				p.king = true;
				p.color = core.Color2.WHITE;
				cellAt(x, y).setPiece(p);
				whiteKings++;
			}
			else if (code.charAt(i) == 'w') 
			{
				Piece p = new Piece();
				p.king = false;
				p.color = core.Color2.WHITE;
				cellAt(x, y).setPiece(p);
				whiteMen++;
			}
			if (++x == this.width) { y++; x = 0; }
		}
	}
	catch (Throwable thrown) 
	{
		// Any throwable, checked ones such as the argument exception above included, leaves
		// unwrapped through rethrow.
		throw rethrow(thrown);
	}
}
public DraughtsBoard(int width) 
{
	super(width);
}
public DraughtsBoard(int width, int height) 
{
}
// Rethrows checked exceptions without declaring them
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T 
{
	// The cast to T is erased, so the throwable leaves unchanged; the RuntimeException return type
	// only lets callers write throw rethrow(...).
	throw (T) thrown;
}
}
