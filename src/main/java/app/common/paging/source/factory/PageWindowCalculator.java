/*
 * Splits a source's items into fixed-size windows by one-based page number. Calls must come in
 * order: prepare reads and checks the counts, window then uses them and remembers its result, and
 * hasNext measures from that last window.
 */
package app.common.paging.source.factory;

import app.common.paging.source.PageSource;

/** Computes the windows of a PageSource: prepare() reads and checks the source once. */
class PageWindowCalculator {
    private final PageSource source;
    private int total;
    private int pageSize;
    private PageWindow last;

    PageWindowCalculator(PageSource source) {
        this.source = source;
    }

    /**
     * Throws for a page size below 1 or a negative total; a total of zero is allowed and gives
     * empty windows.
     */
    void prepare() throws Exception {
        total = source.getTotalCount();
        pageSize = source.getPageSize();
        if (pageSize < 1) {
            throw new Exception("page size " + pageSize + " < 1");
        }
        if (total < 0) {
            throw new Exception("total count " + total + " < 0");
        }
    }

    PageWindow window(int pageNumber) {
        int start = (pageNumber - 1) * pageSize;
        // With total 25 and page size 10, page 3 starts at 20 and holds min(10, 5) = 5 items; page
        // 4 starts at 30, and max clamps its size to 0.
        last = new PageWindow(start, Math.max(0, Math.min(pageSize, total - start)));
        return last;
    }

    /** Whether items follow the last window; false when the caller does not allow it. */
    boolean hasNext(boolean allowed) {
        return allowed && last.start + last.size < total;
    }

    static class PageWindow {
        final int start;
        final int size;

        PageWindow(int start, int size) {
            this.start = start;
            this.size = size;
        }

        /** Whether a page comes before this one; false when the caller does not allow it. */
        boolean hasPrevious(boolean allowed) {
            return allowed && start > 0;
        }
    }
}
