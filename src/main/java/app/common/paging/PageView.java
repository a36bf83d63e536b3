/*
 * Immutable Page that returns exactly the four values passed to its constructor. Nothing is
 * checked or derived here, so the caller must compute start, size and both neighbour flags itself,
 * for example from PageWindowCalculator's window and flags.
 */
package app.common.paging;

public class PageView implements Page {
    private final int start;
    private final int size;
    private final boolean hasPrevious;
    private final boolean hasNext;

    public PageView(int start, int size, boolean hasPrevious, boolean hasNext) {
        this.start = start;
        this.size = size;
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public boolean hasPrevious() {
        return hasPrevious;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }
}
