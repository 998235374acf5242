/*
 * Stores objects in a rectangular grid that can grow one row or one column at a time, and
 * serializes the grid row by row through Serializer. The rows and cols fields always match the
 * current array, and each growth step keeps existing cells while the new cells start empty.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ObjectGrid implements Drawable {
    private int rows;
    private int cols;
    private Object[][] cells;
    
    public ObjectGrid() {
        this(0, 0);
    }
    
    public ObjectGrid(int rows, int cols) {
        setDimensions(rows, cols);
    }
    
    /**
     * Allocates a new empty array, so any existing contents are discarded.
     */
    public void setDimensions(int rows, int cols) {
        cells = new Object[rows][cols];
        this.rows = rows;
        this.cols = cols;
    }
    
    public int getRows() {
        return rows;
    }
    
    public int getCols() {
        return cols;
    }
    
    // Adds a row and returns index
    public int addRow() {
        // The old array is saved first because setDimensions replaces it. The old row arrays are
        // then reused in the new outer array. Example: growing a 2x3 grid keeps rows 0 and 1, adds
        // row 2 with three null cells, and returns 2.
        Object[][] oldCells = cells;
        int oldRows = rows;
        
        setDimensions(oldRows + 1, cols);
        Object[][] newCells = cells;
        for (int i = 0; i < oldRows; i++) {
            newCells[i] = oldCells[i];
        }
        rows = oldRows + 1;
        
        return oldRows;
    }
    
    // Adds a column and returns index
    public int addColumn() {
        Object[][] cells = this.cells;
        int cols = this.cols;
        // Each row is replaced by a copy that is one cell longer. The old column count is returned
        // as the index of the new column, so a grid with 3 columns returns 3.
        for (int i = 0; i < cells.length; i++) {
            Object[] row = cells[i];
            Object[] newRow = new Object[cols + 1];
            System.arraycopy(row, 0, newRow, 0, cols);
            cells[i] = newRow;
        }
        this.cols = cols + 1;
        
        return cols;
    }
    
    public void setCell(int row, int col, Object value) {
        cells[row][col] = value;
    }
    
    public Object getCell(int row, int col) {
        return cells[row][col];
    }
    
    public void writeTo(DataOutputStream stream) throws IOException {
        stream.writeInt(90); // leading marker, skipped by readFrom
        int rows = this.rows;
        int cols = this.cols;
        // The counts come before the cells so that readFrom can size the grid before reading row
        // by row.
        stream.writeInt(rows);
        stream.writeInt(cols);
        Object[][] cells = this.cells;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                Serializer.writeObject(cells[i][j], stream);
            }
        }
    }
    
    public void readFrom(DataInputStream stream) throws IOException {
        stream.readInt(); // skip the leading marker
        int rows = stream.readInt();
        int cols = stream.readInt();
        // The grid is reallocated to the stored size before the cells are filled in the same order
        // they were written.
        setDimensions(rows, cols);
        Object[][] cells = this.cells;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                cells[i][j] = Serializer.readObject(stream);
            }
        }
    }
}
